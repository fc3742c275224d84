// Stand-in for BRVAH 2.x's multi-type entity (not served).
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    int getItemType();
}
