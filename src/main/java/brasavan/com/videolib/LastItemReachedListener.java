package brasavan.com.videolib;

/**
 * Told when the last card of a video list is bound, so the next page can be fetched.
 */
public interface LastItemReachedListener {
    void onLastItem(int position, VideoListModel listModel);
}
