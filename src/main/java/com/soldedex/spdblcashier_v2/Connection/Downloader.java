/*
 * Downloads one URL to a local file on a background thread, reporting progress as a fraction and
 * ending with a success flag. downloadFile resets the shared fields, then a single-thread executor
 * runs the read loop inside a NotifierRunnable whose completion callback clears isDownloading and
 * passes succeeded to the listener. isDownloading is volatile so a cancelDownload call from
 * another thread is seen by the loop.
 */
package com.soldedex.spdblcashier_v2.Connection;

import com.soldedex.spdblcashier_v2.Thread.INotifierRunnable;
import com.soldedex.spdblcashier_v2.Thread.NotifierRunnable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Downloader {

    private long fileLength;
    private long bytesDownloaded;
    private IDownloadCompleteListener downloadCompleteListener;
    private IDownloadProgressListener downloadProgressListener;
    private boolean succeeded;
    private volatile boolean isDownloading = false;

    public Downloader()
    {
    }

    /**
     * Returns a fraction, not a percent: 512 of 2048 bytes gives 0.25. When the server gives no
     * length, getContentLength yields -1, so the value comes out negative.
     */
    public float getCompletedPercentage()
    {
        return (float) bytesDownloaded/fileLength;
    }

    /**
     * Opens a separate connection only to read the content length; the body is fetched later
     * through openStream.
     */
    private void getFileLengthInServer(URL url) throws IOException {
        URLConnection connection = url.openConnection();
        fileLength = connection.getContentLength();
    }



    /**
     * An existing file counts as complete only when its size equals the server length. The server
     * is asked for the length only while fileLength is still 0, as each download starts it.
     */
    private boolean checkIfFileIsAlreadyDownloaded(String filepath, URL url) throws IOException {
        if (fileLength == 0)
        {
            getFileLengthInServer(url);
        }

        File f = new File(filepath);

        // An unknown length of -1 never equals a file size, so such a file is always downloaded
        // again.
        if (f.exists() && f.length() == fileLength)
        {
            return true;
        }

        return false;
    }

    public void setDownloadCompleteListener(IDownloadCompleteListener listener)
    {
        downloadCompleteListener = listener;
    }

    public void setDownloadProgressListener(IDownloadProgressListener listener)
    {
        downloadProgressListener = listener;
    }

    public void cancelDownload()
    {
        // Only clears the flag; the read loop checks it before writing each chunk and stops there.
        isDownloading = false;
    }

    public void downloadFile(String filepath, String _url, boolean checkIfIsAlreadyDownloaded)
    {
        // A call while a download runs is ignored, so each instance runs one download at a time.
        if (isDownloading)
        {
            return;
        }

        // Resetting fileLength to 0 makes checkIfFileIsAlreadyDownloaded ask the server again
        // instead of reusing the previous file's length.
        succeeded = false;
        fileLength = 0;
        isDownloading = true;

        ExecutorService executor = Executors.newSingleThreadExecutor();

        Runnable download = new Runnable() {
            @Override
            public void run() {
                try {
                    URL url = new URL(_url);

                    if (checkIfIsAlreadyDownloaded) {
                        if (checkIfFileIsAlreadyDownloaded(filepath, url)) {
                            succeeded = true;
                            return;
                        }
                    }
                    else
                    {
                        // The length is still needed as the denominator for progress and for the
                        // final success check.
                        getFileLengthInServer(url);
                    }
                    bytesDownloaded = 0;

                    InputStream is = url.openStream();
                    FileOutputStream fos = new FileOutputStream(filepath);
                    byte[] bytesBuffer = new byte[1024];

                    int readCount;
                    while ((readCount = is.read(bytesBuffer)) != -1)
                    {
                        // Stop when the download was cancelled
                        if (!isDownloading)
                        {
                            break;
                        }
                        bytesDownloaded += readCount;
                        writeBytesToDisk(bytesBuffer, readCount, fos);
                    }
                    is.close();
                    fos.close();

                    // Succeeds only when the byte count equals the server length, so a cancelled
                    // download or one with unknown length gives false; an exception skips this
                    // line and leaves false.
                    succeeded = fileLength == bytesDownloaded;

                } catch (Exception e)
                {
                    e.printStackTrace();
                }
            }

            // Write errors propagate to run's catch, ending the download with succeeded false;
            // progress is reported after each chunk is written.
            private void writeBytesToDisk(byte[] bytesBuffer, int readCount, FileOutputStream fos) throws IOException {
                try {
                    fos.write(bytesBuffer, 0, readCount);
                }catch (Exception e)
                {
                    throw e;
                }
                if (downloadProgressListener != null)
                {
                    downloadProgressListener.onProgress(getCompletedPercentage());
                }
            }
        };

        INotifierRunnable onDownloadCompleteListener = new INotifierRunnable() {
            @Override
            public void taskCompleted() {
                // Clearing the flag first lets a listener start a new download from within
                // downloadComplete.
                isDownloading = false;
                if (downloadCompleteListener != null) {
                    downloadCompleteListener.downloadComplete(succeeded);
                }
            }
        };

        NotifierRunnable notifierRunnable = new NotifierRunnable(download, onDownloadCompleteListener);
        executor.execute(notifierRunnable);
        executor.shutdown();
    }

}
