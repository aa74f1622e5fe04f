/*
 * Checks model rules under Robolectric, which supplies a working Parcel: source-number lookup,
 * Parcel and Java-serialization round trips, selection stepping at the list ends, page merging and
 * day differences. Each test builds its own objects from the fixture helpers, so no state carries
 * between tests.
 */
package brasavan.com.videolib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;
import android.os.Parcelable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The rules that the screens and the job rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    /**
     * Writes value into a pooled Parcel and reads it back through creator. The rewind to 0 is
     * needed because writing leaves the position at the end, where reading would find nothing. The
     * copy is read before recycle hands the parcel back. The creator must match value's class;
     * nothing here checks it.
     */
    private static <T extends Parcelable> T parcelled(Parcelable value, Parcelable.Creator<T> creator) {
        Parcel parcel = Parcel.obtain();
        value.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        T copy = creator.createFromParcel(parcel);
        parcel.recycle();
        return copy;
    }

    /**
     * Every field gets a fixed value so a round trip can check each one; a null liveId gives a
     * channel with no live entry.
     */
    private static ChannelModel channel(String liveId) {
        ChannelModel channel = new ChannelModel();
        channel.setChannel("PLnewslive");
        channel.setTitle("News Live");
        channel.setLiveId(liveId);
        channel.setSource(DataSourceType.Channel);
        channel.setPlayListId("PL1");
        channel.setFavorite(1);
        return channel;
    }

    private static VideoModel video(String id) {
        VideoModel video = new VideoModel();
        video.setId(id);
        return video;
    }

    @Test
    public void unknownSourceNumberFallsBackToPlaylist() {
        assertEquals(DataSourceType.Playlist, DataSourceType.fromInt(42));
        assertEquals(DataSourceType.Default, DataSourceType.fromInt(-1));
        assertEquals(DataSourceType.RecentList, DataSourceType.fromInt(10));
    }

    @Test
    public void parcelRoundTripsKeepChannelAndPageKey() {
        ChannelModel copy = parcelled(channel("live1"), ChannelModel.CREATOR);
        assertEquals("PLnewslive", copy.getChannel());
        assertEquals("live1", copy.getLiveId());
        assertEquals(DataSourceType.Channel, copy.getSource());
        assertEquals("PL1", copy.getPlayListId());
        assertEquals(1, copy.getFavorite());

        // The request carries a whole channel, so this checks that the nested channel is written
        // and read back inside the request's parcel along with the page key.
        VideoListRequest request = new VideoListRequest();
        request.setChannel(channel(null));
        request.setNextPageKey("CURSOR5");
        VideoListRequest requestCopy = parcelled(request, VideoListRequest.CREATOR);
        assertEquals("CURSOR5", requestCopy.getNextPageKey());
        assertEquals("News Live", requestCopy.getChannel().getTitle());

        ChannelListRequest channels = new ChannelListRequest();
        channels.setSource(DataSourceType.Favorites);
        channels.setNextPageKey("10");
        // writeParcelable records the class name ahead of the fields, so reading needs a class
        // loader to find the creator, a different path from calling the creator directly as
        // parcelled does.
        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(channels, 0);
        parcel.setDataPosition(0);
        ChannelListRequest channelsCopy = parcel.readParcelable(ChannelListRequest.class.getClassLoader());
        assertEquals(DataSourceType.Favorites, channelsCopy.getSource());
        assertEquals("10", channelsCopy.getNextPageKey());
    }

    @Test
    public void videoListSerializesSelectionAndPageKey() throws Exception {
        VideoListModel list = new VideoListModel();
        list.add(video("a"));
        list.add(video("b"));
        // Moves the selection to index 1, so the copy must keep a non-default selection and not
        // just the items.
        list.NextItem();
        list.setNextPageKey("CURSOR5");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        new ObjectOutputStream(bytes).writeObject(list);
        VideoListModel copy = (VideoListModel) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        assertEquals(2, copy.size());
        assertEquals(1, copy.getSelectedIndex());
        assertEquals("b", copy.getSelectedItem().getId());
        assertEquals("CURSOR5", copy.getNextPageKey());
    }

    @Test
    public void nextAndPreviousStopAtTheEnds() {
        VideoListModel videos = new VideoListModel();
        // Trace: an empty list cannot advance; with two items the selection starts at 0, so
        // Previous fails, Next moves to 1, a second Next fails at the end, and Previous returns to
        // 0, which holds "a".
        assertFalse(videos.NextItem());
        videos.add(video("a"));
        videos.add(video("b"));
        assertFalse(videos.PreviousItem());
        assertTrue(videos.NextItem());
        assertFalse(videos.NextItem());
        assertTrue(videos.PreviousItem());
        assertEquals("a", videos.getSelectedItem().getId());

        // Used through the base type; with a single item the selection sits at both ends at once,
        // so each step fails.
        ListModelBase<ChannelModel> channels = new ChannelListModel();
        assertFalse(channels.NextItem());
        channels.add(channel(null));
        assertFalse(channels.NextItem());
        assertFalse(channels.PreviousItem());
    }

    @Test
    public void mergeAddsLiveEntryOnlyToAnEmptyListAndFlagsFavorites() {
        VideoListRequest request = new VideoListRequest();
        request.setChannel(channel("live1"));
        VideoListModel list = new VideoListModel();
        VideoListModel page = new VideoListModel();
        page.add(video("a"));
        page.setNextPageKey("CURSOR1");
        // The list is empty, so a live entry built from the request's channel is expected first,
        // titled with the channel title plus " Live " (trailing space kept), and the page's key is
        // copied onto the request.
        VideoPlayListHelper.Merge(list, page, request);
        assertEquals("live1", list.get(0).getId());
        assertEquals("News Live Live ", list.get(0).getTitle());
        assertEquals("CURSOR1", request.getNextPageKey());

        // The list now has entries, so no second live entry is added: 3 is the live entry plus a
        // plus b. With source Favorites only the newly added item is flagged 1 while the earlier
        // one keeps -1; the new page had no key, so the request's key is expected to become null.
        request.setSource(DataSourceType.Favorites);
        VideoListModel next = new VideoListModel();
        next.add(video("b"));
        VideoPlayListHelper.Merge(list, next, request);
        assertEquals(3, list.size());
        assertEquals(1, list.get(2).getFavorite());
        assertEquals(-1, list.get(1).getFavorite());
        assertNull(request.getNextPageKey());
    }

    @Test
    public void dayDifferenceAndBadInput() {
        // Three days and one extra minute back, formatted with DateUtility's own pattern; the
        // extra minute keeps the difference off the exact three-day mark while the test runs.
        // Unparseable text and null are both expected to give -1.
        String threeDaysAgo = new SimpleDateFormat(DateUtility.DateFormatPattern, Locale.US)
                .format(new Date(System.currentTimeMillis() - 3 * 24L * 3600 * 1000 - 60000));
        assertEquals(3, DateUtility.getDateDiffInDays(threeDaysAgo));
        assertEquals(0, DateUtility.getDateDiffInDays(DateUtility.getCurrentDate()));
        assertEquals(-1, DateUtility.getDateDiffInDays("yesterday"));
        assertEquals(-1, DateUtility.getDateDiffInDays(null));
    }
}
