// Stand-in for the XPopup library (not served): a popup shown over the activity's content, with its
// layout inflated into a frame, the create/show/dismiss hooks and the builder's options.
package com.lxj.xpopup.core;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.activity.ComponentActivity;
import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;

import com.lxj.xpopup.interfaces.XPopupCallback;
import com.lxj.xpopup.util.KeyboardUtils;

/**
 * {@link #show()} adds the popup, full size, to {@code android.R.id.content} of the activity its
 * context is, inflates {@link #getImplLayoutId()} into a frame the first time (then calls
 * {@link #onCreate()}), and calls {@link #onShow()} once the popup is laid out. {@link #dismiss()}
 * removes it and calls {@link #onDismiss()}. The {@link PopupInfo} options and callback are
 * honoured: a dimmed background, a tap outside the content or the back key dismissing it.
 */
public class BasePopupView extends FrameLayout {

    private static final String TAG = "BasePopupView";
    private static final int SHADOW_COLOR = 0x7F000000;

    /** Options set by XPopup.Builder. */
    public PopupInfo popupInfo = new PopupInfo();

    /**
     * The popup is not hosted in a dialog window but in the activity's own content, so this stays
     * null; it is kept for callers that reach the hosting dialog's window.
     */
    public Dialog dialog;

    final PopupContainer container;
    int contentGravity = Gravity.CENTER;

    private boolean created;
    private boolean showing;
    private OnBackPressedCallback backCallback;
    private final Rect hitRect = new Rect();
    private boolean touchStartedOutside;

    public BasePopupView(@NonNull Context context) {
        super(context);
        container = new PopupContainer(context, this);
        setClickable(true);
        setFocusableInTouchMode(true);
        setOutlineProvider(null);
    }

    /** The layout shown in the popup; 0 for none. */
    protected int getImplLayoutId() {
        return 0;
    }

    /** Maximum height of the content in pixels; 0 for no limit. */
    protected int getMaxHeight() {
        return 0;
    }

    /** Called once, after the layout was inflated. */
    protected void onCreate() {
    }

    /** Called each time the popup is on screen. */
    protected void onShow() {
    }

    /** Called each time the popup was removed. */
    protected void onDismiss() {
    }

    int maxContentWidth() {
        return 0;
    }

    int maxContentHeight() {
        return getMaxHeight();
    }

    int contentWidth() {
        return LayoutParams.WRAP_CONTENT;
    }

    /** Shows the popup over the activity's content; does nothing if it is already showing. */
    public BasePopupView show() {
        if (showing) {
            return this;
        }
        Activity activity = findActivity(getContext());
        if (activity == null || activity.isFinishing()) {
            Log.w(TAG, "show(): the popup's context is not a running Activity; not shown");
            return this;
        }
        ViewGroup content = activity.findViewById(android.R.id.content);
        if (content == null) {
            Log.w(TAG, "show(): the activity has no content view; not shown");
            return this;
        }
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        setBackgroundColor(popupInfo.hasShadowBg ? SHADOW_COLOR : Color.TRANSPARENT);
        setElevation(10000f);
        content.addView(this, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        showing = true;

        XPopupCallback callback = popupInfo.xPopupCallback;
        if (!created) {
            created = true;
            buildContent();
            onCreate();
            if (callback != null) {
                callback.onCreated();
            }
        }
        if (callback != null) {
            callback.beforeShow();
        }
        if (popupInfo.isRequestFocus) {
            requestFocus();
        }
        registerBack(activity);
        // The popup appears at once and onShow() runs on the next frame in this stub, unlike
        // XPopup, which animates the dimmed background and the content in and calls onShow() only
        // once that animation ends.
        post(this::afterShown);
        return this;
    }

    /** Removes the popup; does nothing if it is not showing. */
    public void dismiss() {
        if (!showing) {
            return;
        }
        showing = false;
        View focus = findFocus();
        if (focus != null) {
            KeyboardUtils.hideSoftInput(focus);
        }
        if (backCallback != null) {
            backCallback.remove();
            backCallback = null;
        }
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        // The popup is removed at once, and onDismiss() runs before dismiss() returns in this
        // stub, unlike XPopup, which plays an exit animation first and calls onDismiss() only
        // after it.
        onDismiss();
        if (popupInfo.xPopupCallback != null) {
            popupInfo.xPopupCallback.onDismiss();
        }
    }

    private void buildContent() {
        LayoutParams lp = new LayoutParams(contentWidth(), LayoutParams.WRAP_CONTENT, contentGravity);
        addView(container, lp);
        int layoutId = getImplLayoutId();
        if (layoutId != 0) {
            LayoutInflater.from(getContext()).inflate(layoutId, container, true);
        }
    }

    private void afterShown() {
        if (!showing) {
            return;
        }
        onShow();
        if (popupInfo.xPopupCallback != null) {
            popupInfo.xPopupCallback.onShow();
        }
        if (popupInfo.autoOpenSoftInput) {
            EditText input = firstEditText(container);
            if (input != null) {
                KeyboardUtils.showSoftInput(input);
            }
        }
    }

    private void registerBack(Activity activity) {
        if (!(activity instanceof ComponentActivity)) {
            return;
        }
        backCallback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                handleBack();
            }
        };
        ((ComponentActivity) activity).getOnBackPressedDispatcher().addCallback(backCallback);
    }

    /** Back while showing: the callback may take it; else the popup closes if allowed. */
    private void handleBack() {
        if (!showing) {
            return;
        }
        XPopupCallback callback = popupInfo.xPopupCallback;
        if (callback != null && callback.onBackPressed()) {
            return;
        }
        if (popupInfo.dismissOnBackPressed) {
            dismiss();
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (showing && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_UP && !event.isCanceled()) {
                handleBack();
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /** Touches never reach the screen below; a tap outside the content may dismiss. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchStartedOutside = isOutsideContent(event);
                break;
            case MotionEvent.ACTION_UP:
                if (touchStartedOutside && isOutsideContent(event) && popupInfo.dismissOnTouchOutside) {
                    dismiss();
                }
                touchStartedOutside = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                touchStartedOutside = false;
                break;
            default:
                break;
        }
        return true;
    }

    private boolean isOutsideContent(MotionEvent event) {
        container.getHitRect(hitRect);
        return !hitRect.contains((int) event.getX(), (int) event.getY());
    }

    private static EditText firstEditText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                EditText found = firstEditText(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static Activity findActivity(Context context) {
        while (context != null) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            if (!(context instanceof ContextWrapper)) {
                return null;
            }
            Context base = ((ContextWrapper) context).getBaseContext();
            if (base == context) {
                return null;
            }
            context = base;
        }
        return null;
    }
}
