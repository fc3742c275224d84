// Stand-in for the dhcw ad SDK's native render item (not served).
package com.dhcw.sdk;

public class BDAdvanceNativeRenderItem {

    public void destroy() {
    }
}
