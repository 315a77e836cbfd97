/*
 * Runs Downloader against a RoomServer that is started before each test and stopped after it,
 * writing into a temporary folder. The helper takes the result from the complete listener through
 * a one-slot queue and waits up to 20 seconds. A download that never reports makes poll return
 * null, and unboxing that to boolean throws a NullPointerException instead of passing.
 */
package com.soldedex.spdblcashier_v2.Connection;

import static org.junit.Assert.*;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import stubs.RoomServer;

@RunWith(RobolectricTestRunner.class)
public class DownloaderTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();
    private RoomServer server;
    private File file;

    @Before
    public void start() throws Exception {
        server = RoomServer.start();
        file = dir.newFile("cashier.apk");
    }

    @After
    public void stop() {
        server.stop();
    }

    private boolean download(Downloader downloader, boolean checkIfIsAlreadyDownloaded) throws InterruptedException {
        return download(downloader, file, "https://localhost/download/cashier/cashier.apk", checkIfIsAlreadyDownloaded);
    }

    private static boolean download(Downloader downloader, File file, String url, boolean checkIfIsAlreadyDownloaded) throws InterruptedException {
        BlockingQueue<Boolean> result = new ArrayBlockingQueue<>(1);
        downloader.setDownloadCompleteListener(result::add);
        downloader.downloadFile(file.getPath(), url, checkIfIsAlreadyDownloaded);
        return result.poll(20, TimeUnit.SECONDS);
    }

    @Test
    public void aFileOfTheServersLengthIsNotFetchedAgain() throws Exception {
        // Ten zero bytes differ in length from the server's file, so the download goes ahead; a
        // first byte of 'P' shows the server's content replaced them.
        Files.write(file.toPath(), new byte[10]);
        assertTrue(download(new Downloader(), true));
        assertEquals('P', Files.readAllBytes(file.toPath())[0]);
        // same length, other bytes: taken as downloaded
        Files.write(file.toPath(), new byte[(int) file.length()]);
        assertTrue(download(new Downloader(), true));
        assertEquals(0, Files.readAllBytes(file.toPath())[0]);

        // the same downloader asks the length of each file it fetches
        Downloader downloader = new Downloader();
        assertTrue(download(downloader, false));
        // The logo file gets the apk's length. If the downloader reused the length it asked for
        // the apk, it would skip this file, but the first byte 0x89 shows the logo was fetched.
        File logo = dir.newFile("logo.png");
        Files.write(logo.toPath(), new byte[(int) file.length()]);
        assertTrue(download(downloader, logo, "https://localhost/download/logo/print_1.png", true));
        assertEquals((byte) 0x89, Files.readAllBytes(logo.toPath())[0]);
    }

    @Test
    public void aCancelledDownloadFails() throws Exception {
        Downloader downloader = new Downloader();
        // Cancels on the first progress report, so the download must report false and leave at
        // most 1024 bytes in the file.
        downloader.setDownloadProgressListener(progress -> downloader.cancelDownload());
        assertFalse(download(downloader, false));
        // stopped at the chunk after the first
        assertTrue(file.length() <= 1024);
    }
}
