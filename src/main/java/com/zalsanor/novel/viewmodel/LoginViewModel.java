package com.zalsanor.novel.viewmodel;

import com.zalsanor.novel.base.BaseViewModel;

/**
 * The login screen's view model. The screen drives its sign-in flows itself, so this holds
 * nothing; it is the variable its layout binding receives.
 */
public class LoginViewModel extends BaseViewModel {
}
