/*
 * Holds rounds in three lists, rounds, special_rounds and super_special_rounds, all sharing one
 * ScheduleRound shape with date, card value and line, double line, bingo and total amounts as
 * strings.
 */
package com.soldedex.spdblcashier_v2.Connection.Answers;

import com.soldedex.spdblcashier_v2.JSON.JsonHelper;

public class ScheduledRoundsAnswer {

    public class ScheduleRound
    {
        public int round_id;
        public String round_date;
        public String card_value;
        public String line;
        public String double_line;
        public String bingo;
        public String prize_total;
    }

    public ScheduleRound[] rounds;
    public ScheduleRound[] special_rounds;
    public ScheduleRound[] super_special_rounds;


    public static ScheduledRoundsAnswer fromJSON(String json)
    {
        return JsonHelper.FromJson2(json, ScheduledRoundsAnswer.class);
    }
}
