package com.zalsanor.novel.ui.custom;

import android.content.Context;

import com.zalsanor.novel.R;
import com.yanyusong.y_divideritemdecoration.Y_DividerItemDecoration;

import j.c0.a.c_2;
import j.c0.a.d_2;

/**
 * Same even and odd pattern as Divider2ItemDecoration, but coloured with R.color.colorPrimary.
 */
public class Divider3ItemDecoration extends Y_DividerItemDecoration {

    /**
     * Kept only so b can read the colour resource.
     */
    public Context mContext;

    public Divider3ItemDecoration(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public c_2 b(int itemPosition) {
        c_2 divider;
        // A negative position gives a remainder of -1 and returns null; every other position gets
        // one of the two styles.
        switch (itemPosition % 2) {
            case 0: {
                // 第0、2、4。。。项
                divider = new d_2()
                        .c(
                                true, mContext.getResources().getColor(R.color.colorPrimary), 8f, 0f, 0f)
                        .a(
                                true, mContext.getResources().getColor(R.color.colorPrimary), 16f, 0f, 0f)
                        .a();

                break;
            }
            case 1: {
                // 第1、3、5。。。项
                divider = new d_2()
                        .b(
                                true, mContext.getResources().getColor(R.color.colorPrimary), 8f, 0f, 0f)
                        .a(
                                true, mContext.getResources().getColor(R.color.colorPrimary), 16f, 0f, 0f)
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
