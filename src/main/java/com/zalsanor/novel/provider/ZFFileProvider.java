/*
 * Adds nothing to the androidx FileProvider, so all file-sharing behavior is inherited.
 */
package com.zalsanor.novel.provider;

import androidx.core.content.FileProvider;

public class ZFFileProvider extends FileProvider {
}
