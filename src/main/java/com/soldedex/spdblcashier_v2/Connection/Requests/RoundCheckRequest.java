/*
 * Builds a request about one round. It carries the caller's round id and the session room id, and
 * no device or pin fields.
 */
package com.soldedex.spdblcashier_v2.Connection.Requests;

import com.soldedex.spdblcashier_v2.Config.SessionInfo;
import com.soldedex.spdblcashier_v2.JSON.JsonHelper;

public class RoundCheckRequest implements IRequest {

    public long round_id;
    public int room_id;

    public RoundCheckRequest(long _round_id) {
        this.round_id = _round_id;
        // The room is read once here, so the value at construction time is what gets sent.
        this.room_id = SessionInfo.int_roomID;
    }

    @Override
    public String toJSON() {
        return JsonHelper.ToJson2(this);
    }

}
