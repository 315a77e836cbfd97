/*
 * Builds a request whose only field is the session UUID. The UUID is copied from SessionInfo in
 * the constructor.
 */
package com.soldedex.spdblcashier_v2.Connection.Requests;

import com.soldedex.spdblcashier_v2.Config.SessionInfo;
import com.soldedex.spdblcashier_v2.JSON.JsonHelper;

public class UUIDRequest implements IRequest {

    public String uuid;

    public UUIDRequest() {
        this.uuid = SessionInfo.UUID;
    }

    @Override
    public String toJSON() {
        return JsonHelper.ToJson2(this);
    }

}
