/*
 * Drives the app's first screen under Robolectric. TestBackend is started before MainActivity is
 * built, since the activity's setup may already ask it for data. After every step, settle pumps
 * the main looper and sleeps in turns, so answers from other threads can post back and be laid
 * out. For each requested tab, find searches the view tree for a shown label with exactly that
 * text and taps its parent; an activity the tap started is then built from its intent and printed
 * too. print gathers every shown, non-empty text with its screen position and lists them by row,
 * then by column.
 */
package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalsanor.novel.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import backend.TestBackend;

/**
 * The start: the stand-in server, the application and MainActivity under Robolectric; then the
 * tabs named in -Dtabs (comma-separated, e.g. 福利,钱包) are tapped in turn. Prints the visible
 * texts, top to bottom, after each step, and the screen a tap opens.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    @Test
    public void start() throws Exception {
        TestBackend.start();
        // setup() takes the activity through create, start and resume and makes it visible, so its
        // views get laid out and isShown can be true for them.
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        print("MainActivity", activity);
        // Without -Dtabs the default "" splits into one empty piece, which is skipped, as are the
        // empty pieces of "a,,b"; -Dtabs=福利,钱包 gives two taps in that order.
        for (String tab : System.getProperty("tabs", "").split(",")) {
            if (tab.isEmpty()) {
                continue;
            }
            View target = find(activity.getWindow().getDecorView(), tab);
            if (target == null) {
                System.out.println("(no \"" + tab + "\" on the screen)");
                continue;
            }
            ((View) target.getParent()).performClick();
            settle();
            print("after " + tab, activity);
            // getNextStartedActivity takes the oldest intent off the shadow's queue, so each
            // started activity is opened at most once, and later taps still act on MainActivity.
            android.content.Intent started = shadowOf(activity).getNextStartedActivity();
            if (started != null) {
                Class<? extends Activity> type = Class.forName(started.getComponent().getClassName())
                        .asSubclass(Activity.class);
                // Building with the started intent passes its extras to the new screen, as a real
                // start would.
                Activity opened = Robolectric.buildActivity(type, started).setup().get();
                settle();
                print("opened", opened);
            }
        }
    }

    /** Lets answers land and frames run: the clock moves on, as frames follow it (TestBackend). */
    private static void settle() throws InterruptedException {
        // Twenty rounds give about one second of looper time and one second of real time; idleFor
        // runs whatever falls due, and the sleep lets background work finish and post its results
        // to the main looper.
        for (int k = 0; k < 20; k++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            Thread.sleep(50);
        }
    }

    private static View find(View view, String text) {
        // The first match in depth-first order wins; the text must equal the whole label, and a
        // hidden view never matches.
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int k = 0; k < ((ViewGroup) view).getChildCount(); k++) {
                View found = find(((ViewGroup) view).getChildAt(k), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void print(String title, Activity activity) {
        List<int[]> places = new ArrayList<>();
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), places, texts);
        List<Integer> order = new ArrayList<>();
        for (int k = 0; k < texts.size(); k++) {
            order.add(k);
        }
        // Orders by top edge, then by left edge: texts at (0,300) and (200,100) print as the
        // second first.
        order.sort((a, b) -> places.get(a)[1] != places.get(b)[1] ? places.get(a)[1] - places.get(b)[1]
                : places.get(a)[0] - places.get(b)[0]);
        System.out.println("== " + title + " (" + activity.getClass().getSimpleName() + ")");
        for (int k : order) {
            System.out.println("  " + texts.get(k));
        }
    }

    private static void collect(View view, List<int[]> places, List<String> texts) {
        // A hidden view is skipped together with all of its children.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            int[] place = new int[2];
            view.getLocationOnScreen(place);
            places.add(place);
            // Newlines become spaces so that each text prints on one line.
            texts.add(((TextView) view).getText().toString().replace('\n', ' '));
        }
        if (view instanceof ViewGroup) {
            for (int k = 0; k < ((ViewGroup) view).getChildCount(); k++) {
                collect(((ViewGroup) view).getChildAt(k), places, texts);
            }
        }
    }
}
