/*
 * Data holder for a balance entry reply: fromJSON passes the JSON text and this class to
 * JsonHelper.FromJson2 and returns its result.
 */
package com.soldedex.spdblcashier_v2.Connection.Answers;

import com.soldedex.spdblcashier_v2.JSON.JsonHelper;

public class BalanceAnswer {
    public int entry_id;
    public String entry_date;
    public String entry_value;
    public String salespoint_name;
    public String room_name;
    public int device_number;
    public String seller_name;

    public static BalanceAnswer fromJSON(String json){
        return JsonHelper.FromJson2(json, BalanceAnswer.class);
    }
}
