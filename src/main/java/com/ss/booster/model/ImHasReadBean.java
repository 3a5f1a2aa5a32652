/*
 * Unread-status answer for IM messages: a flag saying whether unread messages exist, plus one
 * message. toImMessageBean turns that message into the display model ImMessageBean. It copies the
 * sender avatar, nickname and text, and shortens the timestamp for today's messages.
 */
package com.ss.booster.model;

import android.text.TextUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * im消息
 */

public class ImHasReadBean {

    private boolean hasNotRead;

    private MessageBean message;

    public MessageBean getMessage() {
        return message;
    }

    public boolean isHasNotRead() {
        return hasNotRead;
    }

    /**
     * Returns null when there is no message. createTime is split on single spaces, and only when
     * that gives exactly two parts and the first equals today's date as MM/dd is the second part
     * alone kept. Any other shape (a year-first date, another day, an extra space) keeps the whole
     * string, and a null or empty createTime is copied as it is.
     */
    public ImMessageBean toImMessageBean() {
        if (message == null) {
            return null;
        }
        ImMessageBean bean = new ImMessageBean();
        bean.setAvatar(message.getFromAvatar());
        bean.setNickName(message.getFromNickName());
        bean.setPostMessage(message.getPostMessage());
        String time = message.getCreateTime();
        long currentTime = System.currentTimeMillis();
        // A new formatter is built on each call with the default locale and time zone; the first
        // part of createTime must match its output exactly, zero padding included.
        DateFormat monthDayFormat = new SimpleDateFormat("MM/dd");
        String currentYMd = monthDayFormat.format(new Date(currentTime));
        String[] sp1 = new String[0];
        if (!TextUtils.isEmpty(time)) {
            sp1 = time.split(" ");
        }
        if (sp1.length == 2 && sp1[0].equals(currentYMd)) {
            //表示今天,仅展示时间部分
            bean.setTime(sp1[1]);
        } else {
            bean.setTime(message.getCreateTime());
        }
        return bean;
    }

    public static class MessageBean {

        private int appId;
        private int channelId;
        private String createTime;
        private String fromAvatar;
        private int fromId;
        private String fromNickName;
        private int id;
        private int isDel;
        private int messageType;
        private int mid;
        private String postMessage;
        private int status;
        private String toAvatar;
        private int toId;
        private String toNickName;
        private Object updateTime;
        private int versionCode;

        public String getCreateTime() {
            return createTime;
        }

        public String getFromAvatar() {
            return fromAvatar;
        }

        public String getFromNickName() {
            return fromNickName;
        }

        /**
         * A message is known by its text: DialogManager records the text of the last message shown
         * to each user, and ImReadTask compares it with this.
         */
        public String getAliasId() {
            return postMessage;
        }

        public String getPostMessage() {
            return postMessage;
        }
    }
}
