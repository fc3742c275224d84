/*
 * The dialog builds its layout in code in onCreate: a white vertical column with the close mark
 * pushed to the right, a red title, and a red button showing the given text. The listener field is
 * read at click time, so it may be set any time before a click, or left null.
 */
package lib.novel.app.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.novel.core.ui.dialog.PopupListener;

/**
 * The new user's reward offer: the button (its text given) confirms, the close mark closes; each
 * dismisses first and then tells the listener.
 */
public class RewardDialog extends Dialog {

    private final String buttonText;
    /**
     * Null means a click only dismisses.
     */
    private PopupListener listener;

    public RewardDialog(Activity activity, String buttonText) {
        super(activity);
        this.buttonText = buttonText;
    }

    public void setListener(PopupListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 16 dp in whole pixels, truncated: density 2.75 gives 44.
        int pad = (int) (16 * getContext().getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setPadding(pad, pad, pad, pad);
        root.setBackgroundColor(Color.WHITE);

        TextView close = new TextView(getContext());
        close.setText("×");
        close.setTextSize(20);
        close.setTextColor(Color.DKGRAY);
        close.setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onClose();
            }
        });
        // Weight 0 takes no extra space; the gravity set next moves only this child to the end,
        // overriding the root's centring for it.
        root.addView(close, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, 0));
        ((LinearLayout.LayoutParams) close.getLayoutParams()).gravity = Gravity.END;

        TextView title = new TextView(getContext());
        title.setText("新人红包");
        title.setTextSize(20);
        title.setTextColor(Color.parseColor("#E53935"));
        root.addView(title);

        TextView confirm = new TextView(getContext());
        confirm.setText(buttonText);
        confirm.setTextSize(16);
        confirm.setTextColor(Color.WHITE);
        confirm.setBackgroundColor(Color.parseColor("#E53935"));
        // Twice the base sideways and half of it vertically: with pad 44 that is 88 and 22.
        confirm.setPadding(pad * 2, pad / 2, pad * 2, pad / 2);
        confirm.setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onConfirm();
            }
        });
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // Only the button has a top margin, one pad below the title.
        lp.topMargin = pad;
        root.addView(confirm, lp);
        // Built here, not in the constructor, so the views exist only once the dialog is created.
        setContentView(root);
    }
}
