/*
 * Parameters for a list query: SQL config, channel, paging token, source kind, search and SQL
 * query text, item limit (5 by default), sort order and fields. Only the paging token, source and
 * channel survive a Parcel round trip. Every other field comes back unset, and maxItems is back at
 * 5.
 */
package brasavan.com.videolib;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public class ListRequestBase implements Parcelable {

    private SQLConfigData sqlConfig;
    private ChannelModel channel;
    private String nextPageKey;
    public DataSourceType source;
    private String searchQuery;
    private String sqlQuery;
    private Integer maxItems = 5;
    private String sortOrder;
    private String fields;

    public SQLConfigData getSqlConfig() {
        return sqlConfig;
    }

    public void setSqlConfig(SQLConfigData sqlConfig) {
        this.sqlConfig = sqlConfig;
    }

    public ChannelModel getChannel() {
        return channel;
    }

    public void setChannel(ChannelModel channel) {
        this.channel = channel;
    }


    public String getNextPageKey() {
        return nextPageKey;
    }

    public void setNextPageKey(String nextPageKey) {
        this.nextPageKey = nextPageKey;
    }

    public String getSearchQuery() {
        return searchQuery;
    }

    public void setSearchQuery(String searchQuery) {
        this.searchQuery = searchQuery;
    }

    public String getSqlQuery() {
        return sqlQuery;
    }

    public void setSqlQuery(String sqlQuery) {
        this.sqlQuery = sqlQuery;
    }

    public Integer getMaxItems() {
        return maxItems;
    }

    public void setMaxItems(Integer maxItems) {
        this.maxItems = maxItems;
    }

    public DataSourceType getSource() {
        return source;
    }

    public void setSource(DataSourceType source) {
        this.source = source;
    }

    public String getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(String sortOrder) {
        this.sortOrder = sortOrder;
    }

    public String getFields() {
        return fields;
    }

    public void setFields(String fields) {
        this.fields = fields;
    }

    public static final Parcelable.Creator<ListRequestBase> CREATOR = new Parcelable.Creator<ListRequestBase>() {
        public ListRequestBase createFromParcel(Parcel source) {
            // Reading with this class's loader lets the nested ChannelModel be unmarshalled from
            // the Bundle.
            Bundle data = source.readBundle(ListRequestBase.class.getClassLoader());
            ListRequestBase model = new ListRequestBase();
            model.setNextPageKey(data.getString("nextpagekey"));
            // The key is present whenever writeToParcel produced the bundle, even for a null
            // channel, which then reads back as null.
            if (data.containsKey("channel")) {
                ChannelModel channel = data.getParcelable("channel");
                model.setChannel(channel);
            }
            // fromInt turns the stored int back into a source. A missing key would read as 0,
            // which is User.
            model.setSource(DataSourceType.fromInt(data.getInt("source")));
            return model;
        }

        @Override
        public ListRequestBase[] newArray(int size) {
            return new ListRequestBase[size];
        }

    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        Bundle data = new Bundle();
        data.putString("nextpagekey", getNextPageKey());
        // getSource returns the field as it is, so source must be set before parceling, or
        // getValue has no object to run on.
        data.putInt("source", getSource().getValue());
        // The channel is stored as a nested Parcelable through ChannelModel.writeToParcel.
        data.putParcelable("channel", getChannel());
        dest.writeBundle(data);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
