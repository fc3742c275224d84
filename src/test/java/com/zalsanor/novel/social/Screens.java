/*
 * Helpers for the social screen tests that make Robolectric screens behave as in the app. open()
 * builds and sets up an activity, then settle() runs the main looper while pausing on real time so
 * that requests in flight can deliver. fragment() finds a fragment by the tag equal to its class
 * name. row() forces a layout so the RecyclerView has bound holders to return, and clickText()
 * taps the topmost view showing a text.
 */
package com.zalsanor.novel.social;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** Helpers shared by the social screens' tests. */
final class Screens {

    private Screens() {
    }

    /** Runs the main looper for a while, so that requests in flight have landed. */
    static void settle() {
        // Eight rounds of 100 ms looper time with a 40 ms real sleep each: 800 ms of simulated
        // time and about 320 ms of real time, so results from other threads can post and then run.
        for (int k = 0; k < 8; k++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            try {
                Thread.sleep(40);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Starts the activity as the app would, and lets its first frames and requests run. */
    static <A extends android.app.Activity> A open(Class<A> type, android.content.Intent intent) {
        A activity = org.robolectric.Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return activity;
    }

    /** The fragment the activity added under its class name. */
    static <T> T fragment(androidx.fragment.app.FragmentActivity activity, Class<T> type) {
        // A missing fragment gives null, and casting null returns null rather than throwing.
        return type.cast(activity.getSupportFragmentManager().findFragmentByTag(type.getName()));
    }

    /** Clicks the last shown view with the text (a popup's entry lies over the screen). */
    static void clickText(android.app.Activity activity, String text) {
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        if (found.isEmpty()) {
            throw new AssertionError("no view shows " + text);
        }
        found.get(found.size() - 1).performClick();
    }

    /** A row's view at the position, after the list has laid out. */
    static View row(RecyclerView list, int position) {
        // An exact 1080x1920 measure and layout make the list bind holders; without it, or for a
        // position outside that area, findViewHolderForAdapterPosition returns null and the call
        // fails.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
