/*
 * Shows at most one server-configured popup per position for the life of the process, tracked in a
 * shared set of positions already shown. showPopup fetches the whole popup list on every call, and
 * find picks the first item whose position matches. display then builds a CommonPopup with the
 * title, an optional image and a confirm button. The button's label and action depend on whether
 * the item has a link.
 */
package app.coral;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.ImageView;

import com.app.core.api.ApiService;
import com.app.core.api.DataCallback;
import com.lxj.xpopup.XPopup;
import com.zalsanor.novel.bean.BaseData;
import com.zalsanor.novel.bean.advert.ActivityPopupConfigBean;
import com.zalsanor.novel.ui.popup.CommonPopup;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.event.ImageLoader2;
import app.novel.core.ui.dialog.PopupListener;
import lib.app.common.web.ActivityOpenUtil;

/**
 * Activity popups the server places on pages ("popup_mine", "popup_hot"): popup/list names, for
 * each position, a title, an image and a link. showPopup shows the one for the position, at most
 * once per app run; its button opens the link. A position with no popup shows nothing.
 */
public class PopupManager {

    private static final PopupManager INSTANCE = new PopupManager();

    /**
     * Holds the positions already displayed. The set only grows, so a shown position stays
     * suppressed until the process ends.
     */
    private final Set<String> shown = new HashSet<>();

    public static PopupManager getInstance() {
        return INSTANCE;
    }

    public void showPopup(Activity activity, String position) {
        // This early check saves a request for a position already shown. It is repeated after the
        // answer because two calls can both pass it before either answer arrives.
        if (activity == null || TextUtils.isEmpty(position) || shown.contains(position)) {
            return;
        }
        ApiService.getInstance().getPopupList(new DataCallback<BaseData<ActivityPopupConfigBean>>() {
            @Override
            public void onSuccess(BaseData<ActivityPopupConfigBean> data) {
                ActivityPopupConfigBean.PopupItem item = find(data, position);
                // The activity may have closed while the list was loading, so a finishing or
                // destroyed activity is skipped. The position is then not marked, so a later call
                // can still show it.
                if (item == null || shown.contains(position)
                        || activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }
                shown.add(position);
                display(activity, item);
            }
        });
    }

    private static ActivityPopupConfigBean.PopupItem find(BaseData<ActivityPopupConfigBean> data, String position) {
        // A false status or missing data is treated the same as having no popup for the position.
        if (data == null || !data.isStatus() || data.getData() == null) {
            return null;
        }
        List<ActivityPopupConfigBean.PopupItem> list = data.getData().getList();
        if (list == null) {
            return null;
        }
        for (ActivityPopupConfigBean.PopupItem item : list) {
            // Null items are skipped, and if the list repeats a position, the first match wins.
            if (item != null && position.equals(item.getPosition())) {
                return item;
            }
        }
        return null;
    }

    private static void display(Activity activity, ActivityPopupConfigBean.PopupItem item) {
        String link = item.getLink();
        // Without a link the confirm button only closes the notice; with a link it also opens it
        // through openH5orCPS.
        CommonPopup popup = new CommonPopup(activity, item.getTitle(),
                TextUtils.isEmpty(link) ? "我知道了" : "立即前往", "", "activity");
        popup.setPopupListener(new PopupListener() {
            @Override
            public void onConfirm() {
                if (!TextUtils.isEmpty(link)) {
                    ActivityOpenUtil.getInstance().openH5orCPS(activity, link);
                }
            }

            @Override
            public void onClose() {
            }
        });
        if (!TextUtils.isEmpty(item.getImg())) {
            // The popup's picture goes where a popup shows its advert.
            ImageView image = new ImageView(activity);
            image.setAdjustViewBounds(true);
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            ImageLoader2.load(activity, item.getImg(), image);
            popup.showAd(image);
        }
        new XPopup.Builder(activity).asCustom(popup).show();
    }
}
