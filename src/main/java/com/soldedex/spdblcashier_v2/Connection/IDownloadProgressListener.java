package com.soldedex.spdblcashier_v2.Connection;

/**
 * percentage is a fraction from 0 to 1, not a value from 0 to 100.
 */
public interface IDownloadProgressListener {
    public void onProgress(float percentage);
}
