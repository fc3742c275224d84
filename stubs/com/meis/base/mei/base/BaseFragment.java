// Stand-in for MeiBase's base fragment (not served): inflates the layout, then the view hook; the data
// hook when it first shows, and the visible hook each time it shows; hosts child fragments and dialogs.
package com.meis.base.mei.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import me.yokeyword.fragmentation.ISupportFragment;

public class BaseFragment extends Fragment implements ISupportFragment {

    public FragmentActivity mActivity;
    private boolean lazyDone;
    private boolean viewsDone;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mActivity = requireActivity();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Subscribers.register(this);
    }

    @Override
    public void onDestroy() {
        Subscribers.unregister(this);
        super.onDestroy();
    }

    /** The layout. */
    public int getLayoutId() {
        return 0;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        int layout = getLayoutId();
        return layout == 0 ? null : inflater.inflate(layout, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    /** When the view is created; by default the views hook. */
    public void initView() {
        onInitView();
    }

    /** The views: from initView(), or at first show when a subclass's initView() does not reach here. */
    public void onInitView() {
        viewsDone = true;
    }

    /** The data, when the fragment first shows. */
    public void onLazyInitView() {
        initData();
    }

    public void initData() {
    }

    /** Each time the fragment shows. */
    public void onVisibleRefresh() {
    }

    public void closeAndReturn() {
    }

    /** Back: true when the fragment took it. */
    public boolean onBackPressedSupport() {
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isHidden()) {
            shown();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && isResumed()) {
            shown();
        }
    }

    private void shown() {
        if (!lazyDone) {
            lazyDone = true;
            if (!viewsDone) {
                onInitView(); // a subclass that takes over initView gets its views at first show
            }
            onLazyInitView();
        }
        onVisibleRefresh();
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findViewById(int id) {
        return getView() == null ? null : (T) getView().findViewById(id);
    }

    public void showDialog(BaseDialog dialog) {
        dialog.show(getChildFragmentManager(), dialog.getClass().getName());
    }

    /** Adds the fragment to the container of this fragment's view, tagged by its class name. */
    public void loadRootFragment(int containerId, ISupportFragment fragment) {
        addChildFragment(containerId, (Fragment) fragment);
    }

    public void addChildFragment(int containerId, Fragment fragment) {
        getChildFragmentManager().beginTransaction()
                .add(containerId, fragment, fragment.getClass().getName()).commitNowAllowingStateLoss();
    }

    @SuppressWarnings("unchecked")
    public <T> T findChildFragment(Class<T> type) {
        return (T) getChildFragmentManager().findFragmentByTag(type.getName());
    }

    public void closeFragment(Fragment fragment) {
        fragment.getParentFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
    }
}
