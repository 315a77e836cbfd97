/*
 * Checks rules the wrapper enforces on its own, without the terminal service: input validation in
 * request data constructors, the message format of `PlugPagException`, and the way
 * `PaymentServiceConnection` routes update messages to the event or printer listener. It also
 * shows how the async payment path turns an exception thrown by the payment call into an error
 * result. Update messages are built by `update` as `Message`s carrying an `Intent` and sent to the
 * connection's incoming endpoint; handling is asynchronous, so results are awaited with
 * `Host.waitFor`.
 */
package br.com.obnelia.pagseguro.plugpagservice.wrapper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.content.Intent;
import android.os.Message;

import br.com.obnelia.pagseguro.plugpagservice.wrapper.asyncplugpag.PlugPagAsyncMethods;
import br.com.obnelia.pagseguro.plugpagservice.wrapper.asyncplugpag.PlugPagObservables;
import br.com.obnelia.pagseguro.plugpagservice.wrapper.data.request.PlugPagBeepData;
import br.com.obnelia.pagseguro.plugpagservice.wrapper.data.request.PlugPagLedData;
import br.com.obnelia.pagseguro.plugpagservice.wrapper.exception.PlugPagException;
import br.com.obnelia.pagseguro.plugpagservice.wrapper.serviceconnections.PaymentServiceConnection;

import org.junit.Test;

import stubs.Host;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class WrapperRulesTest {

    @Test
    public void beepChecksDurationFirstThenFrequency() {
        // Both duration 0 and frequency 9 are invalid here, yet the duration message wins, so
        // duration is checked before frequency.
        assertEquals("Duration must be greater than 0",
                assertThrows(PlugPagException.class, () -> new PlugPagBeepData((byte) 9, 0)).getMessage());
        // With a valid duration of 100, frequency 7 is rejected with the frequency message.
        assertEquals("Frequency must be one of the BeepConstants",
                assertThrows(PlugPagException.class, () -> new PlugPagBeepData((byte) 7, 100)).getMessage());
    }

    @Test
    public void ledIsOffOrHasAKnownColourBit() {
        new PlugPagLedData(PlugPagLedData.LED_OFF);
        // Colour bits may be combined: red OR green is accepted, while the bit 0x10 is not.
        new PlugPagLedData((byte) (PlugPagLedData.LED_RED | PlugPagLedData.LED_GREEN));
        assertThrows(PlugPagException.class, () -> new PlugPagLedData((byte) 0x10));
    }

    @Test
    public void printerStepIsRaisedTo70() {
        // A step below 70 is raised to 70, while 71 is kept as given.
        assertEquals(70, new PlugPagPrinterData("receipt.png", 1, 10).getStep());
        assertEquals(71, new PlugPagPrinterData("receipt.png", 1, 71).getStep());
    }

    @Test
    public void exceptionMessageStartsWithANonEmptyErrorCode() {
        assertEquals("E1 - fail", new PlugPagException("fail", "E1").getMessage());
        // An empty error code adds no prefix, so the message is the text alone.
        assertEquals("fail", new PlugPagException("fail", "").getMessage());
    }

    @Test
    public void updatesGoToTheEventOrThePrinterListener() throws Exception {
        List<Object> seen = new ArrayList<>();
        PaymentServiceConnection connection = new PaymentServiceConnection(Message.obtain(), seen::add,
                new PlugPagPrinterListener() {
                    public void onError(PlugPagPrintResult data) { seen.add("error " + data.getResult()); }
                    public void onSuccess(PlugPagPrintResult data) { seen.add("printed " + data.getSteps()); }
                });
        // Every update carries PP_MESSAGE "text", but only the event with code -2 keeps it; the
        // event with code 7 arrives with a null message.
        update(connection, "PP_ACTION_UPDATE_MESSAGE", "PP_CODE", -2);
        update(connection, "PP_ACTION_UPDATE_MESSAGE", "PP_CODE", 7);
        // A PP_RESULT goes to the printer listener's `onError`, while an update with only PP_STEP
        // goes to `onSuccess` with that step count.
        update(connection, "PP_ACTION_PRINTER_RESULT", "PP_RESULT", PlugPag.NO_PRINTER_DEVICE);
        update(connection, "PP_ACTION_PRINTER_RESULT", "PP_STEP", 80);
        // The connection handles messages asynchronously, so the test waits for all four before
        // comparing them in order.
        Host.waitFor(() -> seen.size() == 4);
        assertEquals(Arrays.asList(new PlugPagEventData(-2, "text"), new PlugPagEventData(7, null),
                "error " + PlugPag.NO_PRINTER_DEVICE, "printed 80"), seen);
    }

    @Test
    public void aThrowingAsyncPaymentReachesOnErrorAsAnUnknownError() throws Exception {
        AtomicReference<Object> outcome = new AtomicReference<>();
        // The third argument is the call that performs the payment; making it throw checks the
        // error path without any service.
        new PlugPagAsyncMethods(new PlugPagObservables()).doAsyncPayment(
                new PlugPagPaymentData(PlugPag.TYPE_CREDITO, 100, PlugPag.INSTALLMENT_TYPE_A_VISTA, 1, null),
                new PlugPagJobsTest.PaymentListener(outcome),
                (data, events, printer) -> { throw new IllegalStateException("service gone"); });
        Host.waitFor(() -> outcome.get() != null);
        PlugPagTransactionResult result = (PlugPagTransactionResult) outcome.get();
        // The exception becomes result -9999 with error code "PP9999", and its own message is
        // kept.
        assertEquals(-9999, result.getResult());
        assertEquals("PP9999", result.getErrorCode());
        assertEquals("service gone", result.getMessage());
    }

    /**
     * Builds an `ACTION_UPDATE` intent with the given action, the fixed message "text" and one
     * extra int, wrapped in a `Message` as the connection expects.
     */
    private static void update(PaymentServiceConnection connection, String action, String key, int value) throws Exception {
        Message message = Message.obtain();
        message.obj = new Intent(PlugPag.ACTION_UPDATE).putExtra("PP_ACTION", action).putExtra("PP_MESSAGE", "text")
                .putExtra(key, value);
        connection.getIncoming().send(message);
    }
}
