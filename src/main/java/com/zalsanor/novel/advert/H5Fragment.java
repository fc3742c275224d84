/*
 * Builds the H5 page fragment with its address stored in the fragment arguments by urlArguments,
 * so the address is still there when the fragment is recreated.
 */
package com.zalsanor.novel.advert;

import com.zalsanor.novel.ui.custom.BaseH5Fragment;

/**
 * The H5 page of advert.H5Activity: BaseH5Fragment on the given address.
 */
public class H5Fragment extends BaseH5Fragment {

    public static H5Fragment newInstance(String url) {
        H5Fragment fragment = new H5Fragment();
        fragment.setArguments(urlArguments(url));
        return fragment;
    }
}
