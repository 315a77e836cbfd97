package com.soldedex.spdblcashier_v2.Thread;

/**
 * Called by NotifierRunnable on the worker thread once its work has returned.
 */
public interface INotifierRunnable {
    void taskCompleted();
}
