package com.soldedex.spdblcashier_v2.Activity;

import static org.junit.Assert.*;

import android.app.Activity;

import com.soldedex.spdblcashier_v2.Config.Translator;
import com.soldedex.spdblcashier_v2.R;

import org.junit.Test;

import stubs.Host;
import stubs.RoomServer;

public class CheckRoundTest extends SellerSession {
    @Test
    public void roundPrintsItsNumbersAndWinners() throws Exception {
        Activity check = open(menu(), R.id.bt_checkround);
        type(check, "5000");
        assertEquals("5000", text(check.findViewById(R.id.text_checkRoundID)));
        Host.tap(check.findViewById(R.id.bt_searchRound));
        RoomServer.Round round = server.rounds.get(5000);
        RoomServer.Win bingo = round.wins.get(round.wins.size() - 1);
        String winner = bingo.cardId + "\n\u001Ba\u0001PONTO ESTAÇÃO\n\u001Ba\u0001" + Translator.s_PrizeMajor + "\n\u001Ba\u0001R$ 100,00\n";
        Host.waitFor(() -> printed().contains(winner));
        String receipt = printed();
        // ten numbers a line, two digits each, the ones that gave a prize in brackets
        StringBuilder numbers = new StringBuilder();
        for (int i = 0; i < round.balls.size(); i++) {
            int ball = round.balls.get(i);
            numbers.append(i % 10 == 0 ? "\n" : ",").append(String.format(round.prizeBalls.contains(ball) ? "(%02d)" : "%02d", ball));
        }
        for (String line : numbers.substring(1).split("\n"))
            assertTrue(line, receipt.contains("\u001Ba\u0001" + line + "\n"));
        assertTrue(receipt, receipt.contains("\u001B!\u00115000\n"));
    }
}
