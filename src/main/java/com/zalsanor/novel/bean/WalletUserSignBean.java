package com.zalsanor.novel.bean;

/**
 * The wallet's sign-in welfare (sign/welfare); no caller reads a field yet.
 */
public class WalletUserSignBean {
}
