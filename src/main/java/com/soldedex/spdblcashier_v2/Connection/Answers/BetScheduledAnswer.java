/*
 * Empty type with no fields, so it carries no data from a reply.
 */
package com.soldedex.spdblcashier_v2.Connection.Answers;

public class BetScheduledAnswer {
}
