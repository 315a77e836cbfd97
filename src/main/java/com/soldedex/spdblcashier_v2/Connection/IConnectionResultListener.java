package com.soldedex.spdblcashier_v2.Connection;

/**
 * Receives the raw response body, only after status 200 with no server error detected.
 */
public interface IConnectionResultListener {
	public void connectionComplete(String answer);
}
