package brasavan.com.tvapplib;

/**
 * Implemented by the activity that lists channels for a new search query.
 */
public interface ChannelSearchChanged {
    void searchChanged(String query);
}
