/*
 * Shows the rounds that can be scheduled for betting and hands the chosen one on to the bet amount
 * screen. The rounds arrive as a JSON string in the launching intent. They are parsed by
 * ScheduledRoundsAnswer, turned into Sorteio items by adicionarSorteios and shown through a
 * SorteioAdapter. A tap on an item, or the back button, disables interaction in SessionInfo before
 * the next activity starts and this one finishes. Interaction is enabled again in onCreate.
 */
package com.soldedex.spdblcashier_v2.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.soldedex.spdblcashier_v2.Buttons.ImageViewButton;
import com.soldedex.spdblcashier_v2.Config.SessionInfo;
import com.soldedex.spdblcashier_v2.Config.Translator;
import com.soldedex.spdblcashier_v2.Connection.Answers.ScheduledRoundsAnswer;
import com.soldedex.spdblcashier_v2.Model.Sorteio;
import com.soldedex.spdblcashier_v2.Model.SorteioAdapter;
import com.soldedex.spdblcashier_v2.R;

import java.util.ArrayList;

public class ScheduleBetListActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Interaction is re-enabled here because the screen that launched this one disabled it
        // before starting the intent.
        SessionInfo.setInteractionEnabled(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scheduledbetlist);
        // The extra key must match the one the caller used, misspelling included, or the string is
        // null and parsing gets no rounds.
        String roundsAvaibleJSON = getIntent().getStringExtra("roundsAvaibleJSON");
        buttonsConfig();
        translate();
        ListaListeners(roundsAvaibleJSON);
    }

    /**
     * Does not call super, so the system back key leaves the screen in place and only the
     * on-screen back button returns to the menu.
     */
    public void onBackPressed(){

    }

    public void translate(){
        ((TextView)findViewById(R.id.title_text)).setText(Translator.txt_AvaibleRoundsLabel);
    }

        /**
         * Parses the JSON, fills the list and wires taps so that each tapped row opens the bet
         * screen with that row's Sorteio.
         */
        private void ListaListeners(String _avaibleRounds) {
        ScheduledRoundsAnswer avaibleRounds = ScheduledRoundsAnswer.fromJSON(_avaibleRounds);

        final ListView listaSorteios = findViewById(R.id.listviewSorteios);

        final ArrayAdapter adaptador = new SorteioAdapter(
                ScheduleBetListActivity.this,
                adicionarSorteios(avaibleRounds));
        listaSorteios.setAdapter(adaptador);

        listaSorteios.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int pos,
                                    long id) {
                // The adapter holds Sorteio objects, so the item at the tapped position can be
                // cast directly.
                Sorteio s = (Sorteio)parent.getItemAtPosition(pos);
                openBetActivity( s );
            }
        });
    }

    /**
     * Builds the list in a fixed order: super special rounds first, then special, then regular.
     * Each group gets its own button drawable so the categories look different. Each prize is
     * stored as a translated label plus ": " plus the amount, so a bingo prize of 500 becomes the
     * major-prize label followed by ": 500". The round id is turned into a string here and parsed
     * back to an int in openBetActivity, so 42 becomes "42" and then 42 again.
     */
    private ArrayList<Sorteio> adicionarSorteios(ScheduledRoundsAnswer rounds){
        ArrayList<Sorteio> sorteios = new ArrayList<Sorteio>();
        for(int i=0;i<rounds.super_special_rounds.length;i++){
            // ID - Data - Preço por cartela
            // premioBingo - premioDupla - premio Linha - premioTotal

            Sorteio sorteio = new Sorteio(""+rounds.super_special_rounds[i].round_id, ""+rounds.super_special_rounds[i].round_date , rounds.super_special_rounds[i].card_value,
                                            Translator.s_PrizeMajor+ ": " + rounds.super_special_rounds[i].bingo, Translator.s_PrizeMinor+ ": " +rounds.super_special_rounds[i].double_line, Translator.s_PrizeMini+ ": " + rounds.super_special_rounds[i].line, Translator.s_Total+ ": " +rounds.super_special_rounds[i].prize_total, R.drawable.btn_round_super_special);
            sorteios.add(sorteio);

        }
        for(int i=0;i<rounds.special_rounds.length;i++){

            Sorteio sorteio = new Sorteio(""+rounds.special_rounds[i].round_id, ""+rounds.special_rounds[i].round_date , rounds.special_rounds[i].card_value,
                    Translator.s_PrizeMajor+ ": " + rounds.special_rounds[i].bingo, Translator.s_PrizeMinor+ ": " +rounds.special_rounds[i].double_line, Translator.s_PrizeMini+ ": " + rounds.special_rounds[i].line, Translator.s_Total+ ": " +rounds.special_rounds[i].prize_total, R.drawable.btn_round_special);
            sorteios.add(sorteio);
        }
        for(int i=0;i<rounds.rounds.length;i++){

            Sorteio sorteio = new Sorteio(""+rounds.rounds[i].round_id, ""+rounds.rounds[i].round_date , rounds.rounds[i].card_value,
                    Translator.s_PrizeMajor+ ": " + rounds.rounds[i].bingo, Translator.s_PrizeMinor+ ": " +rounds.rounds[i].double_line, Translator.s_PrizeMini+ ": " + rounds.rounds[i].line, Translator.s_Total+ ": " +rounds.rounds[i].prize_total, R.drawable.btn_round);
            sorteios.add(sorteio);
        }

        return sorteios;
    }

    /**
     * finish() after startActivity removes this screen from the back stack, and the zero
     * transition ids turn off the animation.
     */
    private void openMenuActivity() {
        SessionInfo.setInteractionEnabled(false);
        Intent intent = new Intent(ScheduleBetListActivity.this, MenuActivity.class);

        startActivity(intent);
        overridePendingTransition(0,0);
        finish();
    }

    /**
     * Sends the round to BetAmountActivity with type 2 plus the round's date, card value and id.
     * The id must be a numeric string, because Integer.parseInt throws on anything else.
     */
    private void openBetActivity(Sorteio sort) {

        SessionInfo.setInteractionEnabled(false);
        Intent intent = new Intent(ScheduleBetListActivity.this, BetAmountActivity.class);
        intent.putExtra("type",2);
        intent.putExtra("round_date", sort.getDataSorteio() );
        intent.putExtra("card_value", sort.getBetValue() );
        intent.putExtra("round_id", Integer.parseInt(sort.getIdSorteio()) );
        SessionInfo.setInteractionEnabled(false);
        startActivity(intent);
        overridePendingTransition(0,0);
        finish();
    }

    public void buttonsConfig(){
        new ImageViewButton(findViewById(R.id.bt_scheduledBetBack), R.drawable.btn_back_normal, R.drawable.btn_back_clicked, false, () -> {
            btBackClicked();
        });
    }

    private void btBackClicked(){
        openMenuActivity();
    }
}
