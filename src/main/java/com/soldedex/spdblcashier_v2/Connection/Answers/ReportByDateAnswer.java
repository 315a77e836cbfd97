/*
 * Holds a seller report over a date range: money in, paid, seller fee, entry credit, entry debit
 * and balance, as strings, with the seller, sales point, room and device it covers.
 */
package com.soldedex.spdblcashier_v2.Connection.Answers;

import com.soldedex.spdblcashier_v2.JSON.JsonHelper;

public class ReportByDateAnswer {
    public String start_date;
    public String end_date;
    public int device_number;
    public String seller_name;
    public String salespoint_name;
    public String in_value;
    public String paid_value;
    public String seller_fee;
    public String room_name;
    public String entry_credit;
    public String entry_debit;
    public String balance;

    public static ReportByDateAnswer fromJSON(String json)
    {
        return JsonHelper.FromJson2(json, ReportByDateAnswer.class);
    }
}
