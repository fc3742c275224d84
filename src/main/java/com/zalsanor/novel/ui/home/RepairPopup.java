/*
 * Centred dialog that shows a caller-supplied title and message. Its only button finishes the host
 * activity, so closing the notice also leaves that screen.
 */
package com.zalsanor.novel.ui.home;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zalsanor.novel.R;
import com.lxj.xpopup.core.CenterPopupView;

public class RepairPopup extends CenterPopupView {
    public Activity activity;
    public TextView contentView, titleView;
    public String titleText;
    public String contentText;


    /**
     * Both texts are held until onCreate, which runs after the layout is inflated, because only
     * then do the views exist.
     */
    public RepairPopup(@NonNull Activity activity, String titleText, String contentText) {
        super(activity);
        this.activity = activity;
        this.titleText = titleText;
        this.contentText = contentText;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        titleView = findViewById(R.id.tvTitle);
        contentView = findViewById(R.id.tvContent);
        // Joining with "" turns a null argument into the literal text "null" instead of throwing.
        titleView.setText("" + titleText);
        contentView.setText("" + contentText);
        findViewById(R.id.tvConfirm).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finishes the activity rather than calling dismiss, so the user cannot go back to
                // the screen behind the notice.
                activity.finish();
            }
        });
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.repair_popup;
    }
}
