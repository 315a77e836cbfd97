/*
 * Holds the server's answer when a bet card is checked: its round, paid state, value and total
 * prize, plus a list of individual prizes, filled from JSON by JsonHelper.
 */
package com.soldedex.spdblcashier_v2.Connection.Answers;

import com.soldedex.spdblcashier_v2.JSON.JsonHelper;

public class BetCheckAnswer {

    public class Prize{
        public String prize;
        public String prize_value;
    }

    public int card_id;
    public int card_round_id;
    public int card_paid;
    public String card_date;
    public String card_value;
    public String card_prize_total;
    public String seller_name;
    public String room_name;
    public String salespoint_name;
    public Prize[] card_prize;
    public int device_number;

    public static BetCheckAnswer fromJSON(String json)
    {
        return JsonHelper.FromJson2(json, BetCheckAnswer.class);
    }

}
