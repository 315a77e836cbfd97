/*
 * Common contract for request bodies: each implementation produces its own JSON text.
 */
package com.soldedex.spdblcashier_v2.Connection.Requests;

public interface IRequest {

    String toJSON();

}
