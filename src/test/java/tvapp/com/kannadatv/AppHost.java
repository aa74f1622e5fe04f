package tvapp.com.kannadatv;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.IOException;
import java.time.Duration;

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
     * Runs the main looper, frames included, until nothing is left to do.
     */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }
}
