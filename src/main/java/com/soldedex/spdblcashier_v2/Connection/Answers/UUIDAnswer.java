/*
 * Holds a reply carrying the same device, seller, room, sales point and city data and status codes
 * as LoginAnswer, plus a translate array of Translation entries, all filled from JSON through
 * JsonHelper.
 */
package com.soldedex.spdblcashier_v2.Connection.Answers;

import com.soldedex.spdblcashier_v2.Config.Translation;
import com.soldedex.spdblcashier_v2.JSON.JsonHelper;

public	class UUIDAnswer {
    public String device_uuid;
    public String seller_id;
    public String room_id;
    public String salespoint_id;
    public String city_id;
    public String seller_name;
    public String room_name;
    public String salespoint_name;
    public String password;
    public String version;
    public String path_apk;
    public String path_img_screen;
    public String path_img_print;
    public int device_number;
    public int device_type;
    public int device_status;
    public int city_status;
    public int salespoint_status;
    public int seller_status;
    public Translation[] translate;

    public static UUIDAnswer fromJSON(String json)
    {
        return JsonHelper.FromJson2(json, UUIDAnswer.class);
    }
}
