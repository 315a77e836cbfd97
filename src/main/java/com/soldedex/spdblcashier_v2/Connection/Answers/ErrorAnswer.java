/*
 * Reads msg and code from a reply; code starts at -1, and RequestConnection treats only code >= 0
 * as a server error.
 */
package com.soldedex.spdblcashier_v2.Connection.Answers;

import com.soldedex.spdblcashier_v2.JSON.JsonHelper;

public class ErrorAnswer {
    public String msg;
    public int code = -1;

    public static ErrorAnswer fromJSON(String json)
    {
        return JsonHelper.FromJson2(json, ErrorAnswer.class);
    }
}
