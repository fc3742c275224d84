/*
 * The static field is read on every call, so settings loaded later are seen at once without any
 * caching here.
 */
package lib.app.core.util;

import com.zalsanor.novel.ShuaApplication;
import com.zalsanor.novel.bean.SuperDouble;

/**
 * The super-double settings from the app's config (setting/init, kept by MainActivity in
 * ShuaApplication.superDouble). Never null: before the config has loaded, empty settings.
 */
public class ConfigHelper {

    public static SuperDouble getConfig() {
        SuperDouble config = ShuaApplication.superDouble;
        // Before loading, each call gets a separate new object.
        return config != null ? config : new SuperDouble();
    }
}
