/*
 * Three public fields filled from JSON by name, so their capitalised names must match the server's
 * keys exactly.
 */
package com.zalsanor.novel.bean;

/**
 * The credentials for one video upload (video/getUploadAuth); keys as the server names them.
 */
public class UploadAuthBean {
    public String VideoId;
    public String UploadAddress;
    public String UploadAuth;
}
