/*
 * Describes home-page modules as a list of entries. Each entry has content text, an icon type and
 * URL, a clicked icon type and URL, a target, a type, an int selected value, and an extension type
 * and value.
 */
package com.ss.booster.model;

import java.util.List;

public class MainModuleBean {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String content;
        private int iconType;
        private String iconUrl;
        private int iconClickedType;
        private String iconClickedUrl;
        private String target;
        private int type;
        private int selected;

        private int extType; //1001 表示是gp应用平台跳转
        private String extValue;

        public String getContent() {
            return content;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public int getSelected() {
            return selected;
        }

        public String getTarget() {
            return target;
        }

        /**
         * True only when extType is exactly 1001; any other value, including the default 0, gives
         * false.
         */
        public boolean isExtTypeMatched(){

            return 1001 == extType;
        }

        public int getType() {
            return type;

        }

        /**
         * Prints every field, including those that have no getter.
         */
        @Override
        public String toString() {
            return "ListBean{" +
                    "content='" + content + '\'' +
                    ", iconType=" + iconType +
                    ", iconUrl='" + iconUrl + '\'' +
                    ", iconClickedType=" + iconClickedType +
                    ", iconClickedUrl='" + iconClickedUrl + '\'' +
                    ", target='" + target + '\'' +
                    ", type=" + type +
                    ", selected=" + selected +
                    ", extType=" + extType +
                    ", extValue='" + extValue + '\'' +
                    '}';
        }
    }
}
