/*
 * Builds a request for round information. Its only field is the current room id, taken from
 * SessionInfo when the object is made.
 */
package com.soldedex.spdblcashier_v2.Connection.Requests;

import com.soldedex.spdblcashier_v2.Config.SessionInfo;
import com.soldedex.spdblcashier_v2.JSON.JsonHelper;

public class RoundInfoRequest implements IRequest {

    public int room_id;

    public RoundInfoRequest() {
        this.room_id = SessionInfo.int_roomID;
    }

    @Override
    public String toJSON() {
        return JsonHelper.ToJson2(this);
    }

}
