// Stand-in for the city picker library (not served): picks a province, then a city, then a district
// from a small built-in list in three list dialogs.
package com.lljjcoder.style.cityjd;

import android.app.AlertDialog;
import android.content.Context;

import com.lljjcoder.Interface.OnCityItemClickListener;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;

import java.util.List;

/**
 * showCityPicker() lists the provinces; choosing one lists its cities, then that city's districts.
 * The last choice reports all three to the listener's onSelected; "取消" or closing a dialog reports
 * onCancel.
 */
public class JDCityPicker {

    private Context context;
    private JDCityConfig config = new JDCityConfig.Builder().build();
    private OnCityItemClickListener listener;

    public void init(Context context) {
        this.context = context;
    }

    /** Only the three-level show type exists, so the config changes nothing yet. */
    public void setConfig(JDCityConfig config) {
        if (config != null) {
            this.config = config;
        }
    }

    public void setOnCityItemClickListener(OnCityItemClickListener listener) {
        this.listener = listener;
    }

    public void showCityPicker() {
        if (context == null) {
            throw new IllegalStateException("JDCityPicker: call init(Context) first");
        }
        choose("选择省份", CityData.PROVINCES, province ->
                choose("选择城市", province.children, city ->
                        choose("选择区县", city.children, district -> {
                            if (listener != null) {
                                listener.onSelected(new ProvinceBean(province.id, province.name),
                                        new CityBean(city.id, city.name),
                                        new DistrictBean(district.id, district.name));
                            }
                        })));
    }

    private interface Choice {
        void chosen(CityData.Area area);
    }

    private void choose(String title, List<CityData.Area> areas, Choice next) {
        String[] names = new String[areas.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = areas.get(i).name;
        }
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setItems(names, (dialog, which) -> next.chosen(areas.get(which)))
                .setNegativeButton("取消", (dialog, which) -> cancelled())
                .setOnCancelListener(dialog -> cancelled())
                .show();
    }

    private void cancelled() {
        if (listener != null) {
            listener.onCancel();
        }
    }
}
