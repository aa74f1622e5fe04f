package brasavan.com.videolib;

/**
 * Told when the last card of a list is bound, so the next page can be fetched.
 */
public interface LastItemReachedListenerT<T> {
    void onLastItem(int position, T model);
}
