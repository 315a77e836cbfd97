/*
 * Holds a register report from the server: prior and total balances plus today's money in, paid,
 * seller fee, entry debit, entry credit and balance. All amounts are String fields, so any
 * arithmetic on them needs parsing first.
 */
package com.soldedex.spdblcashier_v2.Connection.Answers;

import com.soldedex.spdblcashier_v2.JSON.JsonHelper;

public class RegisterReportAnswer {

    public String seller_name;
    public String salespoint_name;
    public String room_name;
    public int device_number;
    public String prior_balance;
    public String total_balance;
    public String today_in;
    public String today_paid;
    public String today_seller_fee;
    public String today_entry_debit;
    public String today_entry_credit;
    public String today_balance;
    public String date_now;

    public static RegisterReportAnswer fromJSON(String json)
    {
        return JsonHelper.FromJson2(json, RegisterReportAnswer.class);
    }
}
