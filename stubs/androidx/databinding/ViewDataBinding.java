// Stand-in for the androidx data-binding runtime's ViewDataBinding (not served without the Android Gradle plugin):
// a binding holds its layout's root view and the variables set on it.
package androidx.databinding;

import android.view.View;

/**
 * Base of the binding classes: the root view of the layout a binding was made for, and
 * setVariable to hand the layout a variable (such as the screen's view model) by its id.
 */
public abstract class ViewDataBinding {

    private final View mRoot;

    /**
     * Only the root is kept here; the library's constructor also uses bindingComponent and
     * localFieldCount.
     */
    protected ViewDataBinding(Object bindingComponent, View root, int localFieldCount) {
        mRoot = root;
    }

    /** The outermost view of the bound layout. */
    public View getRoot() {
        return mRoot;
    }

    /** Sets the layout variable with this id; false when the layout has no such variable. */
    public abstract boolean setVariable(int variableId, Object value);
}
