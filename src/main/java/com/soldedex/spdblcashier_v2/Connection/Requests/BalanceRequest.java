/*
 * Request body for a balance entry. The constructor copies the session's identifiers and PIN from
 * SessionInfo and stores the signed cent amount, and toJSON serialises the object through
 * JsonHelper.ToJson2.
 */
package com.soldedex.spdblcashier_v2.Connection.Requests;

import com.soldedex.spdblcashier_v2.Config.SessionInfo;
import com.soldedex.spdblcashier_v2.JSON.JsonHelper;

public class BalanceRequest implements IRequest {

    public String uuid;
    public int device_number;
    public long value; //in cents
    public int room_id;
    public int salespoint_id;
    public int pin;

    public BalanceRequest(long value){
        uuid = SessionInfo.UUID;
        // Integer.parseInt throws NumberFormatException if the session's device number is not
        // numeric.
        device_number = Integer.parseInt(SessionInfo.deviceNumber);
        room_id = SessionInfo.int_roomID;
        salespoint_id = SessionInfo.int_SalespointID;
        pin = SessionInfo.int_Pin;

        this.value = value;
    }

    public String toJSON() {
        return JsonHelper.ToJson2(this);
    }

}
