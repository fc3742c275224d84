/*
 * Shows the location popup layout on a transparent window and passes its two taps to an optional
 * PopupListener. The action text reports confirm and the close icon reports close. Each tap
 * dismisses the dialog first and then calls the listener, if one is set.
 */
package app.novel.core.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zalsanor.novel.R;

public class LocationPopupDialog extends Dialog {
    public TextView actionText;
    public ImageView closeIcon;

    public PopupListener listener;

    public LocationPopupDialog(@NonNull Context context) {
        super(context);
    }

    public void setListener(PopupListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.popup_location);

        try {
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        } catch (Exception ignore) {
        }

        // Views are bound only here, so these fields stay null until the dialog is first shown.
        actionText = findViewById(R.id.tv_no);
        closeIcon = findViewById(R.id.iv_cacel);

        // Dismissal comes before the callback, so the listener always runs with the dialog already
        // closing.
        actionText.setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onConfirm();
            }
        });

        closeIcon.setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onClose();
            }
        });
    }
}
