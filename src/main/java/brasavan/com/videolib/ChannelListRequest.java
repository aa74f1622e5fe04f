/*
 * A ListRequestBase subtype whose CREATOR reads a parcel written as a ListRequestBase and returns
 * it as a ChannelListRequest.
 */
package brasavan.com.videolib;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Request for a page of channels. It parcels like ListRequestBase and reads back as a
 * ChannelListRequest.
 */
public class ChannelListRequest extends ListRequestBase {

    public static final Parcelable.Creator<ChannelListRequest> CREATOR = new Parcelable.Creator<ChannelListRequest>() {
        public ChannelListRequest createFromParcel(Parcel source) {
            // Reads the parcel through the base creator, then copies the next page key, source and
            // channel onto a new ChannelListRequest, so the result has the type that callers
            // expect.
            ListRequestBase base = ListRequestBase.CREATOR.createFromParcel(source);
            ChannelListRequest request = new ChannelListRequest();
            request.setNextPageKey(base.getNextPageKey());
            request.setSource(base.getSource());
            request.setChannel(base.getChannel());
            return request;
        }

        @Override
        public ChannelListRequest[] newArray(int size) {
            return new ChannelListRequest[size];
        }
    };
}
