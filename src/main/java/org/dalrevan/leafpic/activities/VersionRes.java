/*
 * Gson target for the version reply: status_code fills statusCode, and each data element's
 * option_value string fills an Info, which SplashScreen reads as an integer.
 */
package org.dalrevan.leafpic.activities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class VersionRes {
    @SerializedName(value = "data") @Expose public List<Info> data = new ArrayList<>();
    @SerializedName(value = "status_code") @Expose public int statusCode;
    public class Info {
        @SerializedName(value = "option_value") @Expose public String optionValue;
    }
}
