package com.zalsanor.novel.advert;

import com.zalsanor.novel.ui.custom.H5Fragment2;

/**
 * The H5 page of advert.H5Activity: H5Fragment2 on the given address.
 */
public class H5Fragment extends H5Fragment2 {

    public static H5Fragment newInstance(String url) {
        H5Fragment fragment = new H5Fragment();
        fragment.setArguments(urlArguments(url));
        return fragment;
    }
}
