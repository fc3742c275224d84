/*
 * Shows the repair popup as soon as the screen is created. Back presses and outside taps cannot
 * dismiss it, so only the popup's own button ends it.
 */
package com.zalsanor.novel.ui.repair;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.lxj.xpopup.XPopup;
import com.zalsanor.novel.ui.home.RepairPopup;

/**
 * Opened when the server answers 407: the repair notice, whose button closes the app's screen.
 */
public class RepairActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new XPopup.Builder(this).dismissOnBackPressed(false).dismissOnTouchOutside(false)
                .asCustom(new RepairPopup(this, "系统维护", "服务器正在维护，请稍后再试")).show();
    }
}
