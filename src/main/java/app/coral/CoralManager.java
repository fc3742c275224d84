/*
 * Keeps one shared instance that holds a package name and a CoralDownload, and reports whether
 * that package is installed on the device. Callers must set the package name before checking;
 * until then the install check returns false.
 */
package app.coral;

import android.text.TextUtils;

import com.zalsanor.novel.ShuaApplication;
import com.zalsanor.novel.advert.coral.CoralDownload;

import common.utils.AppPackageUtils;

public class CoralManager {

    public static CoralManager instance = null;

    public String packageName;

    public CoralDownload download;


    public static CoralManager getInstance() {
        if (instance == null) {
            synchronized (CoralManager.class) {
                if (instance == null) {
                    instance = new CoralManager();
                }
            }
        }
        return instance;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }


    public String getPackageName() {
        return packageName;
    }

    /**
     * A null or empty packageName returns false without asking the system; otherwise any install
     * state ranked at or above AppPackageUtils.STATE_INSTALLED counts as installed.
     */
    public boolean isAppInstalled(){
        if(TextUtils.isEmpty(packageName)){
            return false;
        }
        return (AppPackageUtils.getInstallState(ShuaApplication.getContext(),packageName) >= AppPackageUtils.STATE_INSTALLED);
    }

    public CoralDownload getDownload() {
        return download;
    }

    public void setDownload(CoralDownload download) {
        this.download = download;
    }

    public void reset() {

    }
}
