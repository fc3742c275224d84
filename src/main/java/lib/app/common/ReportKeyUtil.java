package lib.app.common;

import android.text.TextUtils;

/**
 * The key an advert report is filed under: the advert type, followed by "_" and the report plan
 * id when there is one (e.g. "TASK", "TASK_12").
 */
public class ReportKeyUtil {

    public static String build(String advertType, String reportId) {
        // A null type becomes empty, so build(null, "12") gives "_12"; a null or empty report id
        // returns the type alone.
        String type = advertType == null ? "" : advertType;
        if (TextUtils.isEmpty(reportId)) {
            return type;
        }
        return type + "_" + reportId;
    }
}
