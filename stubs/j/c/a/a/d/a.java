// Stand-in for the NewbieGuide library (not served, short names kept): the guide builder.
package j.c.a.a.d;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

/**
 * a(label) names the guide; a(true) shows it every time (otherwise once per label); a(page) adds
 * a page; a(listener) / a(pageListener) set the listeners; b() shows it and returns its controller.
 */
public class a {

    private final Fragment fragment;
    private String label;
    private boolean alwaysShow;
    private final List<j.c.a.a.g.a> pages = new ArrayList<>();
    private j.c.a.a.f.b_2 guideListener;
    private j.c.a.a.f.e_2 pageListener;

    public a(Fragment fragment) {
        this.fragment = fragment;
    }

    public a a(String label) {
        this.label = label;
        return this;
    }

    public a a(boolean alwaysShow) {
        this.alwaysShow = alwaysShow;
        return this;
    }

    public a a(j.c.a.a.g.a page) {
        pages.add(page);
        return this;
    }

    public a a(j.c.a.a.f.b_2 listener) {
        guideListener = listener;
        return this;
    }

    public a a(j.c.a.a.f.e_2 listener) {
        pageListener = listener;
        return this;
    }

    /** Shows the guide (after the current layout pass) and returns its controller. */
    public b_2 b() {
        b_2 controller = new b_2(fragment.getActivity(), label, alwaysShow, pages, guideListener, pageListener);
        controller.start();
        return controller;
    }
}
