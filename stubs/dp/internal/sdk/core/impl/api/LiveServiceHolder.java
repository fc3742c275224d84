// Stand-in for the content SDK's live service holder (not served).
package dp.internal.sdk.core.impl.api;

import com.bytedance.sdk.dp.IDPLiveService;

public class LiveServiceHolder {
    public static IDPLiveService liveService;
}
