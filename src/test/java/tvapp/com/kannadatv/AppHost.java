package tvapp.com.kannadatv;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import youtubedata.YouTubeDataStub;

/**
 * The host's part for tests and the start: the YouTube stub on a free port of this machine, once
 * per JVM, and AsyncTasks run to their end before the main looper delivers their results.
 */
public final class AppHost {

    private static YouTubeDataStub stub;

    public static synchronized YouTubeDataStub youTube() throws IOException {
        if (stub == null) {
            stub = YouTubeDataStub.start(0, new File("stubs/youtube-catalogue.json"), null);
            System.setProperty("youtube.rootUrl", stub.getRootUrl());
        }
        return stub;
    }

    /**
     * Call before the app starts: background work then runs in the caller's thread.
     */
    public static void runTasksInPlace() throws IOException {
        youTube();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /**
     * Binds the card at position, binds it again while the work that it started is still on its
     * way, then lets that work finish.
     */
    public static void bindTwiceWhileLoading(RecyclerView list, int position) {
        List<Runnable> held = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        list.scrollToPosition(position);
        idle();
        list.getAdapter().notifyItemChanged(position);
        idle();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        for (Runnable task : held)
            task.run();
        idle();
    }

    /**
     * Runs the main looper, frames included, until nothing is left to do.
     */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }
}
