// Stand-in for the androidx data-binding runtime's DataBindingUtil (not served without the Android Gradle plugin):
// inflates a layout and makes the binding class that belongs to it.
package androidx.databinding;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * Inflates a layout and returns its binding. The binding class for a layout follows the data
 * binding naming rule: layout res/layout/activity_login.xml of package P is bound by
 * P.databinding.ActivityLoginBinding, made by that class's static bind(View).
 */
public class DataBindingUtil {

    private static final Map<Integer, Method> BINDERS = new HashMap<>();

    private DataBindingUtil() {
    }

    @SuppressWarnings("unchecked")
    public static <T extends ViewDataBinding> T inflate(LayoutInflater inflater, int layoutId,
                                                        ViewGroup parent, boolean attachToParent) {
        View inflated = inflater.inflate(layoutId, parent, attachToParent);
        View root = inflated;
        if (attachToParent && parent != null) {
            root = parent.getChildAt(parent.getChildCount() - 1);
        }
        Method bind = binderFor(inflater.getContext().getResources(), layoutId);
        try {
            return (T) bind.invoke(null, root);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException("Cannot make the binding for layout " + layoutId, e);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            throw new IllegalStateException("Cannot make the binding for layout " + layoutId, cause);
        }
    }

    private static synchronized Method binderFor(Resources resources, int layoutId) {
        Method bind = BINDERS.get(layoutId);
        if (bind != null) {
            return bind;
        }
        String className = resources.getResourcePackageName(layoutId) + ".databinding."
                + bindingName(resources.getResourceEntryName(layoutId));
        try {
            Class<?> type = Class.forName(className);
            if (!ViewDataBinding.class.isAssignableFrom(type)) {
                throw new IllegalArgumentException(className + " is not a ViewDataBinding");
            }
            bind = type.getMethod("bind", View.class);
        } catch (ClassNotFoundException | NoSuchMethodException e) {
            // A layout with no binding class throws here, whereas the library's inflate answers
            // null when the layout is not a binding layout.
            throw new IllegalArgumentException("No binding class " + className + " for layout "
                    + resources.getResourceEntryName(layoutId), e);
        }
        BINDERS.put(layoutId, bind);
        return bind;
    }

    /** activity_bind_phone → ActivityBindPhoneBinding. */
    static String bindingName(String layoutName) {
        StringBuilder name = new StringBuilder();
        boolean upper = true;
        for (int i = 0; i < layoutName.length(); i++) {
            char c = layoutName.charAt(i);
            if (c == '_') {
                upper = true;
            } else {
                name.append(upper ? Character.toUpperCase(c) : c);
                upper = false;
            }
        }
        return name.append("Binding").toString();
    }
}
