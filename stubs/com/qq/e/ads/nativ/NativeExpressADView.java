// Stand-in for the GDT ad SDK's native express ad view (not served): an empty frame the host adds to its list.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.widget.FrameLayout;

public class NativeExpressADView extends FrameLayout {

    public NativeExpressADView(Context context) {
        super(context);
    }
}
