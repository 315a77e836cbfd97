/*
 * Builds a report request over a date range. The start and end strings are passed through
 * unchanged, and the session fields come from SessionInfo at construction.
 */
package com.soldedex.spdblcashier_v2.Connection.Requests;

import com.soldedex.spdblcashier_v2.Config.SessionInfo;
import com.soldedex.spdblcashier_v2.JSON.JsonHelper;

public class ReportByDateRequest implements IRequest {

    public String start_date, end_date;
    public String uuid;
    public int device_number;
    public int salespoint_id, room_id, pin;

    public ReportByDateRequest(String _start_date, String _end_date) {
        this.uuid = SessionInfo.UUID;
        this.device_number = Integer.parseInt(SessionInfo.deviceNumber);
        this.pin = SessionInfo.int_Pin;
        // The dates are not parsed or checked here, and nothing compares start with end; whatever
        // text the caller gives is sent.
        this.start_date = _start_date;
        this.end_date = _end_date;
        this.room_id = SessionInfo.int_roomID;
        this.salespoint_id = SessionInfo.int_SalespointID;
    }

    @Override
    public String toJSON() {
        return JsonHelper.ToJson2(this);
    }

}
