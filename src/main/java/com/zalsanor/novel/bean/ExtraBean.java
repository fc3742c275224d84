/*
 * Serializable so it can travel inside an Intent; open_id values other than 1 to 3 have no meaning
 * here.
 */
package com.zalsanor.novel.bean;

import java.io.Serializable;

/**
 * Where to open the app (Intent extra "bean"): open_id 1 home, 2 tasks, 3 mine.
 */
public class ExtraBean implements Serializable {
    private int open_id;

    public int getOpen_id() {
        return open_id;
    }
}
