/*
 * Holds a seller report with start and end dates, money in, paid, seller fee and balance, and
 * unlike the by-date report it has no entry credit or debit fields.
 */
package com.soldedex.spdblcashier_v2.Connection.Answers;

import com.soldedex.spdblcashier_v2.JSON.JsonHelper;

public class ReportByLastEntryAnswer {
    public String start_date;
    public String end_date;
    public int device_number;
    public String seller_name;
    public String salespoint_name;
    public String in_value;
    public String paid_value;
    public String seller_fee;
    public String room_name;
    public String balance;

    public static ReportByLastEntryAnswer fromJSON(String json)
    {
        return JsonHelper.FromJson2(json, ReportByLastEntryAnswer.class);
    }
}
