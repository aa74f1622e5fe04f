/*
 * Holds, as plain serializable properties, the fields that channel, video and group models share;
 * the setters do no checking.
 */
package brasavan.com.videolib;

import java.io.Serializable;

/**
 * Fields shared by channels, videos and channel groups. favorite is -1 until it has been checked.
 */
public class ModelBase implements Serializable {

    /**
     * For channel groups this id is also the query that ChannelGroupGridViewFragment sends when a
     * group is tapped.
     */
    private String id;
    private String title;
    private int idx;
    private String img;
    /**
     * Only the starting value is set here; callers set any other value.
     */
    private int favorite = -1;
    /**
     * Kept as text, as the data sources write it; ChannelDataSource, for example, fills it from
     * the UD column.
     */
    private String updatedOn;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getIdx() {
        return idx;
    }

    public void setIdx(int idx) {
        this.idx = idx;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public int getFavorite() {
        return favorite;
    }

    public void setFavorite(int favorite) {
        this.favorite = favorite;
    }

    public String getUpdatedOn() {
        return updatedOn;
    }

    public void setUpdatedOn(String updatedOn) {
        this.updatedOn = updatedOn;
    }
}
