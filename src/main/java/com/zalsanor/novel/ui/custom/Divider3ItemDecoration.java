/*
 * Draws primary-coloured dividers for a two-column list, picking the side lines by the parity of
 * the item position. Even items get an 8-wide right line and odd items an 8-wide left line. Both
 * get a 16-wide bottom line. If an even and an odd item sit side by side, their inner lines add up
 * to 16, matching the bottom gap.
 */
package com.zalsanor.novel.ui.custom;

import android.content.Context;

import com.zalsanor.novel.R;
import com.yanyusong.y_divideritemdecoration.Y_DividerItemDecoration;

import com.yanyusong.y_divideritemdecoration.Y_Divider;
import com.yanyusong.y_divideritemdecoration.Y_DividerBuilder;

public class Divider3ItemDecoration extends Y_DividerItemDecoration {

    /**
     * Kept only so getDivider can read the colour resource.
     */
    public Context mContext;

    public Divider3ItemDecoration(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public Y_Divider getDivider(int itemPosition) {
        Y_Divider divider;
        // The colour is looked up in mContext's resources for each side line on every call; a
        // negative position gives -1 here and returns null.
        switch (itemPosition % 2) {
            case 0: {
                // 第0、2、4。。。项
                divider = new Y_DividerBuilder()
                        .setRightSideLine(
                                true, mContext.getResources().getColor(R.color.colorPrimary), 8f, 0f, 0f)
                        .setBottomSideLine(
                                true, mContext.getResources().getColor(R.color.colorPrimary), 16f, 0f, 0f)
                        .create();

                break;
            }
            case 1: {
                // 第1、3、5。。。项
                divider = new Y_DividerBuilder()
                        .setLeftSideLine(
                                true, mContext.getResources().getColor(R.color.colorPrimary), 8f, 0f, 0f)
                        .setBottomSideLine(
                                true, mContext.getResources().getColor(R.color.colorPrimary), 16f, 0f, 0f)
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
