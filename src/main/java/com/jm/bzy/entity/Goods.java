/*
 * Gson target for the redeemable goods list; WithdrawListActivity accepts it only when code is
 * "101".
 */
package com.jm.bzy.entity;

import java.util.List;

/**
 * 可兑换的商品
 */
public class Goods {

    private String code;
    private List<ListEntity> list;

    public String getCode() {
        return code;
    }

    public List<ListEntity> getList() {
        return list;
    }

    public static class ListEntity {
        /**
         * Passed unchanged to the exchange screen as the goods_id extra.
         */
        private String goods_id;
        /** 元或Q币数 */
        private String goods_name;
        /** 所需金币 */
        private String money;

        public String getGoods_id() {
            return goods_id;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public String getMoney() {
            return money;
        }
    }
}
