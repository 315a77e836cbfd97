/*
 * Holds the result of checking a round: its round_numbers and round_numbers_prize strings, and a
 * list of winners, each with card id, prize, a float value and the value_s string.
 */
package com.soldedex.spdblcashier_v2.Connection.Answers;

import com.soldedex.spdblcashier_v2.JSON.JsonHelper;

public class RoundCheckAnswer {

    public class Winner {
        public String salespoint_name;
        public int card_id;
        public int prize;
        public float value;
        public String value_s;
    }

    public String round_id;
    public String round_date;
    public String room_name;
    public String round_numbers;
    public String round_numbers_prize;
    public Winner[] winners;

    public static RoundCheckAnswer fromJSON(String json)
    {
        return JsonHelper.FromJson2(json, RoundCheckAnswer.class);
    }
}
