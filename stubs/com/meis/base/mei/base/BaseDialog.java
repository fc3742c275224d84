// Stand-in for MeiBase's dialog (not served): a DialogFragment with the layout r0(), the views hook t0()
// and s0() once shown.
package com.meis.base.mei.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

public class BaseDialog extends DialogFragment {

    /** The layout. */
    public int r0() {
        return 0;
    }

    /** The views. */
    public void t0() {
    }

    /** After the dialog shows. */
    public void s0() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(r0(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        t0();
    }

    @Override
    public void onStart() {
        super.onStart();
        s0();
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T f(int id) {
        return getView() == null ? null : (T) getView().findViewById(id);
    }
}
