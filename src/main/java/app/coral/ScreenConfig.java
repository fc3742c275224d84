/*
 * A shared holder for the last ConfigInfo passed to applyConfig. getConfig returns null before the
 * first call, and otherwise exactly what was passed, null included.
 */
package app.coral;

import com.zalsanor.novel.bean.ConfigInfo;

/**
 * The start-up configuration (setting/init) as last applied.
 */
public class ScreenConfig {

    private static final ScreenConfig INSTANCE = new ScreenConfig();
    private ConfigInfo config;

    public static ScreenConfig getInstance() {
        return INSTANCE;
    }

    public void applyConfig(ConfigInfo config) {
        this.config = config;
    }

    public ConfigInfo getConfig() {
        return config;
    }
}
