/*
 * Makes a list request passable between Android components by packing its channel and next page
 * key into a Bundle. Other request settings, such as search query, page size and SQL config, are
 * not written and are not restored by CREATOR.
 */
package brasavan.com.videolib;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public class VideoListRequest extends ListRequestBase implements Parcelable {
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("channel", getChannel());
        bundle.putString("nextpagekey", getNextPageKey());
        dest.writeBundle(bundle);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<VideoListRequest> CREATOR
            = new Parcelable.Creator<VideoListRequest>() {
        @Override
        public VideoListRequest createFromParcel(Parcel in) {
            // This class's loader is passed so the Bundle can rebuild the channel Parcelable.
            Bundle bundle = in.readBundle(VideoListRequest.class.getClassLoader());
            VideoListRequest req = new VideoListRequest();
            req.setNextPageKey(bundle.getString("nextpagekey"));
            req.setChannel(bundle.getParcelable("channel"));
            return req;
        }

        @Override
        public VideoListRequest[] newArray(int size) {
            return new VideoListRequest[size];
        }
    };
}
