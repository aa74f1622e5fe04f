/*
 * A key and display-title pair with a selected flag, passed between components as a Parcelable.
 * Each setter returns the same object, so calls can be chained, as in new
 * KeyValueModel().setId("a").setTitle("A"). Its string form is the title, which is null when no
 * title is set.
 */
package brasavan.com.videolib;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public class KeyValueModel implements Parcelable {

    public static final Parcelable.Creator<KeyValueModel> CREATOR = new Parcelable.Creator<KeyValueModel>() {
        public KeyValueModel createFromParcel(Parcel source) {
            Bundle data = source.readBundle();
            KeyValueModel model = new KeyValueModel();
            model.setId(data.getString("id"));
            model.setTitle(data.getString("title"));
            model.setSelected(data.getBoolean("selected"));
            return model;
        }

        @Override
        public KeyValueModel[] newArray(int size) {
            return new KeyValueModel[size];
        }
    };
    /**
     * The id is public while title and selected are private, so the id can also be assigned
     * directly without setId.
     */
    public String id;
    private String title;
    private boolean selected;

    public KeyValueModel() {

    }

    public KeyValueModel(String key, String value) {
        id = key;
        title = value;
    }

    public String getId() {
        return id;
    }

    public KeyValueModel setId(String id) {
        this.id = id;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public KeyValueModel setTitle(String title) {
        this.title = title;
        return this;
    }

    public boolean getSelected() {
        return selected;
    }

    public KeyValueModel setSelected(boolean selected) {
        this.selected = selected;
        return this;
    }

    public String toString() {
        return getTitle();
    }

    /**
     * Writes a single Bundle under "id", "title" and "selected", which CREATOR reads back. A
     * missing "selected" reads as false.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        Bundle data = new Bundle();
        data.putString("id", getId());
        data.putString("title", getTitle());
        data.putBoolean("selected", getSelected());
        dest.writeBundle(data);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
