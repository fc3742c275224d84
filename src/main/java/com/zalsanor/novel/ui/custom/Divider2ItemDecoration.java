package com.zalsanor.novel.ui.custom;

import android.content.Context;

import com.yanyusong.y_divideritemdecoration.Y_DividerItemDecoration;

import com.yanyusong.y_divideritemdecoration.Y_Divider;
import com.yanyusong.y_divideritemdecoration.Y_DividerBuilder;

public class Divider2ItemDecoration extends Y_DividerItemDecoration {

    public Divider2ItemDecoration(Context context) {
        super(context);
    }

    @Override
    public Y_Divider getDivider(int itemPosition) {
        Y_Divider divider;
        // Java's remainder keeps the sign, so the null default is reached only for a negative
        // position, for example -1 % 2 == -1.
        switch (itemPosition % 2) {
            case 0: {
                // 第0、2、4。。。项
                divider = new Y_DividerBuilder()
                        .setRightSideLine(
                                true,
                                0xff111111, 4f, 0f, 0f)
                        .setBottomSideLine(
                                true,
                                0xff111111, 4f, 0f, 0f)
                        .create();
                break;
            }
            case 1: {
                // 第1、3、5。。。项
                divider = new Y_DividerBuilder()
                        .setLeftSideLine(
                                true,
                                0xff111111, 0f, 0f, 0f)
                        .setBottomSideLine(
                                true,
                                0xff111111, 4f, 0f, 0f)
                        .create();
                break;
            }
            default: {
                divider = null;
                break;
            }
        }
        return divider;
    }

}
