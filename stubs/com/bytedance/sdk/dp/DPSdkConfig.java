// Stand-in for the content SDK's configuration type (not served).
package com.bytedance.sdk.dp;

public class DPSdkConfig {
}
