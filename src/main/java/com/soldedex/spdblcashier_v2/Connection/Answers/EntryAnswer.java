/*
 * Holds the server's record of an accounting entry (id, date, value, seller, collector, sales
 * point, room, device), built from a JSON reply by fromJSON.
 */
package com.soldedex.spdblcashier_v2.Connection.Answers;

import com.soldedex.spdblcashier_v2.JSON.JsonHelper;

public class EntryAnswer {
    public String seller_name;
    public int entry_id;
    public String entry_date;
    public String salespoint_name;
    public String entry_value;
    public String collector_name;
    public String room_name;
    public int device_number;

    public static EntryAnswer fromJSON(String json)
    {
        return JsonHelper.FromJson2(json, EntryAnswer.class);
    }
}
