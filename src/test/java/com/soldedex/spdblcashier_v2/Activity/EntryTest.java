package com.soldedex.spdblcashier_v2.Activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.widget.EditText;

import com.soldedex.spdblcashier_v2.Config.Translator;
import com.soldedex.spdblcashier_v2.Dialogs.PopUpOkButton;
import com.soldedex.spdblcashier_v2.Dialogs.PopUpPin;
import com.soldedex.spdblcashier_v2.Dialogs.PopUpYesNo;
import com.soldedex.spdblcashier_v2.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import stubs.Host;

public class EntryTest extends SellerSession {
    private static void entry(Activity entry, int button, String collectorPin) {
        Host.tap(entry.findViewById(button));
        ((EditText) popUp(entry, PopUpPin.class, R.id.pin_edit)).setText(collectorPin);
        Host.tap(popUp(entry, PopUpPin.class, R.id.pin_bt_confirm));
    }

    @Test
    public void creditPrintsItsReceiptAndDebitIsSentNegative() throws Exception {
        Activity entry = open(menu(), R.id.bt_balance);
        type(entry, "5");
        assertEquals("0,05", text(entry.findViewById(R.id.text_value_balance)));
        Host.tap(entry.findViewById(R.id.nk_del));
        assertEquals("", text(entry.findViewById(R.id.text_value_balance)));
        type(entry, "12345");
        assertEquals("123,45", text(entry.findViewById(R.id.text_value_balance)));

        entry(entry, R.id.bt_credit, "135790");
        Host.tap(popUp(entry, PopUpYesNo.class, R.id.btYes));
        String receipt = receipts(1);
        assertTrue(receipt, receipt.contains(Translator.s_Collector + ": CARLOS COLETOR\n")
                && receipt.contains(Translator.s_Credit + "\n\u001Ba\u0001\u001B!\u0011R$ 123,45\n"));
        entry(entry, R.id.bt_debit, "135790");
        Host.tap(popUp(entry, PopUpYesNo.class, R.id.btYes));
        assertTrue(receipts(2).contains(Translator.s_Debit + "\n\u001Ba\u0001\u001B!\u0011-R$ 123,45\n"));
        assertEquals(12345, server.entries.get(0).value);
        assertEquals(-12345, server.entries.get(1).value);
    }

    @Test
    public void emptyCollectorPinShowsErrorAndSendsNothing() throws Exception {
        Activity entry = open(menu(), R.id.bt_balance);
        type(entry, "100");
        entry(entry, R.id.bt_credit, "");
        assertEquals(Translator.s_CollectorPinNotEntered, text(popUp(entry, PopUpOkButton.class, R.id.messagetext)));
        assertTrue(server.entries.isEmpty());
    }

    @Test
    public void printerLostMidReceiptAsksToPrintAgain() throws Exception {
        Activity entry = open(menu(), R.id.bt_balance);
        type(entry, "100");
        BluetoothDevice printer = BluetoothAdapter.getDefaultAdapter().getBondedDevices().iterator().next();
        shadowOf(printer.createRfcommSocketToServiceRecord(Host.SPP)).getOutputStreamSink().close();
        entry(entry, R.id.bt_credit, "135790");
        assertEquals(Translator.s_confirmaImpressao, text(popUp(entry, PopUpYesNo.class, R.id.messageTextYesNo)));
    }

    @Test
    public void cashFundScreenStartedByHostSendsAndPrints() throws Exception {
        menu();
        Activity balance = Host.open(new Intent(RuntimeEnvironment.getApplication(), BalanceActivity.class));
        type(balance, "5000");
        assertEquals("50,00", text(balance.findViewById(R.id.text_value_balance)));
        Host.tap(balance.findViewById(R.id.bt_debit));
        Host.tap(popUp(balance, PopUpYesNo.class, R.id.btYes));
        assertTrue(receipts(1).contains(Translator.s_Debit + "\n\u001Ba\u0001\u001B!\u0011-R$ 50,00\n"));
        assertEquals(-5000, server.entries.get(0).value);
    }
}
