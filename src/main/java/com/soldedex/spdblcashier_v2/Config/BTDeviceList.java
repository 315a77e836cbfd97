/*
 * Declares an empty public class with no fields or methods.
 */
package com.soldedex.spdblcashier_v2.Config;

public class BTDeviceList {
}
