/*
 * Built with just a type for plain page switches. h5Type has no setter or constructor argument, so
 * instances made through either constructor here always carry a null h5Type.
 */
package com.zalsanor.novel.bean;

/**
 * An EventBus request to switch to a page: type (task, home, welfare, ShanHu, Super, ...) and,
 * for games, the H5 type.
 */
public class JumpJson {
    private String type;
    private String h5Type;

    public JumpJson() {
    }

    public JumpJson(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public String getH5Type() {
        return h5Type;
    }
}
