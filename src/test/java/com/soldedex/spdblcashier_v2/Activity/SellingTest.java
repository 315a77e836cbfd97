package com.soldedex.spdblcashier_v2.Activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.soldedex.spdblcashier_v2.Config.SessionInfo;
import com.soldedex.spdblcashier_v2.Config.VersionInfo;
import com.soldedex.spdblcashier_v2.R;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.stream.Collectors;
import java.util.stream.IntStream;

import stubs.Host;
import stubs.RoomServer;

/** Jobs 5 (buy cards), 6 (scheduled bet) and the reprint of 10, from the start to the printer's side. */
public class SellingTest extends SellerSession {
    /** Logs in from the start with the printer setting given (the paired printer is "printer") and the QR setting on. */
    Activity menu(String printerSetting) throws Exception {
        server = Host.prepare("printer");
        RuntimeEnvironment.getApplication().getSharedPreferences("Configs", 0).edit()
                .putString("printerName", printerSetting).putBoolean("qrCode", true).commit();
        return login();
    }

    /** Menu → buy cards → the amount screen, with `amount` chosen and confirmed. */
    static Activity buy(Activity menu, int amount) throws Exception {
        Host.tap(menu.findViewById(R.id.bt_bet));
        Activity bet = Host.next(menu);
        bet.findViewById(bet.getResources().getIdentifier("bt_num" + amount, "id", bet.getPackageName())).performClick();
        Host.tap(bet.findViewById(R.id.bt_betConfirm));
        return bet;
    }

    /** The last line of a bet receipt. */
    static final String END = "v" + VersionInfo.APP_VERSION;

    static <V extends View> V popUp(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog.findViewById(id);
    }

    @After
    public void noQr() {
        // the setting's default is the last value read: no QR for the tests after these
        SessionInfo.printQr = false;
    }

    @Test
    public void buyThreeCardsPrintsThemAndReturnsToTheMenu() throws Exception {
        Activity bet = buy(menu("printer"), 3);
        assertTrue(Host.next(bet) instanceof MenuActivity);
        Host.waitFor(() -> printed().contains(END));
        String receipt = printed();
        assertTrue(receipt.contains("SALA BINGO CENTRAL\n"));
        for (RoomServer.Card c : server.cards.values())
            if (c.sellerPin == 123456)
                assertTrue(receipt.contains("CARTELA: " + c.id + "\n\u001B!0 " + IntStream.of(c.numbers).limit(5)
                        .mapToObj(n -> String.format("%02d", n)).collect(Collectors.joining("|")) + "\n"));
        assertEquals(3, server.cards.values().stream().filter(c -> c.sellerPin == 123456).count());
        assertTrue(receipt.contains("CARTELAS: 3\n") && receipt.contains(": R$ 6,00\n"));
        // the QR code of footer3 as a raster image of 30 bytes × 240 rows, then the footer
        assertTrue(receipt.contains("\u001Dv0\u0000\u001E\u0000\u00F0\u0000"));
        assertTrue(receipt.contains("BOA SORTE!\n") && receipt.contains("CONFIRA O RESULTADO NO PONTO DE VENDA\n"));
    }

    @Test
    public void scheduledRoundFromTheListPrintsWithItsId() throws Exception {
        Activity menu = menu("printer");
        Host.tap(menu.findViewById(R.id.bt_scheduledbet));
        Activity list = Host.next(menu);
        ListView rounds = list.findViewById(R.id.listviewSorteios);
        assertEquals(3, rounds.getCount());
        Host.screenshot(list, "scheduled");
        // super special 5004, special 5003, regular 5002 (5001 is on sale now)
        rounds.performItemClick(rounds.getChildAt(1), 1, 1);
        Activity bet = Host.next(list);
        assertEquals("5003", ((TextView) bet.findViewById(R.id.sorteioID)).getText().toString());
        Host.tap(bet.findViewById(R.id.bt_betConfirm));
        assertTrue(Host.next(bet) instanceof MenuActivity);
        Host.waitFor(() -> printed().contains(END));
        RoomServer.Card card = server.cards.get(server.nextCardId - 1);
        assertEquals(5003, card.roundId);
        assertTrue(printed().contains("SORTEIO: 5003\n") && printed().contains("CARTELA: " + card.id + "\n"));
    }

    @Test
    public void reprintPrintsTheLastBetOnce() throws Exception {
        Activity bet = buy(menu("printer"), 2);
        Activity menu = Host.next(bet);
        Host.waitFor(() -> printed().contains(END));
        int first = printed().length();
        Host.tap(menu.findViewById(R.id.bt_reportsmenu));
        Activity reports = Host.next(menu);
        Host.tap(reports.findViewById(R.id.bt_reprint));
        Host.waitFor(() -> printed().lastIndexOf(END) > first);
        String again = printed().substring(first);
        assertTrue(again.contains("*REIMPRESSAO*"));
        for (int id = server.nextCardId - 2; id < server.nextCardId; id++)
            assertTrue(again.contains("CARTELA: " + id + "\n"));
        Host.tap(reports.findViewById(R.id.bt_reprint));
        assertEquals("Nenhuma aposta para reimprimir.", ((TextView) popUp(R.id.messagetext)).getText().toString());
        assertEquals(again.length(), printed().length() - first);
    }

    @Test
    public void unpairedPrinterShowsTheErrorAndOkReturnsControl() throws Exception {
        Activity bet = buy(menu("other printer"), 1);
        Host.waitFor(() -> ShadowDialog.getLatestDialog() != null && popUp(R.id.buttonok) != null);
        assertTrue(((TextView) popUp(R.id.messagetext)).getText().toString().contains("não está pareada"));
        Host.tap(popUp(R.id.buttonok));
        assertTrue(Host.next(bet) instanceof MenuActivity);
        assertEquals(0, Host.printed().length);
    }

    @Test
    public void bluetoothOffAsksToEnableItThenPrints() throws Exception {
        Activity menu = menu("printer");
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        Activity bet = buy(menu, 1);
        Intent[] request = new Intent[1];
        Host.waitFor(() -> (request[0] = shadowOf(bet).getNextStartedActivity()) != null);
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, request[0].getAction());
        assertEquals(0, Host.printed().length);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(bet).receiveResult(request[0], Activity.RESULT_OK, null);
        assertTrue(Host.next(bet) instanceof MenuActivity);
        Host.waitFor(() -> printed().contains(END));
    }
}
