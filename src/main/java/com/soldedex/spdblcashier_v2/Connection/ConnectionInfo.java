/*
 * Builds full server URLs by joining relative endpoint paths to an https scheme and to a host and
 * port held in static fields.
 */
package com.soldedex.spdblcashier_v2.Connection;

import java.net.URL;

public class ConnectionInfo {
	public static final String URL_LOGIN = "seller/login";
	public static final String URL_DEVICE_CHECK = "device/check";
	public static final String URL_ROUNDCHECK = "round/check";
	public static final String URL_ROUNDINFO = "round/info";
	public static final String URL_BET = "bet";
	public static final String URL_PAYMENT = "bet/payment";
	public static final String URL_REPORTBYDATE = "seller/report";
	public static final String URL_REPORTBYLASTENTRY = "seller/lastentryreport";
	public static final String URL_DAILYREPORT = "seller/dailyreport";
	public static final String URL_CLOSE_REGISTER = "seller/register/close";
	public static final String URL_REGISTER_REPORT = "seller/register/report";
	public static final String URL_ACCOUNTING = "seller/entry";
	public static final String URL_ROUNDS_SCHEDULE_AVAIBLE = "round/schedule/info";
	public static final String URL_BET_SCHEDULE = "bet/schedule";
	public static final String URL_BETCHECK = "bet/check";

	/**
	 * Host and port are mutable statics, so changing them affects every later getUrl call; the
	 * port string carries its own colon and trailing slash.
	 */
	public static String string_ServerDefaultURL = "server.net";
	public static String string_port = ":21001/";

	public static URL getUrl(String string)
	{
		StringBuilder sBuilder = new StringBuilder();
		sBuilder.append("https://");
		sBuilder.append(string_ServerDefaultURL);
		sBuilder.append(string_port);
		sBuilder.append(string);

		URL url = null;
		try {
			url = new URL(sBuilder.toString());
		}catch (Exception e)
		{
			System.err.println(e.toString());
		}

		return url;
	}

}
