/*
 * Answers feature switches from the config that ShuaApplication keeps in memory.
 */
package app.event;

import com.zalsanor.novel.ShuaApplication;
import com.zalsanor.novel.bean.SuperDouble;

/**
 * Switches from the app's config (setting/init).
 */
public class ConfigManager {

    /** Whether super double is on: the config's super_double status; off until it has loaded. */
    public static boolean isSuperDoubleOpen() {
        // Read once into a local so that the null test and isStatus see the same object.
        SuperDouble superDouble = ShuaApplication.superDouble;
        return superDouble != null && superDouble.isStatus();
    }
}
