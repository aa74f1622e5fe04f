/*
 * An ArrayList that also carries a cursor (the selected index and item), the token for the next
 * page of results and the source kind. NextItem and PreviousItem move the cursor one step and
 * refresh the selected item. At either end they return false and do not move.
 */
package brasavan.com.videolib;

import java.util.ArrayList;

public class ListModelBase<E> extends ArrayList<E> {

    private E selectedItem;
    private String nextPageKey;
    private int selectedIndex;
    public DataSourceType source;

    public E getSelectedItem() {
        return selectedItem;
    }

    public void setSelectedItem(E selectedItem) {
        this.selectedItem = selectedItem;
    }

    public String getNextPageKey() {
        return nextPageKey;
    }

    public void setNextPageKey(String nextPageKey) {
        this.nextPageKey = nextPageKey;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public DataSourceType getSource() {
        return source;
    }

    public void setSource(DataSourceType source) {
        this.source = source;
    }

    /**
     * The index starts at 0 with no item selected, so the first NextItem selects the item at index
     * 1. With three items and the index at 2, it returns false.
     */
    public boolean NextItem() {
        int count = this.size();
        if (this.getSelectedIndex() < count - 1) {
            this.setSelectedIndex(this.getSelectedIndex() + 1);
            this.setSelectedItem(this.get(this.getSelectedIndex()));
            return true;
        }
        return false;
    }

    public boolean PreviousItem() {
        int count = this.size();
        if (this.getSelectedIndex() >= 1) {
            if (count > 0) {
                this.setSelectedIndex(this.getSelectedIndex() - 1);
                this.setSelectedItem(this.get(this.getSelectedIndex()));
                return true;
            }
        }
        return false;
    }
}
