// Stand-in for the GSY video player's option builder subclass (minified name j.t.b.h.a; library not served).
package j.t.b.h;

import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;

/** The option builder as the app creates it directly. */
public class a extends GSYVideoOptionBuilder {
}
