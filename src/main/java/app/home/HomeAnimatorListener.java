/*
 * When an animation ends, reads where the view stopped and gives it to the gold layout view. The
 * view's Y goes to setDefaultStartHeight and its X goes to setDefaultStartWidth.
 */
package app.home;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.zalsanor.novel.ui.home.PureHomeFragment;

public class HomeAnimatorListener extends AnimatorListenerAdapter {
    private final PureHomeFragment fragment;
    private final View view;

    public HomeAnimatorListener( PureHomeFragment fragment, View view) {

        this.fragment=fragment;
        this.view=view;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);

        // The int cast truncates the float coordinates. For example, a Y of 212.7 becomes 212.
        PureHomeFragment.getGoldLayoutView(fragment).setDefaultStartHeight((int) view.getY());
        PureHomeFragment.getGoldLayoutView(fragment).setDefaultStartWidth((int) view.getX());
    }
}
