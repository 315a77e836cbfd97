/*
 * Builds the login body. The pin comes from the caller instead of SessionInfo, and device_number
 * stays the raw session string where the other requests parse it to int.
 */
package com.soldedex.spdblcashier_v2.Connection.Requests;

import com.soldedex.spdblcashier_v2.Config.SessionInfo;
import com.soldedex.spdblcashier_v2.JSON.JsonHelper;

public class LoginRequest implements IRequest {

    public String uuid, device_number;
    public int salespoint_id, room_id;
    public int pin;

    public LoginRequest(int _pin) {
        this.uuid = SessionInfo.UUID;
        this.device_number = SessionInfo.deviceNumber;
        // Here the pin is the one being submitted, not the stored SessionInfo.int_Pin.
        this.pin = _pin;
        this.room_id = SessionInfo.int_roomID;
        this.salespoint_id = SessionInfo.int_SalespointID;
    }

    @Override
    public String toJSON() {
        return JsonHelper.ToJson2(this);
    }

}
