/*
 * Looks up every view of the bind-phone layout once, in the constructor, and keeps it in a final
 * field, so the screen reads the fields without null checks. A missing id fails construction at
 * once, naming the id. setVariable stores the view model untyped and accepts no other variable.
 * bind is the public way to build one.
 */
package com.zalsanor.novel.databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.zalsanor.novel.R;

/**
 * Binding of layout activity_bind_phone (binding a phone number to a third-party login). The
 * fields keep the short names the screen uses, and so do the view ids: a agreement checkbox,
 * b code input, j phone input, d avatar, e back, i login button, n send-code button, o name,
 * p tips, q privacy link, r agreement link. The screen's view model is variable 1.
 */
public class ActivityBindPhoneBinding extends ViewDataBinding {
    /** Variable id of the view model (what BindPhoneActivity's getVariableId returns). */
    public static final int VARIABLE_VIEW_MODEL = 1;

    public final CheckBox a;
    public final EditText b;
    public final ImageView d;
    public final ImageView e;
    public final TextView i;
    public final EditText j;
    public final TextView n;
    public final TextView o;
    public final TextView p;
    public final TextView q;
    public final TextView r;

    public Object viewModel;

    protected ActivityBindPhoneBinding(View root) {
        // No binding component and zero observed fields are passed, so a change in the view model
        // does not update these views by itself.
        super(null, root, 0);
        a = required(root, R.id.a);
        b = required(root, R.id.b);
        d = required(root, R.id.d);
        e = required(root, R.id.e);
        i = required(root, R.id.i);
        j = required(root, R.id.j);
        n = required(root, R.id.n);
        o = required(root, R.id.o);
        p = required(root, R.id.p);
        q = required(root, R.id.q);
        r = required(root, R.id.r);
    }

    @NonNull
    public static ActivityBindPhoneBinding bind(@NonNull View root) {
        return new ActivityBindPhoneBinding(root);
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        // Only the view model id is accepted; returning false tells the caller the variable does
        // not belong to this layout.
        if (variableId == VARIABLE_VIEW_MODEL) {
            viewModel = value;
            return true;
        }
        return false;
    }

    /**
     * findViewById gives null for an id that is not in the layout. The exception names the id by
     * its resource entry name, for example "j" for the phone input, so the failure shows which
     * view is missing.
     */
    private static <T extends View> T required(View root, int id) {
        T view = root.findViewById(id);
        if (view == null) {
            throw new NullPointerException("activity_bind_phone is missing the view with id "
                    + root.getResources().getResourceEntryName(id));
        }
        return view;
    }
}
