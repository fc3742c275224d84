/*
 * A code-entry widget in which one hidden-cursor edit text takes the input and five text views
 * each show one character of it. After every change, the text watcher copies the text into
 * content, tells the listener whether at least codeLength characters are present, and refills the
 * boxes. The constructor inflates the layout and fills tvCodes from five fixed ids, so codeLength
 * and those ids go together.
 */
package com.zalsanor.novel.ui.custom;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalsanor.novel.R;

/**
 * verifyCodeLayout
 */
public class VerifyCodeView extends RelativeLayout {
    public TextView[] tvCodes;
    /**
     * Static and shared by every instance; the constructor sizes tvCodes from it but fills slots 0
     * to 4 by hand.
     */
    public static int codeLength = 5;//验证码长度
    public EditText editText;
    /**
     * Null until the first text change, so getEditContent returns null before anything is typed.
     */
    public String content;//输入的内容
    //输入完成事件监听
    public InputCompleteListener inputCompleteListener;


    public VerifyCodeView(Context context) {
        this(context, null);
    }

    public VerifyCodeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerifyCodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        View.inflate(context, R.layout.view_verify_code, this);//加载view_verify_code布局
        tvCodes = new TextView[codeLength];
        tvCodes[0] = findViewById(R.id.tv_0);
        tvCodes[1] = findViewById(R.id.tv_1);
        tvCodes[2] = findViewById(R.id.tv_2);
        tvCodes[3] = findViewById(R.id.tv_3);
        tvCodes[4] = findViewById(R.id.tv_4);
        editText = findViewById(R.id.edit_text_view);
        // The edit text's own caret is hidden; the typed characters appear in the tvCodes boxes
        // instead.
        editText.setCursorVisible(false);
        addTextWatcher();
    }

    public static int getCodeLength() {
        return codeLength;
    }

    private void addTextWatcher() {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                content = editText.getText().toString();
                if (inputCompleteListener != null) {
                    // Both outcomes are reported on every change, so deleting a character after
                    // completion gives onInputIncomplete.
                    if (content.length() >= getCodeLength()) {
                        inputCompleteListener.onInputComplete();
                    } else {
                        inputCompleteListener.onInputIncomplete();
                    }
                }
                // Characters beyond codeLength are kept in content but not shown; for example "12"
                // fills the boxes as "1", "2", "", "", "".
                for (int i = 0; i < getCodeLength(); i++) {
                    if (i < content.length()) {
                        tvCodes[i].setText(String.valueOf(content.charAt(i)));
                    } else {
                        tvCodes[i].setText("");
                    }
                }
            }
        });

    }


    /**
     * 获取输入的内容
     */
    public String getEditContent() {
        return content;
    }


    public void setInputCompleteListener(InputCompleteListener listener) {
        this.inputCompleteListener = listener;
    }

    public interface InputCompleteListener {
        void onInputComplete();

        void onInputIncomplete();
    }


}
