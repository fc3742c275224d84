/*
 * Fetches two server configurations asynchronously and keeps what they return. The float config
 * goes into ShuaApplication.floatConfig, and the super-double conditions go into this singleton's
 * field. loadAll only starts both requests, and they can finish in either order. Until a
 * successful answer arrives, getSuperDoubleCond returns null.
 */
package app.advert;

import com.app.core.api.ApiService;
import com.app.core.api.DataCallback;
import com.zalsanor.novel.ShuaApplication;
import com.zalsanor.novel.bean.BaseData;
import com.zalsanor.novel.bean.SuperDoubleCond;
import com.zalsanor.novel.bean.advert.AdvertConfigList;

/**
 * Loads the server's advert and super-double configuration at start.
 */
public class ConfigLoader {

    private static final ConfigLoader INSTANCE = new ConfigLoader();
    private SuperDoubleCond superDoubleCond;

    public static ConfigLoader getInstance() {
        return INSTANCE;
    }

    /** Everything a logged-in user's screens read. */
    public void loadAll() {
        loadAdvertConfig();
        loadSuperDoubleConfig();
    }

    /** The advert sources and the floating icon (ShuaApplication.getFloatConfig()). */
    public void loadAdvertConfig() {
        ApiService.getInstance().getAdvertSourceData(new DataCallback<BaseData<AdvertConfigList>>() {
            @Override
            public void onSuccess(BaseData<AdvertConfigList> data) {
                // An answer without data leaves the earlier float config in place instead of
                // clearing it; the super-double load below behaves the same way.
                if (data != null && data.getData() != null) {
                    ShuaApplication.floatConfig = data.getData().getFloatConfig();
                }
            }
        });
    }

    public void loadSuperDoubleConfig() {
        ApiService.getInstance().getSuperDoubleCond(new DataCallback<BaseData<SuperDoubleCond>>() {
            @Override
            public void onSuccess(BaseData<SuperDoubleCond> data) {
                if (data != null && data.getData() != null) {
                    superDoubleCond = data.getData();
                }
            }
        });
    }

    /**
     * Returns null before the first successful load, so callers must handle that case.
     */
    public SuperDoubleCond getSuperDoubleCond() {
        return superDoubleCond;
    }
}
