package com.soldedex.spdblcashier_v2.JSON;

import com.google.gson.Gson;

/**
 * Maps request and answer classes to and from JSON by their public field names.
 */
public class JsonHelper {

    /**
     * Throws Gson's JsonSyntaxException when the text is not JSON of that shape.
     */
    public static <T> T FromJson2(String json, Class<T> type)
    {
        return new Gson().fromJson(json, type);
    }

    /**
     * Null fields are left out of the text.
     */
    public static String ToJson2(Object object)
    {
        return new Gson().toJson(object);
    }
}
