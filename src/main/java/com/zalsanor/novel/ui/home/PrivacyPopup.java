/*
 * Builds a centred consent dialog that shows a permissions notice and asks the user to accept the
 * user agreement and privacy policy. During onCreate it binds the layout's text views and sets the
 * title to a styled string whose two bracketed titles open H5Activity on the matching policy page.
 * Confirm records acceptance through UserManager, calls any registered listener and closes the
 * dialog. Cancel finishes the host activity.
 */
package com.zalsanor.novel.ui.home;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zalsanor.novel.R;
import com.zalsanor.novel.ui.gift.H5Activity;
import com.lxj.xpopup.core.CenterPopupView;

import api.request.AppConstants;
import com.app.core.api.UserManager;
import app.novel.core.ui.dialog.PopupListener;

public class PrivacyPopup extends CenterPopupView {
    /**
     * Host activity, used both to launch the policy pages and to be finished when the user
     * cancels.
     */
    public Activity activity;
    public TextView contentView, confirmView, cancelView, policyView, protocolView, titleView;
    /**
     * Optional. Only confirm uses it, and it is checked for null first, so skipping
     * setPopupListener is allowed.
     */
    public PopupListener popupListener;

    public PrivacyPopup(@NonNull Activity activity) {
        super(activity);
        this.activity = activity;
    }


    /**
     * Styles and links two ranges of the title sentence; each range gets an underline, a click
     * action and a blue colour, all as exclusive-exclusive spans so text typed at their edges is
     * not styled.
     */
    private SpannableString getClickableSpan() {
        // The span offsets below are tied to this literal: the sentence is 37 chars long, so the
        // second range ends exactly at its length. Rewording it means recounting every offset, and
        // an end past the length makes setSpan throw.
        SpannableString spanStr = new SpannableString("为了让您更好地使用火爆，请充分阅读并理解《用户服务协议》和《隐私政策协议》");
        // 20..28 is the user agreement title, 29..37 the privacy policy title
        spanStr.setSpan(new UnderlineSpan(), 20, 28, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // Passes the page URL under the extra key "money" together with a page title;
                // H5Activity must read the same key.
                activity.startActivity(new Intent(activity, H5Activity.class).putExtra("money", AppConstants.USER_AGREEMENT_URL).putExtra("title", "火爆用户协议"));
            }
        };
        spanStr.setSpan(clickableSpan, 20, 28, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#55AEE2"));
        spanStr.setSpan(foregroundColorSpan, 20, 28, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        spanStr.setSpan(new UnderlineSpan(), 29, 37, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ClickableSpan clickableSpan1 = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                activity.startActivity(new Intent(activity, H5Activity.class).putExtra("money", AppConstants.PRIVACY_POLICY_URL).putExtra("title", "火爆隐私政策"));
            }
        };
        // Same page and extras as protocolView's click handler, so both ways of opening the
        // privacy page lead to the same screen.
        spanStr.setSpan(clickableSpan1, 29, 37, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan foregroundColorSpan1 = new ForegroundColorSpan(Color.parseColor("#55AEE2"));
        spanStr.setSpan(foregroundColorSpan1, 29, 37, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanStr;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        contentView = (TextView) findViewById(R.id.tvContent);
        cancelView = findViewById(R.id.tvCancel);
        confirmView = (TextView) findViewById(R.id.tvConfirm);
        policyView = findViewById(R.id.tvtoPolicy);
        protocolView = findViewById(R.id.tvtoProtocol);
        titleView = findViewById(R.id.tvTitle1);

        contentView.setText("　　1.在仅浏览时,为保障服务所需,我们会申请系统权限收集设备信息、日志信息,用于信息推送和安全风控,并申请存储权限,用于下载短视频及缓存相关文件。\n" +
                "　　2.为了基于你的所在位置向你推荐内容、在你的个人主页显示位置信息,或经你选择在你发布的视频中显示位置信息,我们可能会申请位置权限。\n" +
                "　　3.为了帮你发现更多好友,我们可能会申请通讯录权限。\n" +
                "　　4.我们尊重你的选择权,如果你不希望被推荐给好友,你可以在“我设置-隐私设置”中随时关闭。\n" +
                "　　5.为帮助你在APP中拨打投诉电话或其他咨询热线,我们可能会申请拨打电话权限,该权限不会收集隐私信息,且仅在你使用前述功能时使用。\n" +
                "　　6.通讯录、GPS、 摄像头、麦克风、相册等敏感权限均不会默认开启,只有经过明示授权才会为实现功能或服务时使用,你均可以拒绝且不影响你继续使用火爆。");
        // LinkMovementMethod extends the scrolling movement method, so the long notice can be
        // scrolled inside its view.
        contentView.setMovementMethod(LinkMovementMethod.getInstance());
        titleView.setText(getClickableSpan());
        // Without a LinkMovementMethod the ClickableSpans from getClickableSpan would be drawn but
        // never receive taps.
        titleView.setMovementMethod(LinkMovementMethod.getInstance());
        confirmView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The acceptance flag is stored before the listener runs, so code in onConfirm
                // already sees the policy as accepted.
                UserManager.getInstance().setPrivacyAccepted(true);
                if (popupListener != null) {
                    popupListener.onConfirm();
                }
                dismiss();
            }
        });

        policyView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.startActivity(new Intent(activity, H5Activity.class).putExtra("money", AppConstants.PRIVACY_POLICY_URL).putExtra("title", "火爆隐私政策"));
            }
        });

        protocolView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.startActivity(new Intent(activity, H5Activity.class).putExtra("money", AppConstants.USER_AGREEMENT_URL).putExtra("title", "火爆用户协议"));
            }
        });

        cancelView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel never dismisses the dialog itself; it finishes the whole host activity.
                activity.finish();
            }
        });
    }

    public void setPopupListener(PopupListener popupListener) {
        this.popupListener = popupListener;
    }

    @Override
    public int getImplLayoutId() {
        // The layout must contain tvContent, tvCancel, tvConfirm, tvtoPolicy, tvtoProtocol and
        // tvTitle1, or the lookups in onCreate return null.
        return R.layout.privacy_popup;
    }
}
