/*
 * A channel entry that is passed between Android components as a Parcelable. writeToParcel packs
 * the id, title, channel, live id, source, index, image, playlist id and favourite flag into a
 * Bundle under fixed keys. CREATOR reads the same keys back into a new model, so a key renamed on
 * one side must be renamed on the other. Schedule and scheduleCount are not written, so a copy
 * rebuilt from a parcel has null and 0 for them.
 */
package brasavan.com.videolib;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public class ChannelModel extends ModelBase implements Parcelable {

    public static final Parcelable.Creator<ChannelModel> CREATOR = new Parcelable.Creator<ChannelModel>() {
        public ChannelModel createFromParcel(Parcel source) {
            Bundle data = source.readBundle();
            ChannelModel model = new ChannelModel();
            model.setId(data.getString("id"));
            model.setTitle(data.getString("title"));
            model.setChannel(data.getString("channel"));
            model.setLiveId(data.getString("liveid"));
            // The source is stored as its int value, and fromInt maps any unknown number to
            // Playlist.
            model.setSource(DataSourceType.fromInt(data.getInt("source")));
            model.setIdx(data.getInt("idx"));
            model.setImg(data.getString("img"));
            model.setFavorite(data.getInt("favorite"));
            model.setPlayListId(data.getString("plist"));
            return model;
        }

        @Override
        public ChannelModel[] newArray(int size) {
            return new ChannelModel[size];
        }
    };

    private String channel;
    /**
     * This field is public and starts as Default. getSource also puts back Default if the field
     * was set to null, so the getValue call in writeToParcel always has a constant to work on.
     */
    public DataSourceType source = DataSourceType.Default;
    private String liveId;
    private String schedule;
    private int scheduleCount;
    private String plist;

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getLiveId() {
        return liveId;
    }

    public void setLiveId(String liveId) {
        this.liveId = liveId;
    }

    public String getPlayListId() {
        return this.plist;
    }
    public void setPlayListId(String plist) {
        this.plist = plist;
    }

    public DataSourceType getSource() {
        if (source == null)
            source = DataSourceType.Default;
        return source;
    }

    public void setSource(DataSourceType source) {
        this.source = source;
    }

    public String getSchedule() {
        return schedule;
    }

    public void setSchedule(String schedule) {
        this.schedule = schedule;
    }

    public int getScheduleCount() {
        return scheduleCount;
    }

    public void setScheduleCount(int scheduleCount) {
        this.scheduleCount = scheduleCount;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // All fields go into one Bundle, which CREATOR reads back with a single readBundle and
        // then looks up key by key.
        Bundle data = new Bundle();
        data.putString("id", getId());
        data.putString("title", getTitle());
        data.putString("channel", getChannel());
        data.putString("liveid", getLiveId());
        data.putInt("source", getSource().getValue());
        data.putInt("idx", getIdx());
        data.putString("img", getImg());
        data.putString("plist", getPlayListId());
        data.putInt("favorite", getFavorite());
        dest.writeBundle(data);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
