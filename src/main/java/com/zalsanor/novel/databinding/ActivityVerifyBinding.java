/*
 * Binds the SMS code layout by looking up its seven views in the constructor and holding them in
 * final fields. A missing view stops construction with an exception that names the id. setVariable
 * keeps only the view model, as an untyped Object. bind is the public way to build one.
 */
package com.zalsanor.novel.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.zalsanor.novel.R;

/**
 * Binding of layout activity_verify (the SMS code screen): its views by the ids named after the
 * fields, and the screen's view model as variable 1.
 */
public class ActivityVerifyBinding extends ViewDataBinding {
    /** Variable id of the view model (what VerifyActivity's getVariableId returns). */
    public static final int VARIABLE_VIEW_MODEL = 1;

    public final ImageView backButton;
    public final TextView agreementButton;
    public final TextView privacyButton;
    public final TextView resendButton;
    public final TextView loginButton;
    public final EditText codeInput;
    public final TextView hintView;

    public Object viewModel;

    protected ActivityVerifyBinding(View root) {
        // No binding component and zero observed fields, so the code input and hint are not
        // updated from the view model automatically.
        super(null, root, 0);
        backButton = required(root, R.id.back_button);
        agreementButton = required(root, R.id.agreement_button);
        privacyButton = required(root, R.id.privacy_button);
        resendButton = required(root, R.id.resend_button);
        loginButton = required(root, R.id.login_button);
        codeInput = required(root, R.id.code_input);
        hintView = required(root, R.id.hint_view);
    }

    @NonNull
    public static ActivityVerifyBinding bind(@NonNull View root) {
        return new ActivityVerifyBinding(root);
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        // Returns true only for the view model id; any other id leaves viewModel unchanged and
        // returns false.
        if (variableId == VARIABLE_VIEW_MODEL) {
            viewModel = value;
            return true;
        }
        return false;
    }

    /**
     * Turns a null from findViewById into an exception that names the resource entry, for example
     * "code_input", at the moment the binding is built.
     */
    private static <T extends View> T required(View root, int id) {
        T view = root.findViewById(id);
        if (view == null) {
            throw new NullPointerException("activity_verify is missing the view with id "
                    + root.getResources().getResourceEntryName(id));
        }
        return view;
    }
}
