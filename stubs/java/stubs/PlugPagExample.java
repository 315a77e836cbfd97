/*
 * The payment-terminal wrapper library's start: what a calling app does with PlugPag, run with Robolectric
 * as the Android host and TerminalService standing in for the terminal's service app. It builds PlugPag
 * with the application's context, activates the terminal (a wrong code first), pays 1500 in one installment
 * with event and printer listeners, voids that payment and an unknown one, pays again asynchronously, reads
 * the card in the reader, writes and reads back an NFC card, and calls the queries and settings, printing
 * each result. Blocking calls run off the main thread, as on a device, while the main looper turns.
 * Run: mvn test -Dtest=PlugPagExample -Dsurefire.failIfNoSpecifiedTests=false
 */
package stubs;


import android.app.Application;
import android.os.Looper;

import br.com.obnelia.pagseguro.plugpagservice.wrapper.PlugPag;
import br.com.obnelia.pagseguro.plugpagservice.wrapper.PlugPagActivationData;
import br.com.obnelia.pagseguro.plugpagservice.wrapper.PlugPagEventData;
import br.com.obnelia.pagseguro.plugpagservice.wrapper.PlugPagNFCResult;
import br.com.obnelia.pagseguro.plugpagservice.wrapper.PlugPagNearFieldCardData;
import br.com.obnelia.pagseguro.plugpagservice.wrapper.PlugPagPaymentData;
import br.com.obnelia.pagseguro.plugpagservice.wrapper.PlugPagPrintResult;
import br.com.obnelia.pagseguro.plugpagservice.wrapper.PlugPagPrinterListener;
import br.com.obnelia.pagseguro.plugpagservice.wrapper.PlugPagTransactionResult;
import br.com.obnelia.pagseguro.plugpagservice.wrapper.PlugPagUserProfile;
import br.com.obnelia.pagseguro.plugpagservice.wrapper.PlugPagVoidData;
import br.com.obnelia.pagseguro.plugpagservice.wrapper.TerminalCapabilities;
import br.com.obnelia.pagseguro.plugpagservice.wrapper.listeners.PlugPagPaymentListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class PlugPagExample {
    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TerminalService terminal = TerminalService.install(app, "403938");
        terminal.insertCard("5155901222280001", "MARIA DA SILVA", "MASTERCARD");

        PlugPag plugPag = new PlugPag(app);
        plugPag.setEventListener(event -> System.out.println("  event: " + event));
        plugPag.setPrinterListener(new PlugPagPrinterListener() {
            public void onSuccess(PlugPagPrintResult data) { System.out.println("  printed: " + data); }
            public void onError(PlugPagPrintResult data) { System.out.println("  print error: " + data); }
        });
        show("permission", call(plugPag::checkPermissionPlugPagService));
        show("activate with 000000", call(() -> plugPag.initializeAndActivatePinpad(new PlugPagActivationData("000000"))));
        show("activate with 403938", call(() -> plugPag.initializeAndActivatePinpad(new PlugPagActivationData("403938"))));
        show("authenticated", call(plugPag::isAuthenticated));

        PlugPagTransactionResult paid = call(() -> plugPag.doPayment(new PlugPagPaymentData(
                PlugPag.TYPE_CREDITO, 1500, PlugPag.INSTALLMENT_TYPE_A_VISTA, 1, "order-1", true)));
        show("payment", paid);
        show("void", call(() -> plugPag.voidPayment(new PlugPagVoidData(paid.getTransactionCode(), paid.getTransactionId(), true))));
        show("void unknown", call(() -> plugPag.voidPayment(new PlugPagVoidData("0000", "0000", false))));

        AtomicReference<String> async = new AtomicReference<>();
        plugPag.doAsyncPayment(new PlugPagPaymentData(PlugPag.TYPE_DEBITO, 2590, PlugPag.INSTALLMENT_TYPE_A_VISTA, 1, "order-2"),
                new PlugPagPaymentListener() {
                    public void onSuccess(PlugPagTransactionResult result) { async.set(where() + ": " + result); }
                    public void onError(PlugPagTransactionResult result) { async.set(where() + " error: " + result); }
                    public void onPaymentProgress(PlugPagEventData eventData) { System.out.println("  async event: " + eventData); }
                    public void onPrinterSuccess(PlugPagPrintResult printerResult) { }
                    public void onPrinterError(PlugPagPrintResult printerResult) { }
                });
        Host.waitFor(() -> async.get() != null);
        show("async payment", async.get());

        show("card", call(plugPag::getCardData));
        show("installments of 1500", Arrays.toString(call(() -> plugPag.calculateInstallments("1500"))));
        PlugPagNearFieldCardData write = slot(4);
        write.getSlots()[4].put("data", Arrays.copyOf("hello, card".getBytes(StandardCharsets.US_ASCII), 16));
        show("nfc write", nfc(call(() -> plugPag.writeToNFCCard(write))));
        show("nfc read", nfc(call(() -> plugPag.readFromNFCCard(slot(4)))));

        show("last approved", call(plugPag::getLastApprovedTransaction));
        show("history", call(() -> plugPag.getTransactionsHistory(0)));
        show("user data", call(plugPag::getUserData));
        show("library version", call(plugPag::getLibVersion));
        show("application code", call(plugPag::getApplicationCode));
        show("printer module", call(() -> plugPag.hasCapability(TerminalCapabilities.MODULE_PRINTER)));
        show("PIX payments", call(() -> plugPag.hasSoftwareCapability(PlugPag.OPERATION_PAYMENT, PlugPag.TYPE_PIX)));
        show("APN", call(plugPag::configureApn));
        show("mock on", call(() -> plugPag.setMockState(true)));
        show("mock result 2 set", call(() -> plugPag.setMockResult(2)));
        show("mock result", call(plugPag::getMockResult));
        show("profile", call(() -> plugPag.setUserProfile(new PlugPagUserProfile("seller"))));
        show("abort", call(plugPag::abort));
    }

    private static PlugPagNearFieldCardData slot(int slot) {
        PlugPagNearFieldCardData data = new PlugPagNearFieldCardData();
        data.setStartSlot(slot);
        data.setEndSlot(slot);
        return data;
    }

    private static String nfc(PlugPagNFCResult r) {
        return "result " + r.getResult() + ", slot " + r.getStartSlot() + ": "
                + new String(r.getSlots()[r.getStartSlot()].get("data"), StandardCharsets.US_ASCII).trim();
    }

    private static String where() {
        return Looper.myLooper() == Looper.getMainLooper() ? "on the main thread" : "off the main thread";
    }

    private static void show(String what, Object result) {
        System.out.println(what + " -> " + result);
    }

    /** A blocking call made off the main thread, as on a device, while the main looper turns. */
    public static <T> T call(Callable<T> blocking) throws Exception {
        FutureTask<T> task = new FutureTask<>(blocking);
        new Thread(task).start();
        Host.waitFor(task::isDone);
        return task.get();
    }
}
