/*
 * Gson model of a server reply: a status code, a message and a nested Info holding the user's id
 * and token, each field mapped from its snake_case JSON key.
 */
package com.github.cyrevia.lollipin.lib;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CommonItem {

    @SerializedName("status_code")
    @Expose
    private int statusCode;

    @SerializedName("msg")
    @Expose
    private String msg;

    @SerializedName("info")
    @Expose
    private Info info;

    public int getStatusCode() {
        return statusCode;
    }

    public String getMsg() {
        return msg;
    }

    public Info getInfo() {
        return info;
    }

    /**
     * Inner, non-static class, so each Info belongs to an enclosing CommonItem instance.
     */
    public class Info {

        @SerializedName("user_id")
        @Expose
        private int userId;

        @SerializedName("user_token")
        @Expose
        private String userToken;

        public String getUserToken() {
            return userToken;
        }

        public int getUserId() {
            return userId;
        }
    }
}
