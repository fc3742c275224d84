// Stand-in for the content SDK's widget factory type (not served).
package com.bytedance.sdk.dp;

public interface IDPWidgetFactory {
}
