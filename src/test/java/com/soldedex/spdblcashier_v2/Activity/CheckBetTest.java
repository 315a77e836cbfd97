/*
 * Walks the prize check through the app's screens against `RoomServer`: a card is sold, its round
 * drawn, and the card's id typed and searched. The result screen shows the header, the prizes and
 * a pay button. Paying goes through yes/no pop-ups, prints two identical receipts and marks the
 * card paid on the server. An unknown id shows the server's message in an OK pop-up and opens no
 * screen.
 */
package com.soldedex.spdblcashier_v2.Activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.soldedex.spdblcashier_v2.Config.SessionInfo;
import com.soldedex.spdblcashier_v2.Config.Translator;
import com.soldedex.spdblcashier_v2.Dialogs.PopUpOkButton;
import com.soldedex.spdblcashier_v2.Dialogs.PopUpYesNo;
import com.soldedex.spdblcashier_v2.R;

import org.junit.Test;

import java.time.LocalDateTime;

import stubs.Host;
import stubs.RoomServer;

public class CheckBetTest extends SellerSession {
    @Test
    public void cardBoughtEarlierIsShownPaidOnceAndPrinted() throws Exception {
        Activity menu = menu();
        // Sells one card for round 5001 from the registered device by seller 123456, timed now;
        // drawing 5001 afterwards settles its prizes.
        RoomServer.Card card = server.sell(server.device(RoomServer.SERIAL), server.sellers.get(123456),
                server.rounds.get(5001), 1, LocalDateTime.now()).get(0);
        server.draw(5001);
        Activity check = open(menu, R.id.bt_checkprize);
        type(check, "" + card.id);
        Activity view = open(check, R.id.bt_search_bet);
        // The first lines of the check screen are the room, the point of sale, the seller and the
        // round number.
        assertTrue(text(view.findViewById(R.id.values_textsBetCheck)).startsWith("SALA BINGO CENTRAL\nPONTO CENTRO\nANA SOUZA\n5001\n"));
        String prizes = text(view.findViewById(R.id.prizesText));
        assertTrue(prizes, prizes.contains(": LINHA DUPLA\n") && prizes.endsWith(": BINGO\n" + Translator.s_Value + ": R$ 100,00"));
        assertEquals(Translator.s_Pay, text(view.findViewById(R.id.bt_payBet_text)));

        Host.tap(view.findViewById(R.id.bt_paybet));
        // The confirmation is first answered No and then Yes on the newest yes/no pop-up, and
        // payment goes ahead only after the Yes.
        Host.tap(popUp(view, PopUpYesNo.class, R.id.btNo));
        Host.tap(popUp(view, PopUpYesNo.class, R.id.btYes));
        // `receipts(2)` waits for two complete receipts; halving the output and repeating one half
        // checks that both copies are equal.
        String both = receipts(2), receipt = both.substring(0, both.length() / 2);
        assertEquals(receipt + receipt, both);
        assertTrue(receipt, receipt.contains(Translator.s_CARD + ": " + card.id) && receipt.contains(": R$ 160,00"));
        assertEquals(Translator.s_Paid, text(view.findViewById(R.id.bt_payBet_text)));
        assertNotNull(card.paid);

        // a second payment is not even asked for: every request starts by turning interaction off
        Host.tap(view.findViewById(R.id.bt_paybet));
        assertTrue(SessionInfo.getInteractionEnabled());
    }

    @Test
    public void unknownCardShowsServerError() throws Exception {
        Activity check = open(menu(), R.id.bt_checkprize);
        type(check, "999");
        Host.tap(check.findViewById(R.id.bt_search_bet));
        // The server's text is shown as it is, and no result screen is started.
        assertEquals("Cartela não encontrada.", text(popUp(check, PopUpOkButton.class, R.id.messagetext)));
        assertNull(shadowOf(check).getNextStartedActivity());
    }
}
