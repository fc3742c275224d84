/*
 * An edit text that keeps the caret at the end of its text and ignores touch-downs that come too
 * soon after the last one.
 */
package com.zalsanor.novel.ui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;

public class MyEditText extends AppCompatEditText {
    public MyEditText(Context context) {
        super(context);
    }

    public MyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        // Whatever selection the user or the system makes, the caret is put back after the last
        // character, so text can only be added or removed at the end.
        setSelection(getText().length());
    }

    // 500毫秒内的重复按下被忽略
    public long lastClickTime = 0L;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            long currentTime = System.currentTimeMillis();
            // For example, downs at 1000 and 1300 ms: the second is swallowed, but lastClickTime
            // moves to 1300, so steady tapping under 500 ms apart stays swallowed until a pause of
            // at least 500 ms.
            if (currentTime - lastClickTime < 500) {
                lastClickTime = currentTime;
                return true;
            }
            lastClickTime = currentTime;
        }
        return super.onTouchEvent(event);
    }
}
