/*
 * Stores video records in a local SQLite table named Video and reads them back as VideoModel
 * objects and lists. getInstance keeps one instance per database name, so all callers asking for
 * the same database share it. Writes go through the base class's save, update and remove with
 * ContentValues built here. getList pages with LIMIT and OFFSET and writes the next offset back
 * into the request, so calling it again with the same request returns the following page.
 */
package brasavan.com.videolib;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.Hashtable;

public class VideoDataSource extends SQLDataManagerBase {

    /**
     * Instances keyed by SQLConfigData.DataBaseName; entries are never removed here, so each one
     * stays for the life of the process.
     */
    private static Hashtable<String, VideoDataSource> dbHolders = new Hashtable<String, VideoDataSource>();

    public static VideoDataSource getInstance(Context context, SQLConfigData sqlInfo) {
        VideoDataSource source = null;
        if (dbHolders.containsKey(sqlInfo.DataBaseName)){//db manager already exists
            source = dbHolders.get(sqlInfo.DataBaseName);
        }
        else {//new db manager
            // The application context is kept rather than the caller's, so a cached instance does
            // not hold an Activity.
            source = new VideoDataSource(context.getApplicationContext(), sqlInfo);
            dbHolders.put(sqlInfo.DataBaseName, source);
        }
        return source;
    }

    @Override
    public String getTable() {
        return "Video";
    }

    private static final String SQL_CREATE_TABLE =
            "CREATE TABLE " +
                    "Video" + "(" +
                    "Id" + " text PRIMARY KEY, " +
                    "Title" + " text, " +
                    "D" + " INTEGER, " +
                    "Rnk" + " INTEGER, " +
                    "UD" + " DATETIME" +
                    ");";

    public VideoDataSource(Context context, SQLConfigData sqlInfo) {
        super(context, sqlInfo);
    }

    /**
     * Inserts Id, Title and the current UD timestamp; D and Rnk are left unset.
     */
    public long save(VideoModel model) {
        ContentValues cv = new ContentValues();
        cv.put("Id", model.getId());
        cv.put("Title", model.getTitle());
        cv.put("UD", getDateTime());
        return super.save(cv);
    }

    public long update(VideoModel model) {
        ContentValues cv = new ContentValues();
        cv.put("Title", model.getTitle());
        cv.put("UD", getDateTime());
        return super.update(cv, new String[]{String.valueOf(model.getId())});
    }

    public long remove(VideoModel model) {
      return super.remove(new String[]{String.valueOf(model.getId())});
    }

    /**
     * Returns the row whose key matches id, filling only Id and Title, or null when no row
     * matches.
     */
    public VideoModel read(String id) {
        VideoModel model = null;
        SQLiteDatabase db = getReadableDatabase();

        String query = "Select * from " + getTable() + " where " + getSelection();

        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(id)});

        if (cursor.moveToFirst()) {
            model = new VideoModel();
            model.setId(cursor.getString(cursor.getColumnIndex("Id")));
            model.setTitle(cursor.getString(cursor.getColumnIndex("Title")));
        }
        cursor.close();
        db.close();
        return model;
    }

    public VideoListModel getList(final VideoListRequest request) {
        VideoListModel model = new VideoListModel();
        SQLiteDatabase db = getReadableDatabase();

        String query =  "SELECT * FROM Video";
        String[] args = null;

        // With a search query, only rows whose D is 0 and whose Title contains the query anywhere
        // match, because of the % wildcards; without one, every row is listed.
        if (request.getSearchQuery() != null) {
            query = query + " WHERE D=0 AND Title like ?";
            args = new String[]{"%" + request.getSearchQuery() + "%"};
        }

        query = query + "  ORDER BY UD DESC ";

        query = query + " Limit " + request.getMaxItems().toString();

        int nextPageKeyInt = 0;

        // A null key or a key of 0 adds no OFFSET, giving the first page; a non-numeric key makes
        // Integer.parseInt throw out of getList. Example: max items 20 and key "40" give LIMIT 20
        // OFFSET 40.
        if (request.getNextPageKey() != null) {
            nextPageKeyInt = Integer.parseInt(request.getNextPageKey());
            if (nextPageKeyInt > 0) {
                query = query + " OFFSET " + request.getNextPageKey();
            }
        }

        Cursor cursor = db.rawQuery(query, args);
        int counter = 0;

        if (cursor.moveToFirst()) {
            String colName;
            int count  = cursor.getColumnCount();
            do
            {
                VideoModel item = new VideoModel();
                try {
                    // Columns are matched by name, so columns with no case here, such as D, Rnk
                    // and UD, are skipped.
                    for (int i=0; i < count; i++){
                        colName = cursor.getColumnName(i);
                        switch (colName) {
                            case "Id":
                                item.setId(cursor.getString(i));
                                break;
                            case "Title":
                                item.setTitle(cursor.getString(i));
                                break;
                            case "Img":
                                item.setImg(cursor.getString(i));
                                break;
                            default:
                                break;
                        }
                    }
                    model.add(item);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                counter++;
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();

        if (counter>=0){
            // The next key is the current offset plus the rows read: key "40" and 15 rows give
            // "55" when tryParse returns 40. It is stored on both the result and the request.
            String nextPgKey = Integer.toString(Utility.tryParse(request.getNextPageKey()) + counter);
            model.setNextPageKey(nextPgKey);
            request.setNextPageKey(nextPgKey);
        }

        return model;
    }

    /**
     * Builds a suggestion cursor: params[0] is matched anywhere in Title, params[1] goes into the
     * select list as the icon column, and at most 7 rows return. The caller must close the cursor.
     */
    public Cursor getSearchCursor(String[] params) {
        String query =  "SELECT Id as _id, Title as suggest_text_1,"
                + params[1] + " as suggest_icon_1, "
                + "Title as suggest_intent_data_id FROM " + getTable();

        query = query + " WHERE " ;

        query = query + " (Title like ?)";

        query = query + " Limit 7";

        return getReadableDatabase().rawQuery(query, new String[]{"%" + params[0] + "%"});
    }

    @Override
    protected void finalize() throws Throwable {
        this.close();
        super.finalize();
    }
}
