/*
 * Models the blocked-users answer as a BaseData whose payload is a list of DataBean, each pairing
 * the blocked user's id with a BlackBean profile.
 */
package com.zalsanor.novel.bean;

import java.util.List;

/**
 * A page of the users I blocked (user/black/list).
 */
public class BlackList extends BaseData<List<BlackList.DataBean>> {

    /** One blocked user. */
    public static class DataBean {
        /**
         * The id sits at the top level of the entry, separate from the nested profile's own id,
         * and nothing here checks that the two agree.
         */
        private int black_user_id;
        private BlackBean black;

        public int getBlack_user_id() {
            return black_user_id;
        }

        public BlackBean getBlack() {
            return black;
        }
    }

    /** The blocked user's public profile. */
    public static class BlackBean {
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
