package com.soldedex.spdblcashier_v2.Connection;

/**
 * succeeded is true only when the bytes match the server-reported length.
 */
public interface IDownloadCompleteListener {
    public void downloadComplete(boolean succeeded);
}
