/*
 * Builds the body of an entry request that carries an amount and a collector pin from the caller.
 * It also carries the session fields copied from SessionInfo at construction, and
 * JsonHelper.ToJson2 produces its text.
 */
package com.soldedex.spdblcashier_v2.Connection.Requests;

import com.soldedex.spdblcashier_v2.Config.SessionInfo;
import com.soldedex.spdblcashier_v2.JSON.JsonHelper;

public class EntryRequest implements IRequest {

    public long value;
    public String uuid, collector_pin;
    public int device_number, salespoint_id, room_id, pin;

    public EntryRequest(long _value, String _collectorPin) {
        this.uuid = SessionInfo.UUID;
        this.device_number = Integer.parseInt(SessionInfo.deviceNumber);
        this.room_id = SessionInfo.int_roomID;
        this.salespoint_id = SessionInfo.int_SalespointID;
        this.pin = SessionInfo.int_Pin;
        // The long value and the pin string are stored exactly as given; nothing here checks their
        // range or format.
        this.value = _value;
        this.collector_pin = _collectorPin;
    }

    @Override
    public String toJSON() {
        return JsonHelper.ToJson2(this);
    }

}
