/*
 * Holds one or more pages of videos as a list, plus a current selection, the key for fetching the
 * next page and an error message. NextItem and PreviousItem move the selection one step and keep
 * selectedItem equal to the element at selectedIndex, returning false without change at either
 * end. Custom serialization writes the extra fields after the default ones and reads them back in
 * the same order.
 */
package brasavan.com.videolib;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;

public class VideoListModel extends ArrayList<VideoModel> implements Serializable {

    private static final long serialVersionUID = 8683452581122892189L;
    private VideoModel selectedItem;
    private String nextPageKey;
    private String errorMessage;
    private int selectedIndex;

    public VideoModel getSelectedItem() {
        return selectedItem;
    }

    public void setSelectedItem(VideoModel selectedItem) {
        this.selectedItem = selectedItem;
    }

    public String getNextPageKey() {
        return nextPageKey;
    }

    public void setNextPageKey(String nextPageKey) {
        this.nextPageKey = nextPageKey;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    /**
     * Example: with 3 items and index 2, nothing changes and false is returned; with index 1, the
     * index becomes 2 and that item is selected.
     */
    public boolean NextItem() {
        int size = this.size();
        boolean ret = false;
        if (getSelectedIndex() < (size - 1)) {
            setSelectedIndex(getSelectedIndex() + 1);
            setSelectedItem(this.get(getSelectedIndex()));
            ret = true;
        }
        return ret;
    }

    public boolean PreviousItem() {
        int size = this.size();
        boolean ret = false;
        if (getSelectedIndex() >= 1 && size > 0) {
            setSelectedIndex(getSelectedIndex() - 1);
            setSelectedItem(this.get(getSelectedIndex()));
            ret = true;
        }
        return ret;
    }

    //region Serialization

    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
        out.writeObject(selectedIndex);
        out.writeObject(selectedItem);
        out.writeObject(nextPageKey);
    }

    /**
     * Reads must follow the exact order and types used in writeObject; selectedIndex was boxed to
     * Integer when written.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        selectedIndex = (Integer) in.readObject();
        selectedItem = (VideoModel) in.readObject();
        nextPageKey = (String) in.readObject();
    }

    //endregion
}
