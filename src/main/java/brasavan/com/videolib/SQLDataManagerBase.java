package brasavan.com.videolib;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Locale;

/**
 * One SQLite database described by an SQLConfigData. A database marked Copy is copied out of the
 * app's assets the first time it is used; any other is created from CreateSQL.
 */
public abstract class SQLDataManagerBase extends SQLiteOpenHelper {

    private final String TAG = getClass().getName();
    private final SQLConfigData mSqlConfig;

    public SQLDataManagerBase(Context context, SQLConfigData sqlConfig) {
        super(context, sqlConfig.DataBaseName, null, sqlConfig.DatabaseVersion);
        mSqlConfig = sqlConfig;
        if (Boolean.TRUE.equals(sqlConfig.Copy))
            copyFromAssets(context);
    }

    public abstract String getTable();

    /**
     * The rows that update, remove and read act on, picked by the key column.
     */
    public String getSelection() {
        return "Id=?";
    }

    private void copyFromAssets(Context context) {
        File dbFile = context.getDatabasePath(mSqlConfig.DataBaseName);
        if (dbFile.exists())
            return;
        dbFile.getParentFile().mkdirs();
        try (InputStream in = context.getAssets().open(mSqlConfig.DataBaseName);
             OutputStream out = new FileOutputStream(dbFile)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
        } catch (IOException ex) {
            LogWriter.getInstance().exception(TAG, ex);
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        if (!Utility.isEmpty(mSqlConfig.CreateSQL))
            db.execSQL(mSqlConfig.CreateSQL);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Returns the new row id, or -1 when the insert fails, for example on a duplicate key.
     */
    public long save(ContentValues values) {
        return getWritableDatabase().insert(getTable(), null, values);
    }

    public long update(ContentValues values, String[] selectionArgs) {
        return getWritableDatabase().update(getTable(), values, getSelection(), selectionArgs);
    }

    public long remove(String[] selectionArgs) {
        return getWritableDatabase().delete(getTable(), getSelection(), selectionArgs);
    }

    /**
     * The current time, to the microsecond, so that rows written one after the other sort in the
     * order they were written.
     */
    public String getDateTime() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss.SSSSSS", Locale.US));
    }
}
