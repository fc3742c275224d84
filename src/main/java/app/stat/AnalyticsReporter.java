/*
 * Sends analytics events to MobclickAgent with the application context, and tags each one with
 * whether UserManager reports a new user. Both reportEvent overloads build a fresh map holding the
 * IsNewUser flag as "1" or "0", and the second then copies the caller's parameters on top.
 */
package app.stat;

import com.zalsanor.novel.ShuaApplication;
import com.umeng.analytics.MobclickAgent;

import com.app.core.api.UserManager;

import java.util.HashMap;
import java.util.Map;

public class AnalyticsReporter {

    public static AnalyticsReporter instance;


    public static AnalyticsReporter getInstance() {

        if (instance == null) {
            synchronized (AnalyticsReporter.class) {
                if (instance == null) {
                    instance = new AnalyticsReporter();
                }
            }
        }
        return instance;
    }


    public void reportEvent(String id){
        Map<String,Object> map = new HashMap<>();
        if(UserManager.getInstance().isNewUser()){
            map.put("IsNewUser", "1");
        }else{
            map.put("IsNewUser", "0");
        }
        MobclickAgent.onEventObject(ShuaApplication.getContext(), id, map);
    }

    /**
     * The caller's entries are copied after the flag, so a paramsMap with its own IsNewUser key
     * replaces the computed value; a null map sends the flag alone.
     */
    public void reportEvent(String id, Map<String,Object> paramsMap){
        Map<String,Object> newMap = new HashMap<>();
        if(UserManager.getInstance().isNewUser()){
            newMap.put("IsNewUser", "1");
        }else{
            newMap.put("IsNewUser", "0");
        }
        if(paramsMap != null){
            newMap.putAll(paramsMap);
        }
        MobclickAgent.onEventObject(ShuaApplication.getContext(), id, newMap);
    }

}
