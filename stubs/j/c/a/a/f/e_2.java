// Stand-in for the NewbieGuide library (not served, short names kept): guide page change listener.
package j.c.a.a.f;

public interface e_2 {

    /** The page at this index (from 0) is now shown. */
    void a(int page);
}
