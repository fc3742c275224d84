/*
 * Models a fans answer as a BaseData whose payload is a list of DataBean, each pairing a FansBean
 * profile with my follow status toward that fan.
 */
package com.zalsanor.novel.bean;

import java.util.List;

/**
 * A page of a user's fans (user/fans/list, notification/fans/list).
 */
public class FansList extends BaseData<List<FansList.DataBean>> {

    /** One fan and my relation to them (0 none, 1 following, 2 mutual). */
    public static class DataBean {
        private FansBean fans;
        private int follow_status;

        public FansBean getFans() {
            return fans;
        }

        public int getFollow_status() {
            return follow_status;
        }

        /**
         * This is the only setter in the file, so the status can change in place, for example from
         * 0 to 1, while the fan's profile stays fixed.
         */
        public void setFollow_status(int follow_status) {
            this.follow_status = follow_status;
        }
    }

    /** The fan's public profile. */
    public static class FansBean {
        private int id;
        private String name;
        private String signature;
        private String avatar;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getSignature() {
            return signature;
        }

        public String getAvatar() {
            return avatar;
        }
    }
}
