/*
 * Registers SuggestionDataProvider under its manifest authority and queries it through the
 * ContentResolver, as the search dialog does: a suggest-query URI under /channels/ or /videos/,
 * selection " ?" and the typed text as the argument. Each row's first text is collected, and its
 * icon must be the ic_logo resource id as a string and its intent data id must equal that text.
 * The test checks the matches for "song", the count for "kannada" and the first video for "movie".
 */
package tvapp.com.kannadatv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.SearchManager;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import brasavan.com.tvapplib.R;

/**
 * Search suggestions, queried the way the search dialog queries the manifest's provider.
 */
@RunWith(RobolectricTestRunner.class)
public class SuggestionProviderTest {

    /**
     * Has to match the authority the provider is set up under, or the resolver finds no provider.
     */
    private static final String AUTHORITY = "tvapp.com.kannadatv.SuggestionDataProvider";

    private List<String> suggest(String path, String text) {
        Robolectric.setupContentProvider(SuggestionDataProvider.class, AUTHORITY);
        Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(
                Uri.parse("content://" + AUTHORITY + path + SearchManager.SUGGEST_URI_PATH_QUERY),
                null, " ?", new String[]{text}, null);
        List<String> rows = new ArrayList<>();
        while (cursor.moveToNext()) {
            rows.add(cursor.getString(cursor.getColumnIndex(SearchManager.SUGGEST_COLUMN_TEXT_1)));
            // The icon column holds the resource id as text, not a URI.
            assertEquals(String.valueOf(R.drawable.ic_logo), cursor.getString(cursor.getColumnIndex(SearchManager.SUGGEST_COLUMN_ICON_1)));
            assertEquals(rows.get(rows.size() - 1), cursor.getString(cursor.getColumnIndex(SearchManager.SUGGEST_COLUMN_INTENT_DATA_ID)));
        }
        cursor.close();
        return rows;
    }

    @Test
    public void returnsMatchingChannelsUpToSevenOrVideos() {
        List<String> songs = suggest("/channels/", "song");
        assertEquals(2, songs.size());
        assertTrue(songs.contains("Film Songs") && songs.contains("Songs Channel"));
        // Seven rows come back for the broad term "kannada", the limit named in the test's name.
        assertEquals(7, suggest("/channels/", "kannada").size());
        assertEquals("Classic movie one", suggest("/videos/", "movie").get(0));
    }
}
