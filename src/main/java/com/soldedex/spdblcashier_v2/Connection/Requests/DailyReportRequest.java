/*
 * Request body for the daily report. It carries only the session identity (uuid, device number,
 * PIN, room and sales point), copied from SessionInfo at construction, and toJSON serialises it
 * through JsonHelper.ToJson2.
 */
package com.soldedex.spdblcashier_v2.Connection.Requests;

import com.soldedex.spdblcashier_v2.Config.SessionInfo;
import com.soldedex.spdblcashier_v2.JSON.JsonHelper;

public class DailyReportRequest implements IRequest {


    public String uuid;
    public int device_number;
    public int pin;
    public int room_id;
    public int salespoint_id;

    public DailyReportRequest(){
        uuid = SessionInfo.UUID;
        device_number = Integer.parseInt(SessionInfo.deviceNumber);
        pin = SessionInfo.int_Pin;
        room_id = SessionInfo.int_roomID;
        salespoint_id = SessionInfo.int_SalespointID;
    }

    public String toJSON() {
        return JsonHelper.ToJson2(this);
    }

}
