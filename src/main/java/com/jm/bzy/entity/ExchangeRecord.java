/*
 * Gson target for a page of records. It holds a status code, page_count and the entries, each with
 * create_time, money and info, all as strings.
 */
package com.jm.bzy.entity;

import java.util.List;

/**
 * 收支记录 / 提现记录
 */
public class ExchangeRecord {

    private String code;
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
        private String create_time;
        private String money;
        private String info;

        public String getCreate_time() {
            return create_time;
        }

        public String getMoney() {
            return money;
        }

        public String getInfo() {
            return info;
        }
    }
}
