/*
 * Holds a round's id, room name, date and card value, read from a JSON reply by fromJSON.
 */
package com.soldedex.spdblcashier_v2.Connection.Answers;

import com.soldedex.spdblcashier_v2.JSON.JsonHelper;

public class RoundInfoAnswer {
    public int round_id;
    public String room_name;
    public String round_date;
    public String card_value;

    public static RoundInfoAnswer fromJSON(String json)
    {
        return JsonHelper.FromJson2(json, RoundInfoAnswer.class);
    }
}
