// Stand-in for the NewbieGuide library (not served, short names kept): the entry point.
package j.c.a.a;

import androidx.fragment.app.Fragment;

/** a(fragment) starts a guide builder over the fragment's activity. */
public final class b_2 {

    private b_2() {
    }

    public static j.c.a.a.d.a a(Fragment fragment) {
        return new j.c.a.a.d.a(fragment);
    }
}
