/*
 * Keeps one shared Bluetooth printer connection in static fields: the adapter, the chosen device,
 * the service and a cache of bonded devices. ConnectToPrinter drives the usual path:
 * FindDeviceOfName refreshes the cache through GetPairedBluetoothDevices, SelectBluetoothDevice
 * picks a device by name, and StartAndConnectToBluetoothService starts and connects the service.
 * SendDataByte, GetConnectionState and the stop methods then act on that one service.
 * CheckPrinterName reads the cache without refreshing it, so it only sees devices loaded by an
 * earlier GetPairedBluetoothDevices call.
 */
package com.soldedex.spdblcashier_v2.Bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class BluetoothManager {
    private static BluetoothAdapter mBluetoothAdapter = null;
    private static BluetoothDevice mBluetoothDevice = null;
    private static BluetoothService mService = null;

    /**
     * Filled only by GetPairedBluetoothDevices; its order matches the name array returned there.
     */
    private static List<BluetoothDevice> pairedDevices = new ArrayList<BluetoothDevice>();

    public static String GetDeviceConnectedName(){
        if(mBluetoothDevice != null){
            return mBluetoothDevice.getName();
        }
        return "";
    }

    private static boolean GetBluetoothAdapter(){
        if(mBluetoothAdapter == null)
            mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        return CheckBluetoothEnabled();
    }

    /**
     * Clears all state only when a service exists; a listener set on the discarded service does
     * not carry over to the next one.
     */
    public static void CloseConnection(){
        if(mService != null){
            mService.stop();
            mBluetoothDevice = null;
            mBluetoothAdapter = null;
            mService = null;
        }
    }

    public static boolean CheckBluetoothEnabled(){
        if(mBluetoothAdapter == null)
            mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        if(mBluetoothAdapter == null || !mBluetoothAdapter.isEnabled()){
            return false;
        }
        return true;
    }

    /**
     * Returns -1 when there is no adapter or Bluetooth is off, 1 when the name exactly matches a
     * cached device, and 0 otherwise, including when the cache is empty.
     */
    public static int CheckPrinterName(String nomeImpressora){
        if(GetBluetoothAdapter()){
            if (pairedDevices == null || pairedDevices.size() == 0) {

            } else {
                for (int i = 0; i < pairedDevices.size(); i++) {
                    BluetoothDevice bt = pairedDevices.get(i);
                    if(nomeImpressora.equals(bt.getName())){
                        return 1;
                    }
                }
            }
        }
        else{
            return  -1;
        }
        return 0;
    }

    /**
     * Returns null when Bluetooth is unavailable or off; otherwise returns names in cache order,
     * e.g. two bonded printers give a two-element array.
     */
    public static String[] GetPairedBluetoothDevices()
    {
        if(GetBluetoothAdapter()){
            Set<BluetoothDevice> devices = mBluetoothAdapter.getBondedDevices();
            pairedDevices.clear();
            for (BluetoothDevice bt : devices)
            {
                pairedDevices.add(bt);
            }

            List<String> s = new ArrayList<String>();

            for(BluetoothDevice bt : pairedDevices) {
                s.add(bt.getName());
            }

            String[] ss = new String[s.size()];
            for(int i = 0; i < ss.length; i++){
                ss[i] = s.get(i);
            }

            return ss;
        }
        return null;
    }

    /**
     * On duplicate names the first cached match wins; if nothing matches, mBluetoothDevice is left
     * unchanged.
     */
    private static void SelectBluetoothDevice(String nomeImpressora){
        if (pairedDevices == null || pairedDevices.size() == 0) {

        } else {
            for (int i = 0; i < pairedDevices.size(); i++) {
                BluetoothDevice bt = pairedDevices.get(i);
                if(nomeImpressora.equals(bt.getName())){
                    mBluetoothDevice = bt;
                    return;
                }
            }
        }
    }

    private static boolean FindDeviceOfName(String bluetoothDeviceName){
        if(GetBluetoothAdapter()){
            GetPairedBluetoothDevices();
            // Cleared first so a device left over from an earlier selection is not reported as
            // found.
            mBluetoothDevice = null;
            SelectBluetoothDevice(bluetoothDeviceName);
            return mBluetoothDevice != null;
        }
        return false;
    }

    private static void StartAndConnectToBluetoothService(){
        if(mService == null)
            mService = new BluetoothService();

        if(mService != null)  {
            if (mService.getState() == BluetoothService.STATE_NONE)
                mService.start();

            // Connects only when not already connected or connecting, so repeated calls do not
            // start a second connection.
            if (mService.getState() != BluetoothService.STATE_CONNECTED && mService.getState() != BluetoothService.STATE_CONNECTING) {
                if (mBluetoothDevice != null) {
                    mService.connect(mBluetoothDevice);
                }
            }
        }
    }

    /**
     * Needs a service created by an earlier connect or listener registration.
     */
    public static void SendDataByte(byte[] data) {
        mService.write(data);
    }

    public static boolean ConnectToPrinter(String bluetoothPrinterName){
        if(FindDeviceOfName(bluetoothPrinterName)){
            StartAndConnectToBluetoothService();
            return true;
        }
        return false;
    }

    /**
     * Unlike CloseConnection, this keeps the service, device and adapter references for reuse.
     */
    public static void StopBluetoothService(){
        if(mService != null){
            mService.stop();
        }
    }

    public static int GetConnectionState(){
        if(mService != null){
            return mService.getState();
        }
        // -99 marks that no service exists yet.
        return -99;
    }

    /**
     * Creates the service lazily, so a listener can be registered before any connection is made.
     */
    public static void setOnBluetoothConectionStateChangeListener(IBluetoothConnectionStateChangeListenter listenter){
        if(mService == null)
            mService = new BluetoothService();

        mService.setConnectionStateChangeListenter(listenter);
    }
}
