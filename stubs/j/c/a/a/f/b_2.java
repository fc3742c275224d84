// Stand-in for the NewbieGuide library (not served, short names kept): guide shown / removed listener.
package j.c.a.a.f;

public interface b_2 {

    /** The guide was shown. */
    void a(j.c.a.a.d.b_2 controller);

    /** The guide was removed. */
    void b(j.c.a.a.d.b_2 controller);
}
