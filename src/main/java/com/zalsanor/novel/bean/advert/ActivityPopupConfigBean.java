/*
 * Holds the popup list answer as parsed from JSON: one list of PopupItem, each with four string
 * fields read through getters. The list is null when the answer has no list key.
 */
package com.zalsanor.novel.bean.advert;

import java.util.List;

/**
 * The activity popups (popup/list): where each shows, its title, image and link.
 */
public class ActivityPopupConfigBean {
    private List<PopupItem> list;

    public List<PopupItem> getList() {
        return list;
    }

    /**
     * Static, so the JSON parser can build items without an outer instance.
     */
    public static class PopupItem {
        private String position;
        private String title;
        private String img;
        private String link;

        public String getPosition() {
            return position;
        }

        public String getTitle() {
            return title;
        }

        public String getImg() {
            return img;
        }

        public String getLink() {
            return link;
        }
    }
}
