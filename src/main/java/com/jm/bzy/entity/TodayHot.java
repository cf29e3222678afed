/*
 * Gson target for one page of the hot feed. It holds a status code, page_count and the entries.
 * Entry fields such as question_id, title, content, create_time and views share their names with
 * the extras GuessDetailActivity reads. All values stay as the server's strings.
 */
package com.jm.bzy.entity;

import java.util.List;

/**
 * 今日热点
 */
public class TodayHot {

    private String code;
    /**
     * A string as sent by the server; it must be parsed to a number before it is compared with a
     * page index.
     */
    private String page_count;
    private List<ListEntity> list;

    public String getCode() {
        return code;
    }

    public String getPage_count() {
        return page_count;
    }

    public List<ListEntity> getList() {
        return list;
    }

    public static class ListEntity {
        private String question_id;
        /** "0" 问题，"1" 文章 */
        private String type;
        private String title;
        private String content;
        private String image;
        private String create_time;
        private String views;
        private String wechat_id;
        private String keywords;

        public String getQuestion_id() {
            return question_id;
        }

        public String getType() {
            return type;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getImage() {
            return image;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getViews() {
            return views;
        }

        public String getWechat_id() {
            return wechat_id;
        }

        public String getKeywords() {
            return keywords;
        }
    }
}
