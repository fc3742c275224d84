/*
 * Base for activities with a data-binding layout. onCreate inflates the layout, sets it as
 * content, creates the view model, and binds it to the variable named by getVariableId. It then
 * sets the light status bar colour and calls initViews before initData, so both can use binding
 * and viewModel. The toolbar's up button is sent to onBackPressed.
 */
package com.zalsanor.novel.base;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModel;

import com.aliyun.svideo.base.utils.Eyes;
import com.zalsanor.novel.R;

public abstract class BasicActivity<V extends ViewDataBinding, VM extends ViewModel> extends AppCompatActivity {

    public V binding;
    public VM viewModel;

    public abstract int getVariableId();

    public abstract int getLayoutId();

    public void initData() {
    }

    public void initViews() {
    }

    public abstract VM createViewModel();

    public void setupToolbar(Toolbar toolbar, boolean showBackBtn, String title) {
        toolbar.setTitle(title);
        setSupportActionBar(toolbar);
        // getSupportActionBar returns the toolbar only after setSupportActionBar, so the order of
        // these two calls matters.
        getSupportActionBar().setDisplayHomeAsUpEnabled(showBackBtn);
    }

    private void initBinding() {
        binding = DataBindingUtil.inflate(getLayoutInflater(), getLayoutId(), null, false);
        setContentView(binding.getRoot());
        // Created after the binding exists, because setVariable needs both.
        viewModel = createViewModel();
        binding.setVariable(getVariableId(), viewModel);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before content is added, so this must
        // stay ahead of initBinding's setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        initBinding();
        Eyes.setStatusBarLightMode(this, getResources().getColor(R.color.colorPrimary));
        initViews();
        initData();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the up arrow shown when setupToolbar passes showBackBtn as true.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
