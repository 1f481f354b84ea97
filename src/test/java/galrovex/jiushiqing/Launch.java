/*
 * Starts the local BackendServer, launches the main activity under Robolectric and gives it about
 * three seconds of both real time and main-looper time. It then walks the window's view tree and
 * prints every visible, non-empty text. Other tests reuse the recursive texts walker to read what
 * a screen shows.
 */
package galrovex.jiushiqing;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;
import galrovex.jiushiqing.activity.MainActivity;

/**
 * The app's start under Robolectric (README): the server stand-in runs, the launcher opens, and the texts it
 * shows are printed. Run with: mvn -B -ntp -q test -Dtest=Launch -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void start() throws Exception {
        BackendServer.start();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Thirty rounds of a 100 ms sleep plus 100 ms of looper idling. The sleep gives other
        // threads real time, and the idle runs the main-thread work they queue.
        for (int i = 0; i < 30; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        StringBuilder out = new StringBuilder("Launcher screen shows:\n");
        texts(activity.getWindow().getDecorView(), out);
        System.out.println(out);
    }

    static void texts(View v, StringBuilder out) {
        // A hidden view ends the walk for its whole subtree, so texts inside gone or invisible
        // containers are left out.
        if (!v.isShown()) {
            return;
        }
        // Buttons and edit fields are TextView subclasses, so their texts are collected too.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.append("  ").append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                texts(g.getChildAt(i), out);
            }
        }
    }
}
