/*
 * Starts the app under Robolectric with background tasks run inline, so HomeActivity's first loads
 * from the YouTube stub finish during setup. It then prints the action-bar title, each card's
 * title and the empty-list text when shown, and draws the window's decor view into a PNG. Output
 * goes only to standard output and that file; nothing is asserted.
 */
package tvapp.com.kannadatv;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The app's start under Robolectric, its host here: `mvn -B test -Dtest=AppStart`. Serves the
 * YouTube stub on this machine, opens HomeActivity, prints what the first screen shows and saves a
 * screenshot to target/screenshots/home.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        // Must run before buildActivity, or tasks started during setup would use the default
        // executor.
        AppHost.runTasksInPlace();
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        AppHost.idle();

        System.out.println("Screen: " + activity.getSupportActionBar().getTitle());
        RecyclerView list = activity.findViewById(brasavan.com.tvapplib.R.id.youtube_recycler_view);
        // The null check covers a first screen without the video list; then no titles print.
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(brasavan.com.tvapplib.R.id.video_title);
            System.out.println("  video: " + title.getText());
        }
        TextView empty = activity.findViewById(brasavan.com.tvapplib.R.id.fragment_playlist_empty_view);
        if (empty != null && empty.getVisibility() == View.VISIBLE)
            System.out.println("  " + empty.getText());

        View root = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size; native graphics mode is what makes the
        // drawing produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File("target/screenshots/home.png");
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            // PNG is lossless, so the quality value of 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("Screenshot: " + out.getAbsolutePath());
    }
}
