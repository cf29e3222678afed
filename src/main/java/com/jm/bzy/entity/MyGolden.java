/*
 * Gson target for the user's gold. It holds a status code plus user_info with money and
 * today_money, both strings that must be parsed before any arithmetic.
 */
package com.jm.bzy.entity;

/**
 * 我的金币
 */
public class MyGolden {

    private String code;
    private UserInfoEntity user_info;

    public String getCode() {
        return code;
    }

    public UserInfoEntity getUser_info() {
        return user_info;
    }

    public static class UserInfoEntity {
        private String money;
        private String today_money;

        public String getMoney() {
            return money;
        }

        public String getToday_money() {
            return today_money;
        }
    }
}
