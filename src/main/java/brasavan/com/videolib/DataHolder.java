/*
 * A process-wide holder for one VideoListRequest, created eagerly. getListRequest returns null
 * until a request is set, and each set replaces the one before it.
 */
package brasavan.com.videolib;

public class DataHolder {

    private static final DataHolder holder = new DataHolder();
    private VideoListRequest mListRequest;

    public static DataHolder getInstance() {
        return holder;
    }

    public VideoListRequest getListRequest() {
        return mListRequest;
    }

    public void setListRequest(VideoListRequest listRequest) {
        this.mListRequest = listRequest;
    }
}
