// Stand-in for the content SDK's internal service holder (not served): no widget factory until an SDK sets one.
package dp.internal.sdk.core.impl.api;

import com.bytedance.sdk.dp.IDPWidgetFactory;

public class ApiService {
    public static IDPWidgetFactory widgetFactory;
}
