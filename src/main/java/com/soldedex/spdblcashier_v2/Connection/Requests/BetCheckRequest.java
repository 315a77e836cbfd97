/*
 * Builds the body of a request about one card. The card id comes from the caller, the session
 * fields are copied from SessionInfo at construction, and toJSON hands the object to
 * JsonHelper.ToJson2.
 */
package com.soldedex.spdblcashier_v2.Connection.Requests;

import com.soldedex.spdblcashier_v2.Config.SessionInfo;
import com.soldedex.spdblcashier_v2.JSON.JsonHelper;

public class BetCheckRequest implements IRequest {

    public long card_id;
    public String uuid;
    public int device_number;
    public int salespoint_id, room_id, pin;

    public BetCheckRequest(long cardID) {
        this.card_id = cardID;
        this.uuid = SessionInfo.UUID;
        // deviceNumber is stored as text, so Integer.parseInt throws NumberFormatException here if
        // it is not a decimal int.
        this.device_number = Integer.parseInt(SessionInfo.deviceNumber);
        this.room_id = SessionInfo.int_roomID;
        this.salespoint_id = SessionInfo.int_SalespointID;
        this.pin = SessionInfo.int_Pin;
    }

    @Override
    public String toJSON() {
        return JsonHelper.ToJson2(this);
    }

}
