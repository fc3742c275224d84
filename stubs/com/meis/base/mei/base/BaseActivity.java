// Stand-in for MeiBase's base activity (not served): lays out getLayoutId(), then initView() and
// initData(); hosts fragments tagged by class name; asks the fragments before going back.
package com.meis.base.mei.base;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import me.yokeyword.fragmentation.ISupportFragment;

public class BaseActivity extends AppCompatActivity {

    public BaseActivity context;
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        int layout = getLayoutId();
        if (layout != 0) {
            setContentView(layout);
        }
        Subscribers.register(this);
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        Subscribers.unregister(this);
        super.onDestroy();
    }

    /** The layout. */
    public int getLayoutId() {
        return 0;
    }

    public void initView() {
    }

    /** The data, after the views. */
    public void initData() {
    }

    @Override
    public void onBackPressed() {
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof BaseFragment && fragment.isVisible() && ((BaseFragment) fragment).onBackPressedSupport()) {
                return;
            }
        }
        onBackPressedSupport();
    }

    /** Back, once no fragment took it. */
    public void onBackPressedSupport() {
        super.onBackPressed();
    }

    /** Runs the task on the main thread after the delay, unless the activity is destroyed first. */
    public void postDelayed(Runnable runnable, long delayMillis) {
        handler.postDelayed(runnable, delayMillis);
    }

    public void showDialog(BaseDialog dialog) {
        dialog.show(getSupportFragmentManager(), dialog.getClass().getName());
    }

    /** Adds the fragment to the container, tagged by its class name. */
    public void loadRootFragment(int containerId, ISupportFragment fragment) {
        getSupportFragmentManager().beginTransaction()
                .add(containerId, (Fragment) fragment, fragment.getClass().getName()).commitNow();
    }

    @SuppressWarnings("unchecked")
    public <T> T findFragment(Class<T> type) {
        return (T) getSupportFragmentManager().findFragmentByTag(type.getName());
    }

    /** The toolbar as the action bar, with its title and an up arrow that goes back. */
    public void setupToolbar(Toolbar toolbar, boolean back, String title) {
        toolbar.setTitle(title);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(back);
        }
        if (back) {
            toolbar.setNavigationOnClickListener(v -> onBackPressed());
        }
    }
}
