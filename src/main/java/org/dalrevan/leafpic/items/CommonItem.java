/*
 * Gson fills status and the nested data object by their JSON key names; keys absent from the reply
 * leave 0 or null.
 */
package org.dalrevan.leafpic.items;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the check_pin_status and update_security replies.
 */
public class CommonItem {

    @SerializedName("status")
    private int status;

    @SerializedName("data")
    private Data data;

    public int getStatus() {
        return status;
    }

    public Data getData() {
        return data;
    }

    /**
     * Inner non-static class holding the reply's pin status, token, user id and pin as strings.
     */
    public class Data {

        @SerializedName("pin_status")
        private String pinStatus;

        @SerializedName("token")
        private String token;

        @SerializedName("user_id")
        private String userId;

        @SerializedName("pin")
        private String pin;

        public String getPinStatus() {
            return pinStatus;
        }

        public String getToken() {
            return token;
        }

        public String getUserId() {
            return userId;
        }

        public String getPin() {
            return pin;
        }
    }
}
