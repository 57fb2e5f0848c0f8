/*
 * Launches the app the way the system would, through the launch intent the package manager
 * resolves for this package. It then waits until the home screen's recent-comics list has rows and
 * gives images time to arrive. Finally it writes a screenshot and prints the launched class and
 * the window size in pixels.
 */
package com.pelrevex.comic;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * Starts the app as Android would: MyApp, then the launcher activity the manifest declares, against
 * the comic website stand-in; saves a picture of the home tab to target/start.png. The screen is
 * tall enough to hold the banner and all five sections.
 * Run with {@code mvn test -Dtest=StartApp}.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h2500dp")
public class StartApp extends AppTestCase {

    @Test
    public void start() throws Exception {
        // Asking the package manager, instead of naming a class, makes the test follow whichever
        // activity the manifest marks as the launcher. The call returns null when none is
        // declared, and the next lines would then throw.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        // setup() takes the activity through create, start and resume and makes it visible, so its
        // fragments exist before the wait looks up the recent list.
        final Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // Polls until the recent list's adapter reports at least one row, which marks the first
        // asynchronous load as done. The adapter must already be set when the first poll runs.
        waitUntil(() -> {
            RecyclerView recent = activity.findViewById(R.id.fragment_comic_recommend_recent_recyclerview);
            return recent.getAdapter().getItemCount() > 0;
        });
        // Covers and banner pictures arrive after the lists.
        idleFor(3000);
        // The decor view is read after idling, so its width and height reflect the final layout
        // under the configured qualifiers.
        View root = activity.getWindow().getDecorView();
        saveScreen(activity, new File("target/start.png"));
        System.out.println("Started " + launcher.getName() + "; screen saved to target/start.png ("
                + root.getWidth() + "x" + root.getHeight() + ")");
    }
}
