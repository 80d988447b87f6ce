/*
 * Reply to the code request and the login. After a login, the first data entry holds the phone,
 * name, avatar URL and two paid flags.
 */
package com.game.strategy.ui.bean;

import java.util.List;

/**
 * The server's answer to the code request and the login: a message for the user and, after a
 * login, the account in the first data entry.
 */
public class UserBean {

    private String message;
    private List<DataBean> data;

    public String getMessage() {
        return message;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String userphone;
        private String username;
        private String userpic;
        /**
         * map_pay and ad_pay are primitive booleans, so they read false when never set.
         */
        private boolean map_pay;
        private boolean ad_pay;

        public String getUserphone() {
            return userphone;
        }

        public String getUsername() {
            return username;
        }

        public String getUserpic() {
            return userpic;
        }

        public boolean isMap_pay() {
            return map_pay;
        }

        public boolean isAd_pay() {
            return ad_pay;
        }
    }
}
