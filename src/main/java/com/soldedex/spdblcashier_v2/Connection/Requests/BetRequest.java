/*
 * Builds the body of a bet request for a number of cards. The session fields are read from
 * SessionInfo once, in the constructor, so later session changes don't reach an already built
 * request.
 */
package com.soldedex.spdblcashier_v2.Connection.Requests;

import com.soldedex.spdblcashier_v2.Config.SessionInfo;
import com.soldedex.spdblcashier_v2.JSON.JsonHelper;

public class BetRequest implements IRequest {

    public String uuid;
    public int device_number;
    public int salespoint_id, room_id, pin;
    public int quantity_cards;

    public BetRequest(int qtdCards) {
        this.uuid = SessionInfo.UUID;
        // Integer.parseInt throws if deviceNumber is not a decimal int, and then no request is
        // built.
        this.device_number = Integer.parseInt(SessionInfo.deviceNumber);
        this.room_id = SessionInfo.int_roomID;
        this.salespoint_id = SessionInfo.int_SalespointID;
        this.pin = SessionInfo.int_Pin;
        this.quantity_cards = qtdCards;
    }

    @Override
    public String toJSON() {
        return JsonHelper.ToJson2(this);
    }

}
