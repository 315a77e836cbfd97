/*
 * Exercises the wrapper's jobs through a `PlugPag` built on the Robolectric application, with
 * `TerminalService` installed beforehand under a fixed activation code and an inserted card. Each
 * test calls wrapper methods through `call`, which hands back what its lambda returns. Async
 * variants are checked by letting a listener fill an `AtomicReference` and polling it with
 * `waitFor`. Event and printer callbacks from every job land in one shared `seen` list in arrival
 * order. Most jobs that touch transactions first need `activate()`, since the service answers
 * differently before and after activation.
 */
package br.com.obnelia.pagseguro.plugpagservice.wrapper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static stubs.Host.waitFor;
import static stubs.PlugPagExample.call;

import android.os.Looper;

import br.com.obnelia.pagseguro.plugpagservice.wrapper.data.request.PlugPagNFCAuth;
import br.com.obnelia.pagseguro.plugpagservice.wrapper.data.request.PlugPagSimpleNFCData;
import br.com.obnelia.pagseguro.plugpagservice.wrapper.listeners.PlugPagAbortListener;
import br.com.obnelia.pagseguro.plugpagservice.wrapper.listeners.PlugPagInstallmentsListener;
import br.com.obnelia.pagseguro.plugpagservice.wrapper.listeners.PlugPagNFCListener;
import br.com.obnelia.pagseguro.plugpagservice.wrapper.listeners.PlugPagPaymentListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import stubs.TerminalService;

/** Jobs A-J of the wrapper, called as an app calls them, against the terminal's service stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PlugPagJobsTest {
    /**
     * The only code the service accepts: `activate()` sends it, `getApplicationCode` must return
     * it afterwards, and any other code such as "1" is refused with `OPERATION_INVALID`.
     */
    private static final String CODE = "403938";
    private PlugPag plugPag;
    /**
     * Filled by both the event listener and the printer listener, so event data and print results
     * are interleaved in the order the service reported them.
     */
    private final List<Object> seen = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // The service must be installed before `PlugPag` is created, and the card must be in place
        // before any payment; `getCardData` later reports "515590", the first six digits of this
        // card number.
        TerminalService.install(RuntimeEnvironment.getApplication(), CODE)
                .insertCard("5155901222280001", "MARIA DA SILVA", "MASTERCARD");
        plugPag = new PlugPag(RuntimeEnvironment.getApplication());
        // The method reference adds each `PlugPagEventData` to `seen` unchanged.
        plugPag.setEventListener(seen::add);
        // Success and error print results both go into `seen`, so a test can read the last print
        // outcome without caring which callback fired.
        plugPag.setPrinterListener(new PlugPagPrinterListener() {
            public void onError(PlugPagPrintResult data) { seen.add(data); }
            public void onSuccess(PlugPagPrintResult data) { seen.add(data); }
        });
    }

    @Test
    public void paymentAndVoid() throws Exception {
        activate();
        // Clearing after activation means index 0 belongs to the payment, so the first entry must
        // be an event and not something left over from activation.
        seen.clear();
        plugPag.setPlugPagCustomPrinterLayout(new PlugPagCustomPrinterLayout());
        PlugPagTransactionResult paid = call(() -> plugPag.doPayment(
                new PlugPagPaymentData(PlugPag.TYPE_CREDITO, 1500, PlugPag.INSTALLMENT_TYPE_A_VISTA, 1, "r1", true)));
        assertEquals(PlugPag.RET_OK, paid.getResult());
        // The integer amount in cents comes back as the string "1500".
        assertEquals("1500", paid.getAmount());
        assertNotNull(paid.getTransactionCode());
        assertNotNull(paid.getTransactionId());
        assertTrue(seen.get(0) instanceof PlugPagEventData);
        // The final item in `seen` is the receipt's print result, whose step count equals
        // `PlugPag.MIN_PRINTER_STEPS`.
        assertEquals(PlugPag.MIN_PRINTER_STEPS, ((PlugPagPrintResult) seen.get(seen.size() - 1)).getSteps());

        // The void needs both the transaction code and the transaction id that the payment
        // returned.
        PlugPagVoidData voidData = new PlugPagVoidData(paid.getTransactionCode(), paid.getTransactionId(), false);
        assertEquals(PlugPag.RET_OK, call(() -> plugPag.voidPayment(voidData)).getResult());
        // Repeating the same void gives `OPERATION_INVALID`, so a transaction can be voided only
        // once.
        assertEquals(PlugPag.OPERATION_INVALID, call(() -> plugPag.voidPayment(voidData)).getResult());

        AtomicReference<Object> async = new AtomicReference<>();
        plugPag.doAsyncPayment(new PlugPagPaymentData(PlugPag.TYPE_DEBITO, 700, PlugPag.INSTALLMENT_TYPE_A_VISTA, 1, null),
                new PaymentListener(async));
        // `waitFor` polls until the listener has stored something, either a success string or an
        // error result.
        waitFor(() -> async.get() != null);
        // The word "main" shows that `onSuccess` ran on the main looper; 700 is the debit amount
        // echoed back.
        assertEquals("success on main 700", async.get());
    }

    @Test
    public void activation() throws Exception {
        PlugPagInitializationResult wrong = call(() -> plugPag.initializeAndActivatePinpad(new PlugPagActivationData("1")));
        assertEquals(PlugPag.OPERATION_INVALID, wrong.getResult());
        // The refused activation leaves the wrapper unauthenticated.
        assertFalse(call(plugPag::isAuthenticated));
        activate();
        assertTrue(call(plugPag::isAuthenticated));
        assertEquals(CODE, call(plugPag::getApplicationCode));
        // `invalidateAuthentication` returns nothing, so the lambda returns null to fit `call`.
        call(() -> { plugPag.invalidateAuthentication(); return null; });
        assertFalse(call(plugPag::isAuthenticated));
    }

    @Test
    public void queries() throws Exception {
        // Before any payment there is no approved transaction to report.
        assertEquals(PlugPag.NO_TRANSACTION_DATA, call(plugPag::getLastApprovedTransaction).getResult());
        activate();
        PlugPagTransactionResult paid = call(() -> plugPag.doPayment(
                new PlugPagPaymentData(PlugPag.TYPE_CREDITO, 990, PlugPag.INSTALLMENT_TYPE_A_VISTA, 1, "q")));
        assertEquals(paid.getTransactionCode(), call(plugPag::getLastApprovedTransaction).getTransactionCode());
        // Argument 0 yields a list headed by the only payment, while argument 1 yields an empty
        // list.
        assertEquals(paid.getTransactionCode(), call(() -> plugPag.getTransactionsHistory(0)).get(0).getTransactionCode());
        assertTrue(call(() -> plugPag.getTransactionsHistory(1)).isEmpty());
        assertEquals("515590", call(plugPag::getCardData).getBin());
        assertTrue(call(() -> plugPag.hasCapability(TerminalCapabilities.MODULE_PRINTER)));
        // The service reports no PIX payment capability, although the printer module is present.
        assertFalse(call(() -> plugPag.hasSoftwareCapability(PlugPag.OPERATION_PAYMENT, PlugPag.TYPE_PIX)));
        assertTrue(call(plugPag::checkPermissionPlugPagService));
    }

    @Test
    public void installments() throws Exception {
        // Amount "1500" is in cents, R$ 15,00, split into 1, 2 and 3 equal parts: 15,00, 7,50 and
        // 5,00.
        assertArrayEquals(new String[] {"1x R$ 15,00", "2x R$ 7,50", "3x R$ 5,00"},
                call(() -> plugPag.calculateInstallments("1500")));
        AtomicReference<String> error = new AtomicReference<>();
        // A non-numeric amount reaches `onError` with the service's message;
        // `onCalculateInstallments` stores "none" so the assertion fails if it fires instead.
        plugPag.asyncCalculateInstallments("abc", new PlugPagInstallmentsListener() {
            public void onCalculateInstallments(String[] installments) { error.set("none"); }
            public void onError(String errorMessage) { error.set(errorMessage); }
        });
        waitFor(() -> error.get() != null);
        assertEquals("N\u00e2o foi poss\u00edvel calcular as parcelas", error.get());
    }

    @Test
    public void abort() throws Exception {
        // Abort succeeds even with no operation running.
        assertEquals(PlugPag.RET_OK, call(plugPag::abort).getResult());
        AtomicReference<Boolean> requested = new AtomicReference<>();
        plugPag.asyncAbort(new PlugPagAbortListener() {
            public void onAbortRequested(boolean abortRequested) { requested.set(abortRequested); }
            // An error stores false, so `waitFor` still ends and the assertion reports the
            // failure.
            public void onError(String errorMessage) { requested.set(false); }
        });
        waitFor(() -> requested.get() != null);
        assertTrue(requested.get());
    }

    @Test
    public void printing() throws Exception {
        // Before any transaction there is nothing to reprint.
        assertEquals(PlugPag.NO_TRANSACTION_DATA, call(plugPag::reprintCustomerReceipt).getResult());
        File file = File.createTempFile("receipt", ".png");
        // The empty temp file is enough for printing to succeed; the step of 100 comes back
        // unchanged because it is above the minimum of 70.
        PlugPagPrintResult printed = call(() -> plugPag.printFromFile(new PlugPagPrinterData(file.getPath(), 4, 100)));
        assertEquals(PlugPag.RET_OK, printed.getResult());
        assertEquals(100, printed.getSteps());
        activate();
        PlugPagTransactionResult paid = call(() -> plugPag.doPayment(
                new PlugPagPaymentData(PlugPag.TYPE_CREDITO, 100, PlugPag.INSTALLMENT_TYPE_A_VISTA, 1, "p")));
        assertEquals(PlugPag.RET_OK, call(plugPag::reprintStablishmentReceipt).getResult());
        // SMS delivery succeeds only for a known transaction code; the unknown code "x" is
        // refused.
        assertTrue(call(() -> plugPag.sendReceiptSMS(new PlugPagReceiptSMSData("11987654321", paid.getTransactionCode()))));
        assertFalse(call(() -> plugPag.sendReceiptSMS(new PlugPagReceiptSMSData("11987654321", "x"))));
    }

    @Test
    public void nfc() throws Exception {
        // Start slot equals end slot, so only slot 5 is written.
        PlugPagNearFieldCardData write = slot(5);
        // The 10 text bytes are padded with zeros to 16 bytes, the length written into the slot.
        byte[] bytes = Arrays.copyOf("card bytes".getBytes(), 16);
        // The slot's map takes the payload under the key "data"; the async read returns it under
        // the same key.
        write.getSlots()[5].put("data", bytes);
        assertEquals(PlugPag.NFC_RET_OK, call(() -> plugPag.writeToNFCCard(write)).getResult());
        AtomicReference<PlugPagNFCResult> read = new AtomicReference<>();
        // Both callbacks store the result so the wait always ends; the byte comparison then shows
        // whether the read came back intact.
        plugPag.asyncReadNFC(slot(5), new PlugPagNFCListener() {
            public void onSuccess(PlugPagNFCResult result) { read.set(result); }
            public void onError(PlugPagNFCResult result) { read.set(result); }
        });
        waitFor(() -> read.get() != null);
        assertArrayEquals(bytes, read.get().getSlots()[5].get("data"));

        PlugPagSimpleNFCData direct = new PlugPagSimpleNFCData(PlugPagNearFieldCardData.ONLY_M, 6, new byte[16]);
        // A direct write before `startNFCCardDirectly` is refused, so the required order is start,
        // auth, write, read, then stop.
        assertEquals(PlugPag.OPERATION_INVALID, (int) call(() -> plugPag.writeToNFCCardDirectly(direct)));
        assertEquals(PlugPag.NFC_RET_OK, (int) call(plugPag::startNFCCardDirectly));
        byte[] key = {-1, -1, -1, -1, -1, -1};
        // Authenticates block 6, the same block that `direct` writes and reads.
        assertEquals(PlugPag.NFC_RET_OK, (int) call(() -> plugPag.authNFCCardDirectly(new PlugPagNFCAuth(0, (byte) 6, key))));
        assertEquals(PlugPag.NFC_RET_OK, (int) call(() -> plugPag.writeToNFCCardDirectly(direct)));
        assertEquals(PlugPag.NFC_RET_OK, call(() -> plugPag.readNFCCardDirectly(direct)).getResult());
        assertEquals(PlugPag.NFC_RET_OK, (int) call(plugPag::stopNFCCardDirectly));
        assertEquals(PlugPag.NFC_RET_OK, call(() -> plugPag.getNFCInfos(PlugPagNearFieldCardData.ONLY_M)).getResult());
        assertEquals(PlugPag.NFC_RET_OK, call(plugPag::abortNFC).getResult());
    }

    @Test
    public void network() throws Exception {
        assertTrue(call(() -> plugPag.setPreferedNetwork(PreferredNetworkKt.NETWORK_3G)));
        // An unknown network value such as 9 is refused.
        assertFalse(call(() -> plugPag.setPreferedNetwork(9)));
        // After choosing 3G, the APN that is configured is "internet.3g".
        assertEquals("internet.3g", call(plugPag::configureApn).getConfiguredApn());
    }

    @Test
    public void mock() throws Exception {
        // A mock result is refused until mock state is switched on; once it is on, the stored code
        // 3 is read back.
        assertFalse(call(() -> plugPag.setMockResult(3)));
        assertTrue(call(() -> plugPag.setMockState(true)));
        assertTrue(call(plugPag::getMockState));
        assertTrue(call(() -> plugPag.setMockResult(3)));
        assertEquals(3, call(plugPag::getMockResult).getCodeResult());
    }

    @Test
    public void userProfile() throws Exception {
        assertTrue(call(() -> plugPag.setUserProfile(new PlugPagUserProfile("seller"))));
        // A profile with an empty name is refused.
        assertFalse(call(() -> plugPag.setUserProfile(new PlugPagUserProfile(""))));
    }

    /**
     * Shared precondition for jobs that need an activated terminal; it fails the test if
     * activation is not `RET_OK`.
     */
    private void activate() throws Exception {
        assertEquals(PlugPag.RET_OK, call(() -> plugPag.initializeAndActivatePinpad(new PlugPagActivationData(CODE))).getResult());
    }

    /**
     * Builds card data that covers a single slot, with both start and end set to that slot.
     */
    private static PlugPagNearFieldCardData slot(int slot) {
        PlugPagNearFieldCardData data = new PlugPagNearFieldCardData();
        data.setStartSlot(slot);
        data.setEndSlot(slot);
        return data;
    }


    /**
     * Package-private and static, so `WrapperRulesTest` reuses it for its async error case.
     */
    static final class PaymentListener implements PlugPagPaymentListener {
        private final AtomicReference<Object> outcome;

        PaymentListener(AtomicReference<Object> outcome) { this.outcome = outcome; }

        public void onSuccess(PlugPagTransactionResult result) {
            // Records whether the callback ran on the main looper together with the amount, so one
            // string checks both the thread and the result.
            outcome.set("success on " + (Looper.myLooper() == Looper.getMainLooper() ? "main " : "other ") + result.getAmount());
        }
        /**
         * Stores the result object itself so a caller can cast it and inspect its code, error code
         * and message.
         */
        public void onError(PlugPagTransactionResult result) { outcome.set(result); }
        public void onPaymentProgress(PlugPagEventData eventData) { }
        public void onPrinterSuccess(PlugPagPrintResult printerResult) { }
        public void onPrinterError(PlugPagPrintResult printerResult) { }
    }
}
