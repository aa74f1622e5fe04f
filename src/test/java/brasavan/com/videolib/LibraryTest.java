/*
 * Robolectric tests of library pieces as HomeActivity uses them: paged channel lists in
 * ChannelRecyclerViewFragmentBase, the loading panel overlay, image downloads, and preference JSON
 * round trips. setUp tells AppHost to run background tasks in place. AppHost.idle is called after
 * each action that starts a task or loads a fragment, so the results are applied before the
 * asserts run.
 */
package brasavan.com.videolib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import brasavan.com.tvapplib.AboutFragment;
import brasavan.com.tvapplib.ChannelRecyclerViewFragmentBase;
import brasavan.com.tvapplib.DataConfiguration;
import brasavan.com.tvapplib.R;
import brasavan.com.tvappservice.PreferenceHelper;
import tvapp.com.kannadatv.AppHost;
import tvapp.com.kannadatv.HomeActivity;

/**
 * The library parts that the app's screens build on.
 */
@RunWith(RobolectricTestRunner.class)
public class LibraryTest {

    private Context context;

    @Before
    public void setUp() throws Exception {
        AppHost.runTasksInPlace();
        context = RuntimeEnvironment.getApplication();
    }

    @Test
    public void channelRecyclerFragmentListsRequestChannelsPageByPage() {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // A Search request for "news" sorted by Idx with two items per page, read from the bundled
        // channel database.
        ChannelListRequest request = new ChannelListRequest();
        request.setSource(DataSourceType.Search);
        request.setSearchQuery("news");
        request.setSortOrder("Idx");
        request.setMaxItems(2);
        request.setSqlConfig(DataConfiguration.getInstance(context).getChannelConfig());
        activity.LoadFragment(ChannelRecyclerViewFragmentBase.getInstance(request));
        AppHost.idle();

        RecyclerView list = activity.findViewById(R.id.youtube_recycler_view);
        // two pages of two, the last card of each asking for the next
        assertEquals(4, list.getAdapter().getItemCount());
        // The first card is the lowest-Idx match for "news".
        TextView first = list.getChildAt(0).findViewById(R.id.channellogger_carditem_title);
        assertEquals("News Live", first.getText().toString());

        // a list longer than the screen, shown again by Back, starts from its first page
        request.setSearchQuery("_");
        // In LIKE, "_" matches any single character, so "%_%" matches every non-empty Title or
        // Search value and produces a long list.
        activity.LoadFragment(ChannelRecyclerViewFragmentBase.getInstance(request));
        AppHost.idle();
        int shown = ((RecyclerView) activity.findViewById(R.id.youtube_recycler_view)).getAdapter().getItemCount();
        // Checks that paging stopped below a fixed bound instead of loading every match.
        assertTrue(shown < 14);
        activity.LoadFragment(AboutFragment.newInstance());
        AppHost.idle();
        // popBackStackImmediate restores the earlier fragment at once, and idle then applies the
        // tasks it starts.
        activity.getFragmentManager().popBackStackImmediate();
        AppHost.idle();
        list = activity.findViewById(R.id.youtube_recycler_view);
        // The same count as before leaving shows the restored list was rebuilt from its first page
        // rather than grown.
        assertEquals(shown, list.getAdapter().getItemCount());
        first = list.getChildAt(0).findViewById(R.id.channellogger_carditem_title);
        assertEquals("News Live", first.getText().toString());
    }

    @Test
    public void loadingPanelPutsItsBarOverTheActivity() {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        int views = content.getChildCount();
        // The content view gains one child, the panel, and Hide leaves it attached but GONE.
        LoadingPanel.Instance(activity).Hide();
        assertEquals(views + 1, content.getChildCount());
        assertEquals(View.GONE, content.getChildAt(views).getVisibility());
    }

    @Test
    public void downloadImageTaskShowsThumbnailOrReportsNotFound() throws Exception {
        String root = AppHost.youTube().getRootUrl();
        ImageView view = new ImageView(context);
        // The stub serves this thumbnail, and idle applies the task's result to the view.
        new DownloadImageTask(view).execute(root + "thumbnails/nl01.png");
        AppHost.idle();
        assertTrue(view.getDrawable() instanceof BitmapDrawable);

        ImageView missing = new ImageView(context);
        missing.setVisibility(View.GONE);
        DownloadImageTask task = new DownloadImageTask(missing);
        // Calling doInBackground and then onPostExecute directly runs both steps on the test
        // thread.
        ImageResult result = task.doInBackground(root + "thumbnails/unknown.png");
        assertEquals(ImageResult.ResultType.NotFound, result.Result);
        task.onPostExecute(result);
        // The view was GONE, and a NotFound result makes it visible.
        assertEquals(View.VISIBLE, missing.getVisibility());
    }

    @Test
    public void preferenceHelperRoundTripAndKeyValueModel() {
        // Converting to JSON and parsing back must keep the id, title and selected flag.
        KeyValueModel[] saved = PreferenceHelper.parse(PreferenceHelper.toJson(new KeyValueModel[]{
                new KeyValueModel("news", "News").setSelected(true)}));
        assertEquals("news", saved[0].getId());
        assertEquals("News", saved[0].getTitle());
        assertTrue(saved[0].getSelected());

        ArrayList<KeyValueModel> keys = new PreferenceHelper().getKeyValueModel(
                "{\"keys\":[{\"title\":\"Movies\",\"id\":\"movies\",\"selected\":false},{\"title\":\"Bad\"}]}");
        // The entry that has only a title is dropped, so only one of the two keys is returned.
        assertEquals(1, keys.size());
        assertEquals("movies", keys.get(0).getId());
        assertEquals("Movies", keys.get(0).getTitle());
    }
}
