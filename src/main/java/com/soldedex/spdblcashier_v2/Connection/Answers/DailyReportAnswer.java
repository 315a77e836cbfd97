/*
 * Data holder for a daily report reply, with seller and sales-point identity plus totals. Money
 * totals are strings, the card count an int, and fromJSON delegates parsing to
 * JsonHelper.FromJson2.
 */
package com.soldedex.spdblcashier_v2.Connection.Answers;

import com.soldedex.spdblcashier_v2.JSON.JsonHelper;

public class DailyReportAnswer {

    public String date;
    public String salespoint_name;
    public String room_name;
    public int device_number;
    public String seller_name;

    public String total_entry;
    public String total_card_value;
    public int total_card;
    public String total_prize;
    public String total_fee;
    public String balance;

    public static DailyReportAnswer fromJSON(String json){
        return JsonHelper.FromJson2(json, DailyReportAnswer.class);
    }
}
