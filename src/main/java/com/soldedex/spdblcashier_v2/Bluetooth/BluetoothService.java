package com.soldedex.spdblcashier_v2.Bluetooth;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.util.UUID;

/**
 * One RFCOMM (serial port profile) link to a printer. The connect runs on its own thread; every
 * state change is posted to the main thread's listener as (state, connectionFailed). States: 0
 * none, 2 connecting, 3 connected.
 */
public class BluetoothService {
    public static final int STATE_NONE = 0;
    public static final int STATE_CONNECTING = 2;
    public static final int STATE_CONNECTED = 3;

    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    private final Handler handler;
    private IBluetoothConnectionStateChangeListenter listener;
    private int mState;
    /**
     * The socket being connected or connected, null in state 0.
     */
    private BluetoothSocket mSocket;
    private OutputStream mOutStream;

    public BluetoothService()
    {
        handler = new Handler(Looper.getMainLooper());
        mState = STATE_NONE;
    }

    public synchronized int getState()
    {
        return mState;
    }

    /**
     * The listener in place when a change reaches the main thread hears it; null hears nothing.
     */
    public void setConnectionStateChangeListenter(IBluetoothConnectionStateChangeListenter _listener)
    {
        listener = _listener;
    }

    private synchronized void setState(int state, boolean connectionFailed)
    {
        mState = state;
        handler.post(() -> {
            if (listener != null)
                listener.onConnectionStateChange(state, connectionFailed);
        });
    }

    /**
     * Readies the service for a connect: any link or attempt is dropped and the state is 0. The
     * printer is only ever connected to, so there is nothing to listen for.
     */
    public void start()
    {
        stop();
    }

    /**
     * Drops any link or attempt and connects to the device on a new thread: state 2 now, then 3,
     * or 0 with connectionFailed true when the connect fails.
     */
    public synchronized void connect(BluetoothDevice device)
    {
        closeSocket();
        try {
            mSocket = device.createRfcommSocketToServiceRecord(SPP_UUID);
        } catch (IOException e) {
            System.err.println(e.toString());
            setState(STATE_NONE, true);
            return;
        }
        BluetoothSocket socket = mSocket;
        setState(STATE_CONNECTING, false);

        new Thread(() -> {
            try {
                // Blocks until the printer answers or the connect fails.
                socket.connect();
                connected(socket);
            } catch (IOException e) {
                System.err.println(e.toString());
                connectionFailed(socket);
            }
        }, "BluetoothConnect").start();
    }

    private synchronized void connected(BluetoothSocket socket) throws IOException
    {
        // A stop or another connect meanwhile replaced this socket.
        if (socket != mSocket)
            return;
        mOutStream = socket.getOutputStream();
        setState(STATE_CONNECTED, false);
    }

    private synchronized void connectionFailed(BluetoothSocket socket)
    {
        if (socket != mSocket)
            return;
        closeSocket();
        setState(STATE_NONE, true);
    }

    /**
     * Sends the bytes on the caller's thread. Ignored unless connected. A failed write drops the
     * link (state 0), so the next print connects again, and throws to tell the caller.
     */
    public void write(byte[] out)
    {
        OutputStream stream;
        synchronized (this) {
            if (mState != STATE_CONNECTED)
                return;
            stream = mOutStream;
        }
        try {
            stream.write(out);
            stream.flush();
        } catch (IOException e) {
            synchronized (this) {
                // Unless a stop or a new connect already replaced the link.
                if (stream == mOutStream) {
                    closeSocket();
                    setState(STATE_NONE, false);
                }
            }
            throw new UncheckedIOException(e);
        }
    }

    public synchronized void stop()
    {
        closeSocket();
        setState(STATE_NONE, false);
    }

    private void closeSocket()
    {
        if (mSocket != null) {
            try {
                mSocket.close();
            } catch (IOException e) {
                System.err.println(e.toString());
            }
        }
        mSocket = null;
        mOutStream = null;
    }
}
