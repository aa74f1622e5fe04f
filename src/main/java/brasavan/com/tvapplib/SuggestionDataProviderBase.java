/*
 * Read-only content provider that answers search-suggestion queries. The search text from
 * selectionArgs and the app logo's drawable id go to a video or channel data source, and the URI
 * decides which source builds the cursor. getType, insert, delete and update all throw
 * UnsupportedOperationException.
 */
package brasavan.com.tvapplib;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.support.annotation.Nullable;

import brasavan.com.videolib.ChannelDataSource;
import brasavan.com.videolib.VideoDataSource;

public class SuggestionDataProviderBase extends ContentProvider {
    /**
     * The authority is the runtime class name, so each subclass gets an authority equal to its own
     * class name.
     */
    public final String AUTHORITY = getClass().getName();
    public final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/channels");

    @Override
    public boolean onCreate() {
        return false;
    }

    @Nullable
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String searchText = null;
        if(selectionArgs == null) {
            // With no selection arguments the search text is "*"; otherwise only the first
            // argument is used.
            searchText = "*";
        }
        else{
            searchText = selectionArgs[0];
        }
        // The data source receives the search text first and then the logo's resource id as a
        // string.
        String[] params = new String[]{searchText, String.valueOf(R.drawable.ic_logo) };
        // URIs containing "/videos/" use the video source with the default configuration; all
        // others, including a null URI, use the channel source with the channel configuration.
        if (uri != null && uri.toString().contains("/videos/")) {
            return VideoDataSource.getInstance(getContext(),
                    DataConfiguration.getInstance(getContext()).getDefaultConfig()).getSearchCursor(params);
        }
        else {
            return ChannelDataSource.getInstance(getContext(),
                    DataConfiguration.getInstance(getContext()).getChannelConfig()).getSearchCursor(params);
        }
    }

    @Nullable
    @Override
    public String getType(Uri uri) {
        throw new UnsupportedOperationException();
    }

    @Nullable
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }
}
