/*
 * Sets up every screen in a fixed order and manages its fragments by hand. onCreate runs the
 * status-bar hook, then trackPage, then posts initAsync to the decor view. Fragments are tagged
 * with their class name, which is how removeFragment(Class) and hasFragment find them. Two
 * fragments of the same class therefore share a tag, and a lookup returns only one of them.
 */
package com.zalsanor.novel.base;

import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.zalsanor.novel.R;

import lib.system.ui.bar.status.StatusBarUtils;
import me.yokeyword.fragmentation.ISupportFragment;

/**
 * The app's screens: the status bar from their colour hooks, the page reported on open, slow work
 * after the first frame, and tab fragments shown one at a time. A screen whose onBackPressedSupport()
 * is empty keeps the user on it.
 */
public class BaseActivity1 extends com.meis.base.mei.base.BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onStartLoad();
        trackPage();
        // post queues initAsync on the main thread to run after onCreate returns, so a subclass's
        // own onCreate code runs first.
        getWindow().getDecorView().post(this::initAsync);
    }

    /** Work that can wait until the first frame. */
    public void initAsync() {
    }

    public boolean isTitleBarVisible() {
        return true;
    }

    /** Content under a transparent status bar. */
    public boolean isImmersiveMode() {
        return false;
    }

    /** The status bar's colour resource. */
    public int getStatusBarColorRes() {
        return R.color.white;
    }

    public boolean isStatusBarDarkFont() {
        return true;
    }

    /** Sets the status bar up. */
    public void onStartLoad() {
        // Immersive mode ignores getStatusBarColorRes; only the font hook applies in both modes.
        if (isImmersiveMode()) {
            StatusBarUtils.setStatusBarMode(this, isStatusBarDarkFont(), true);
        } else {
            StatusBarUtils.setStatusBarColor(this, ContextCompat.getColor(this, getStatusBarColorRes()), isStatusBarDarkFont());
        }
    }

    /** Reports the page when it opens. */
    public void trackPage() {
    }

    /** Adds all the fragments to the container and shows the one at showIndex. */
    public void loadMultipleRootFragment(int containerId, int showIndex, ISupportFragment... fragments) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Every fragment except the one at showIndex is hidden, so a showIndex out of range hides
        // them all.
        for (int k = 0; k < fragments.length; k++) {
            Fragment fragment = (Fragment) fragments[k];
            transaction.add(containerId, fragment, fragment.getClass().getName());
            if (k != showIndex) {
                transaction.hide(fragment);
            }
        }
        // commitNow applies the adds at once, so the fragments can be found and shown straight
        // away; it cannot be combined with a back stack.
        transaction.commitNow();
    }

    /** Shows one fragment and hides the other; either may be null. */
    public void showHideFragment(ISupportFragment show, ISupportFragment hide) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (show != null) {
            transaction.show((Fragment) show);
        }
        // Passing the same fragment as both arguments only shows it.
        if (hide != null && hide != show) {
            transaction.hide((Fragment) hide);
        }
        // Allowing state loss means a call made after the state is saved is not rejected, but the
        // change may be lost if the screen is recreated.
        transaction.commitNowAllowingStateLoss();
    }

    /** Adds the fragment to the container, on the back stack when asked. */
    public void loadRootFragment(int containerId, ISupportFragment fragment, boolean addToBackStack) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction()
                .add(containerId, (Fragment) fragment, fragment.getClass().getName());
        if (addToBackStack) {
            // The back-stack entry is also named by the class name.
            transaction.addToBackStack(fragment.getClass().getName());
        }
        // Unlike the two methods above this commit is asynchronous, so the fragment cannot be
        // found until the transaction runs.
        transaction.commitAllowingStateLoss();
    }

    public void removeFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
    }

    public void removeFragment(Class<? extends Fragment> type) {
        // Looks up the class-name tag that the load methods use, so a fragment added under any
        // other tag is not found.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(type.getName());
        if (fragment != null) {
            removeFragment(fragment);
        }
    }

    public boolean hasFragment(String tag) {
        return getSupportFragmentManager().findFragmentByTag(tag) != null;
    }

    /** Removes the fragment and shows the one tagged showTag. */
    public void closeFragment(Fragment fragment, String showTag) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction().remove(fragment);
        // A null or unknown showTag only removes the fragment.
        Fragment show = showTag == null ? null : getSupportFragmentManager().findFragmentByTag(showTag);
        if (show != null) {
            transaction.show(show);
        }
        transaction.commitAllowingStateLoss();
    }

    public String getVersionName() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Returns an empty string when the app's own package cannot be found.
            return "";
        }
    }
}
