/*
 * Parses the server's bet reply, a bare JSON array of printed bet cards, into an array of Bet
 * records holding card numbers, round, seller, venue and footer text.
 */
package com.soldedex.spdblcashier_v2.Connection.Answers;

import com.soldedex.spdblcashier_v2.JSON.JsonHelper;

import java.io.Serializable;

public class BetAnswer implements Serializable {
    public class Bet implements Serializable
    {
        public int card_id;
        public int card_serie_id;
        public String cpf;
        public String card_date;
        public String card_value;
        public String seller_name;
        public String room_name;
        public String salespoint_name;
        public int device_number;
        public String currency_prefix;
        public String footer1;
        public String footer2;
        public String footer3;
        public int[] card_numbers;
        public int round_id;
        public String round_date;
    }

    public static final long serialVersionUID = 1;

    public Bet bets[];

    public static BetAnswer fromJSON(String json)
    {
        // The reply is an array, so it is wrapped as the value of a "bets" key to match the bets
        // field: [{...},{...}] becomes {"bets":[{...},{...}]}.
        json = "{\"bets\":" + json + "}";
        return JsonHelper.FromJson2(json, BetAnswer.class);
    }

}
