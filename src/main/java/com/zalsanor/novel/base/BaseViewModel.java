/*
 * An empty ViewModel subclass that adds no behaviour.
 */
package com.zalsanor.novel.base;

import androidx.lifecycle.ViewModel;

public class BaseViewModel extends ViewModel {
}
