/*
 * Builds a report request that carries only the session identity. All its fields are read from
 * SessionInfo when the object is made, and JsonHelper.ToJson2 produces the text.
 */
package com.soldedex.spdblcashier_v2.Connection.Requests;

import com.soldedex.spdblcashier_v2.Config.SessionInfo;
import com.soldedex.spdblcashier_v2.JSON.JsonHelper;

public class ReportByLastEntryRequest implements IRequest {

    public String uuid;
    public int device_number;
    public int salespoint_id, room_id, pin;

    public ReportByLastEntryRequest() {
        this.uuid = SessionInfo.UUID;
        // Throws NumberFormatException if deviceNumber is not a decimal int.
        this.device_number = Integer.parseInt(SessionInfo.deviceNumber);
        this.pin = SessionInfo.int_Pin;
        this.room_id = SessionInfo.int_roomID;
        this.salespoint_id = SessionInfo.int_SalespointID;
    }

    @Override
    public String toJSON() {
        return JsonHelper.ToJson2(this);
    }

}
