package com.zalsanor.novel.ui.custom;

import android.content.Context;

import com.yanyusong.y_divideritemdecoration.Y_DividerItemDecoration;

import j.c0.a.c_2;
import j.c0.a.d_2;

/**
 * Even and odd positions get different divider settings; the colour and widths are fixed here.
 */
public class Divider2ItemDecoration extends Y_DividerItemDecoration {

    public Divider2ItemDecoration(Context context) {
        super(context);
    }

    @Override
    public c_2 b(int itemPosition) {
        c_2 divider;
        // A negative position gives a remainder of -1, reaches default and gets no divider (null).
        switch (itemPosition % 2) {
            case 0: {
                // 第0、2、4。。。项
                divider = new d_2()
                        .c(
                                true,
                                0xff111111, 4f, 0f, 0f)
                        .a(
                                true,
                                0xff111111, 4f, 0f, 0f)
                        .a();
                break;
            }
            case 1: {
                // 第1、3、5。。。项
                divider = new d_2()
                        .b(
                                true,
                                0xff111111, 0f, 0f, 0f)
                        .a(
                                true,
                                0xff111111, 4f, 0f, 0f)
                        .a();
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
