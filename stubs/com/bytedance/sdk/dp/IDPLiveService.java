// Stand-in for the content SDK's live service type (not served).
package com.bytedance.sdk.dp;

public interface IDPLiveService {
}
