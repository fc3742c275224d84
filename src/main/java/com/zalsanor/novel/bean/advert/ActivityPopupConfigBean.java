package com.zalsanor.novel.bean.advert;

public class ActivityPopupConfigBean {
}
