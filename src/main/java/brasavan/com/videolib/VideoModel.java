/*
 * A single video's data that can travel in a Parcel, with helpers that build thumbnail addresses
 * from the id. Parceling packs id, title, idx, img and favorite into one Bundle, and CREATOR reads
 * the same keys back, so keys must match on both sides.
 */
package brasavan.com.videolib;

import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public class VideoModel extends ModelBase implements Parcelable {

    public VideoModel() {
    }

    /**
     * Uses Img only when it starts with http; otherwise builds the medium-quality thumbnail
     * address from the id, the same one getImageURI always returns regardless of Img.
     */
    public String getImageUrl() {
        if (getImg() != null && getImg().startsWith("http")) {
            return getImg();
        }
        return "https://i.ytimg.com/vi/" + getId() + "/mqdefault.jpg";
    }

    public Uri getImageURI() {
        // medium quality thumbnail
        return Uri.parse("https://i.ytimg.com/vi/" + getId() + "/mqdefault.jpg");
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        Bundle bundle = new Bundle();
        bundle.putString("id", getId());
        bundle.putString("title", getTitle());
        bundle.putInt("idx", getIdx());
        bundle.putString("img", getImg());
        bundle.putInt("favorite", getFavorite());
        dest.writeBundle(bundle);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<VideoModel> CREATOR
            = new Parcelable.Creator<VideoModel>() {
        @Override
        public VideoModel createFromParcel(Parcel in) {
            // No class loader is given; the Bundle holds only strings and ints.
            Bundle bundle = in.readBundle();
            VideoModel model = new VideoModel();
            model.setId(bundle.getString("id"));
            model.setTitle(bundle.getString("title"));
            model.setIdx(bundle.getInt("idx"));
            model.setImg(bundle.getString("img"));
            model.setFavorite(bundle.getInt("favorite"));
            return model;
        }

        @Override
        public VideoModel[] newArray(int size) {
            return new VideoModel[size];
        }
    };
}
