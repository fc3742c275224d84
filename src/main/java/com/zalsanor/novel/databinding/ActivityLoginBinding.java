/*
 * Finds the login layout's nine views once, when the binding is built, and keeps them in final
 * fields, so the screen can use them without null checks. If any id is absent, construction throws
 * with that id's name. Only the view model can be set as a variable, and it is held as a plain
 * Object. bind is the public way to build one.
 */
package com.zalsanor.novel.databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.zalsanor.novel.R;

/**
 * Binding of layout activity_login (the third-party login screen): its views by the ids named
 * after the fields, and the screen's view model as variable 1.
 */
public class ActivityLoginBinding extends ViewDataBinding {
    /** Variable id of the view model (what LoginActivity's getVariableId returns). */
    public static final int VARIABLE_VIEW_MODEL = 1;

    public final ImageView back;
    public final TextView userAgreement;
    public final TextView privacyPolicy;
    public final CheckBox agreementCheck;
    public final TextView agreementTip;
    public final TextView wechatLoginText;
    public final LinearLayout wechatLogin;
    public final LinearLayout qqLogin;
    public final LinearLayout weiboLogin;

    public Object viewModel;

    protected ActivityLoginBinding(View root) {
        // Passes no binding component and no observed fields, so nothing here refreshes the views
        // when the view model changes.
        super(null, root, 0);
        back = required(root, R.id.back);
        userAgreement = required(root, R.id.user_agreement);
        privacyPolicy = required(root, R.id.privacy_policy);
        agreementCheck = required(root, R.id.agreement_check);
        agreementTip = required(root, R.id.agreement_tip);
        wechatLoginText = required(root, R.id.wechat_login_text);
        wechatLogin = required(root, R.id.wechat_login);
        qqLogin = required(root, R.id.qq_login);
        weiboLogin = required(root, R.id.weibo_login);
    }

    @NonNull
    public static ActivityLoginBinding bind(@NonNull View root) {
        return new ActivityLoginBinding(root);
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        // Any variable id other than the view model's is refused with false, and the value is not
        // kept.
        if (variableId == VARIABLE_VIEW_MODEL) {
            viewModel = value;
            return true;
        }
        return false;
    }

    /**
     * findViewById returns null for an id missing from the layout. Throwing here, with the entry
     * name such as "wechat_login", stops construction instead of leaving a null final field that
     * would fail later.
     */
    private static <T extends View> T required(View root, int id) {
        T view = root.findViewById(id);
        if (view == null) {
            throw new NullPointerException("activity_login is missing the view with id "
                    + root.getResources().getResourceEntryName(id));
        }
        return view;
    }
}
