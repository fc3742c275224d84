/*
 * Runs when the user confirms a date in the birthday DatePickerDialog. It formats the date and
 * sends it as the only non-empty field of updateUserInfo. On a successful answer it updates the
 * screen's birthday view, its cached userData and its birthYear, birthMonth and birthDay fields,
 * and sets the activity's result to OK so its caller knows the profile changed. A network failure
 * or a false status shows a toast and leaves the screen unchanged.
 */
package app.core.base.ui.mine;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.text.TextUtils;
import android.widget.DatePicker;

import com.zalsanor.novel.bean.BaseData;
import com.zalsanor.novel.bean.EditMe;
import com.zalsanor.novel.ui.mine.EditPersonalActivity;

import com.app.core.api.ApiService;
import com.app.core.api.DataCallback;
import app.event.ToastUtils2;

import java.util.Locale;

/**
 * The birthday picker's answer on the edit-profile screen: saves the picked date as
 * "yyyy-MM-dd" through user/update/info and, once saved, shows it and makes it the picker's
 * next starting date.
 */
public class BirthdaySetListener implements DatePickerDialog.OnDateSetListener {
    private final EditPersonalActivity activity;

    public BirthdaySetListener(EditPersonalActivity activity) {
        this.activity = activity;
    }

    /**
     * month is zero-based, as DatePickerDialog gives it, so 2001, 6, 15 is sent as "2001-07-15".
     */
    @Override
    public void onDateSet(DatePicker view, final int year, final int month, final int dayOfMonth) {
        // Locale.US keeps the digits ASCII whatever the device language, and %02d pads month and
        // day, so 2001, 0, 5 becomes "2001-01-05".
        final String birthday = String.format(Locale.US, "%d-%02d-%02d", year, month + 1, dayOfMonth);
        ApiService.getInstance().updateUserInfo("", "", "", birthday, "", "", "", "", "",
                new DataCallback<BaseData<EditMe>>() {
                    @Override
                    public void onSuccess(BaseData<EditMe> result) {
                        if (result == null || !result.isStatus()) {
                            String message = result == null ? null : result.getMessage();
                            ToastUtils2.show(activity, TextUtils.isEmpty(message) ? "修改失败" : message);
                            return;
                        }
                        // The value the server saved is preferred; if the answer lacks it, the
                        // locally formatted date is shown instead.
                        String saved = result.getData() == null || TextUtils.isEmpty(result.getData().getBirthday())
                                ? birthday : result.getData().getBirthday();
                        EditPersonalActivity.getBirthdayView(activity).setText(saved);
                        if (activity.userData != null) {
                            activity.userData.setBirthday(saved);
                        }
                        // These fields keep the month zero-based, as the dialog expects when it is
                        // opened again.
                        activity.birthYear = year;
                        activity.birthMonth = month;
                        activity.birthDay = dayOfMonth;
                        activity.setResult(Activity.RESULT_OK);
                    }

                    @Override
                    public void onFail(int code, String message) {
                        ToastUtils2.show(activity, TextUtils.isEmpty(message) ? "修改失败" : message);
                    }
                });
    }
}
