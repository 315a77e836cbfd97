/*
 * Builds the body of a bet for a given round. It uses boxed Integer fields, so the caller may pass
 * null for the card count or the round. The session fields are copied from SessionInfo when the
 * object is made.
 */
package com.soldedex.spdblcashier_v2.Connection.Requests;

import com.soldedex.spdblcashier_v2.Config.SessionInfo;
import com.soldedex.spdblcashier_v2.JSON.JsonHelper;

public class BetScheduledRequest implements IRequest {

    public String uuid;
    public Integer device_number, salespoint_id, room_id, pin;
    public Integer quantity_cards;
    public Integer round_id;

    public BetScheduledRequest(Integer qtdCards, Integer roundID) {
        this.uuid = SessionInfo.UUID;
        // The parsed int is autoboxed into the Integer field, and a non-numeric deviceNumber
        // throws NumberFormatException.
        this.device_number = Integer.parseInt(SessionInfo.deviceNumber);
        this.room_id = SessionInfo.int_roomID;
        this.salespoint_id = SessionInfo.int_SalespointID;
        this.pin = SessionInfo.int_Pin;
        this.quantity_cards = qtdCards;
        this.round_id = roundID;
    }

    @Override
    public String toJSON() {
        return JsonHelper.ToJson2(this);
    }

}
