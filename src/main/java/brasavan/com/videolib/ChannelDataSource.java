package brasavan.com.videolib;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.util.Hashtable;

/**
 * SQLite store for a "Channel" table: the bundled channels, My Channels or the schedule log. There
 * is one instance per database name, shared through getInstance.
 */
public class ChannelDataSource extends SQLDataManagerBase {

    private static Hashtable<String, ChannelDataSource> dbHolders = new Hashtable<String, ChannelDataSource>();

    public static ChannelDataSource getInstance(Context context, SQLConfigData sqlInfo) {
        ChannelDataSource source = dbHolders.get(sqlInfo.DataBaseName);
        if (source == null) {
            source = new ChannelDataSource(context.getApplicationContext(), sqlInfo);
            dbHolders.put(sqlInfo.DataBaseName, source);
        }
        return source;
    }

    public ChannelDataSource(Context context, SQLConfigData sqlInfo) {
        super(context, sqlInfo);
    }

    @Override
    public String getTable() {
        return "Channel";
    }

    @Override
    public String getSelection() {
        return "Channel=?";
    }

    /**
     * The columns a search may be sorted by when the request names no order.
     */
    public static String[] sortColumns() {
        return new String[]{"Title", "Idx", "Rnk", "Channel"};
    }

    /**
     * Returns one page of maxItems rows from the offset in the request's next page key. The search
     * query filters only for a Search request. The next page key is set only when a full page came
     * back.
     */
    public ChannelListModel getList(ChannelListRequest request) {
        ChannelListModel model = new ChannelListModel();
        String query = "SELECT * FROM " + getTable();
        String[] args;
        int offset = Utility.tryParse(request.getNextPageKey());
        if (request.getSource() == DataSourceType.Search && !Utility.isEmpty(request.getSearchQuery())) {
            String like = "%" + request.getSearchQuery() + "%";
            query += " WHERE Title LIKE ? OR Search LIKE ?";
            args = new String[]{like, like, String.valueOf(request.getMaxItems()), String.valueOf(offset)};
        } else {
            args = new String[]{String.valueOf(request.getMaxItems()), String.valueOf(offset)};
        }
        if (!Utility.isEmpty(request.getSortOrder()))
            query += " ORDER BY " + request.getSortOrder();
        query += " LIMIT ? OFFSET ?";

        Cursor cursor = getReadableDatabase().rawQuery(query, args);
        while (cursor.moveToNext()) {
            model.add(toModel(cursor));
        }
        cursor.close();

        String nextPageKey = model.size() == request.getMaxItems() ? String.valueOf(offset + model.size()) : null;
        model.setNextPageKey(nextPageKey);
        request.setNextPageKey(nextPageKey);
        return model;
    }

    /**
     * Returns null when no row has this channel key.
     */
    public ChannelModel read(String channel) {
        ChannelModel model = null;
        Cursor cursor = getReadableDatabase().rawQuery("SELECT * FROM " + getTable() + " WHERE " + getSelection(),
                new String[]{channel});
        if (cursor.moveToFirst())
            model = toModel(cursor);
        cursor.close();
        return model;
    }

    public long save(ChannelModel model) {
        ContentValues cv = toValues(model);
        cv.put("Id", model.getId());
        return super.save(cv);
    }

    public long remove(ChannelModel model) {
        return super.remove(new String[]{model.getChannel()});
    }

    /**
     * Appends a log row for the channel. The message goes into LiveId, where the log card reads it.
     */
    public long saveChannelLog(ChannelModel model, String message) {
        ContentValues cv = toValues(model);
        cv.put("LiveId", message);
        cv.put("Sch", model.getSchedule());
        cv.put("SchCnt", model.getScheduleCount());
        return super.save(cv);
    }

    /**
     * Same columns as VideoDataSource's: params[0] is the search text, params[1] the icon. The
     * caller closes the cursor.
     */
    public Cursor getSearchCursor(String[] params) {
        String query = "SELECT rowid as _id, Title as suggest_text_1, ? as suggest_icon_1, "
                + "Title as suggest_intent_data_id FROM " + getTable()
                + " WHERE (Title LIKE ? OR Search LIKE ?) Limit 7";
        String like = "%" + params[0] + "%";
        return getReadableDatabase().rawQuery(query, new String[]{params[1], like, like});
    }

    private ContentValues toValues(ChannelModel model) {
        ContentValues cv = new ContentValues();
        cv.put("Channel", model.getChannel());
        cv.put("Title", model.getTitle());
        cv.put("LiveId", model.getLiveId());
        cv.put("Source", model.getSource().getValue());
        cv.put("Idx", model.getIdx());
        cv.put("Plist", model.getPlayListId());
        cv.put("Img", model.getImg());
        cv.put("UD", getDateTime());
        return cv;
    }

    private ChannelModel toModel(Cursor cursor) {
        ChannelModel model = new ChannelModel();
        model.setId(cursor.getString(cursor.getColumnIndex("Id")));
        model.setChannel(cursor.getString(cursor.getColumnIndex("Channel")));
        model.setTitle(cursor.getString(cursor.getColumnIndex("Title")));
        model.setLiveId(cursor.getString(cursor.getColumnIndex("LiveId")));
        model.setSource(DataSourceType.fromInt(cursor.getInt(cursor.getColumnIndex("Source"))));
        model.setIdx(cursor.getInt(cursor.getColumnIndex("Idx")));
        model.setPlayListId(cursor.getString(cursor.getColumnIndex("Plist")));
        model.setImg(cursor.getString(cursor.getColumnIndex("Img")));
        model.setSchedule(cursor.getString(cursor.getColumnIndex("Sch")));
        model.setScheduleCount(cursor.getInt(cursor.getColumnIndex("SchCnt")));
        model.setUpdatedOn(cursor.getString(cursor.getColumnIndex("UD")));
        return model;
    }
}
