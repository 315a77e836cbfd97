/*
 * Builds a request for the scheduled rounds of a room. The only field is the room id, copied from
 * SessionInfo at construction.
 */
package com.soldedex.spdblcashier_v2.Connection.Requests;

import com.soldedex.spdblcashier_v2.Config.SessionInfo;
import com.soldedex.spdblcashier_v2.JSON.JsonHelper;

public class ScheduledRoundsRequest implements IRequest {

    public int room_id;

    public ScheduledRoundsRequest() {
        this.room_id = SessionInfo.int_roomID;
    }

    @Override
    public String toJSON() {
        return JsonHelper.ToJson2(this);
    }

}
