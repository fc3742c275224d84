/*
 * Shows the about screen: a toolbar title, the current version and three rows. One row opens the
 * official website in MineH5Activity, one copies the support email address to the clipboard, and
 * one asks Bugly to check for an app update. initView looks up the views and makes this activity
 * the click listener for all three rows, and onClick picks the action by view id.
 */
package com.zalsanor.novel.ui.mine;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.zalsanor.novel.base.BaseActivity1;
import com.luck.picture.lib.R;
import com.tencent.bugly.beta.Beta;

import api.request.AppConstants;

public class AboutActivity extends BaseActivity1 implements View.OnClickListener {
    public Toolbar toolbar;
    public TextView titleView,versionText;
    public LinearLayout websiteLayout,emailLayout,updateLayout;
    @Override
    public int getLayoutId() {
        return com.zalsanor.novel.R.layout.activity_about;
    }

    @Override
    public void initView() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The title id comes from a different R class than the other views, so layout changes must
        // keep that id in the matching resources.
        titleView = (TextView) findViewById(com.iBookStar.R.id.tv_title);
        setupToolbar(toolbar, true, "");
        titleView.setText("关于火爆小说");
        versionText = findViewById(com.zalsanor.novel.R.id.tvVersion1);
        websiteLayout = findViewById(com.zalsanor.novel.R.id.llToCD);
        emailLayout = findViewById(com.zalsanor.novel.R.id.llToEmail);
        updateLayout = findViewById(com.zalsanor.novel.R.id.llToUpdate);
        websiteLayout.setOnClickListener(this);
        emailLayout.setOnClickListener(this);
        updateLayout.setOnClickListener(this);
        versionText.setText("当前版本："+getVersionName());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case com.zalsanor.novel.R.id.llToCD:
                // The website URL is sent under the "money" extra key, so MineH5Activity must read
                // it with that same key.
                startActivity(new Intent(AboutActivity.this, MineH5Activity.class).
                        putExtra("money", AppConstants.OFFICIAL_WEBSITE_URL).putExtra("title","火爆小说官网"));
                break;
            case com.zalsanor.novel.R.id.llToEmail:
                copyToClipboard("service@app.example");
                Toast.makeText(this, "复制成功", Toast.LENGTH_SHORT).show();
                break;
            case com.zalsanor.novel.R.id.llToUpdate:
                // Hands the update check to the Bugly upgrade module, which then drives any prompt
                // itself.
                Beta.checkUpgrade();
                break;
        }
    }
    private void copyToClipboard(String content){
        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // 将文本内容放到系统剪贴板里。
        ClipData clipData = ClipData.newPlainText(null, content);
        clipboard.setPrimaryClip(clipData);
    }
}
