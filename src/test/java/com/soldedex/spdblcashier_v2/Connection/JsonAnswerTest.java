/*
 * Checks the JSON that LoginRequest builds from SessionInfo's static fields and a PIN, and how
 * ErrorAnswer and LoginAnswer read the same answer text.
 */
package com.soldedex.spdblcashier_v2.Connection;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.soldedex.spdblcashier_v2.Config.SessionInfo;
import com.soldedex.spdblcashier_v2.Connection.Answers.ErrorAnswer;
import com.soldedex.spdblcashier_v2.Connection.Answers.LoginAnswer;
import com.soldedex.spdblcashier_v2.Connection.Requests.LoginRequest;

import org.junit.Test;

public class JsonAnswerTest {
    @Test
    public void loginRequestCarriesTheSessionAndAnswersTellErrorsFromResults() {
        // Set before the request is built, because each of these fields must appear in its JSON
        // under its snake_case key.
        SessionInfo.UUID = "uuid-1";
        SessionInfo.deviceNumber = "101";
        SessionInfo.int_roomID = 1;
        SessionInfo.int_SalespointID = 2;
        JsonObject request = JsonParser.parseString(new LoginRequest(123456).toJSON()).getAsJsonObject();
        assertEquals("uuid-1", request.get("uuid").getAsString());
        assertEquals("101", request.get("device_number").getAsString());
        assertEquals(123456, request.get("pin").getAsInt());
        assertEquals(1, request.get("room_id").getAsInt());
        assertEquals(2, request.get("salespoint_id").getAsInt());

        // No "code" key: ErrorAnswer reads code as -1, which lets the same text be read as a
        // LoginAnswer; room_id arrives as a string.
        String login = "{\"room_id\":\"1\",\"seller_name\":\"ANA\",\"device_status\":1}";
        assertEquals(-1, ErrorAnswer.fromJSON(login).code);
        assertEquals("ANA", LoginAnswer.fromJSON(login).seller_name);
        assertEquals(1, LoginAnswer.fromJSON(login).device_status);

        ErrorAnswer error = ErrorAnswer.fromJSON("{\"code\":0,\"msg\":\"PIN inválido.\"}");
        assertEquals(0, error.code);
        assertEquals("PIN inválido.", error.msg);
    }
}
