/*
 * Connects a BluetoothService to a Robolectric shadow device and records each state change as text
 * in a list, with " failed" added when the flag is set. This lets the order of states across one
 * good link, a stop and one refused connect be compared as a whole.
 */
package com.soldedex.spdblcashier_v2.Bluetooth;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBluetoothDevice;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import stubs.Host;

/** The link to the printer: states 0 → 2 → 3 heard on the main thread, writes only while connected, failures back to 0. */
@RunWith(RobolectricTestRunner.class)
public class BluetoothServiceTest {

    @Test
    public void statesFollowTheLink() throws Exception {
        BluetoothDevice printer = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
        BluetoothSocket socket = printer.createRfcommSocketToServiceRecord(Host.SPP);
        InputStream printerSide = shadowOf(socket).getOutputStreamSink();
        List<String> heard = new ArrayList<>();
        BluetoothService service = new BluetoothService();
        service.setConnectionStateChangeListenter((state, failed) -> heard.add(state + (failed ? " failed" : "")));

        // Sent before connect: since the first byte read on the printer side is 2, this byte never
        // reaches it.
        service.write(new byte[]{1});
        service.connect(printer);
        // Two states heard means the link reached 3, so the next write is sent while connected.
        Host.waitFor(() -> heard.size() == 2);
        service.write(new byte[]{2});
        assertEquals(2, printerSide.read());
        service.stop();
        Host.waitFor(() -> heard.size() == 3);
        assertEquals(List.of("2", "3", "0"), heard);

        // Makes the next connect on this socket throw, which must give state 2 and then 0 with the
        // failed flag.
        shadowOf(socket).setConnectException(new IOException("printer off"));
        service.connect(printer);
        Host.waitFor(() -> heard.size() == 5);
        assertEquals(List.of("2", "0 failed"), heard.subList(3, 5));
        assertEquals(BluetoothService.STATE_NONE, service.getState());
    }
}
