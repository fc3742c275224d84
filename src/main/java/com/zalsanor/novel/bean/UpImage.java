/*
 * Reuses the common BaseData wrapper for the upload answer, with a DataBean as its payload holding
 * the one field, url.
 */
package com.zalsanor.novel.bean;

/**
 * The answer to a file upload: data.url is where the file now lives.
 */
public class UpImage extends BaseData<UpImage.DataBean> {

    public static class DataBean {
        private String url;

        public String getUrl() {
            return url;
        }
    }
}
