/*
 * Main menu shown after login, routing each of its seven buttons to another screen. Five buttons
 * switch screens at once. The bet and scheduled-bet buttons first disable interaction, query the
 * server and hand the reply to the next activity. Every switch turns off SessionInfo's shared
 * interaction flag, starts the target with no animation and finishes this activity, so the menu
 * does not stay on the back stack; onCreate turns the flag back on.
 */
package com.soldedex.spdblcashier_v2.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.soldedex.spdblcashier_v2.Buttons.ImageViewButton;
import com.soldedex.spdblcashier_v2.Config.SessionInfo;
import com.soldedex.spdblcashier_v2.Config.Translator;
import com.soldedex.spdblcashier_v2.Connection.Answers.RoundInfoAnswer;
import com.soldedex.spdblcashier_v2.Connection.IConnectionResultListener;
import com.soldedex.spdblcashier_v2.Connection.RequestConnection;
import com.soldedex.spdblcashier_v2.Connection.Requests.IRequest;
import com.soldedex.spdblcashier_v2.Connection.Requests.RoundInfoRequest;
import com.soldedex.spdblcashier_v2.Connection.Requests.ScheduledRoundsRequest;
import com.soldedex.spdblcashier_v2.R;

public class MenuActivity extends AppCompatActivity
{
    Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The login screen turns the shared flag off before switching here, so it is turned back
        // on or the buttons would not respond.
        SessionInfo.setInteractionEnabled(true);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu);

        assignUiReferences();
        buttonsConfig();
        translate();

        handler = new Handler();
    }

    /**
     * Back is ignored; leaving the menu goes through the exit button, which leads to
     * CheckDeviceActivity.
     */
    @Override
    public void onBackPressed() {
        // do nothing
    }

    private void assignUiReferences() {
        TextView title = findViewById(R.id.title_text);
        title.setText(Translator.txt_Menu);
    }

    private void translate() {
        ((TextView)findViewById(R.id.bt_bet_text)).setText(Translator.txt_Card);
        ((TextView)findViewById(R.id.bt_scheduledbet_text)).setText(Translator.txt_Schedule);
        ((TextView)findViewById(R.id.bt_reportsmenu_text)).setText(Translator.txt_Inform);
        ((TextView)findViewById(R.id.bt_checkprize_text)).setText(Translator.txt_CheckPrize);
        ((TextView)findViewById(R.id.bt_checkround_text)).setText(Translator.txt_CheckRound);
        ((TextView)findViewById(R.id.bt_balance_text)).setText(Translator.txt_Register);
        ((TextView)findViewById(R.id.bt_exit_text)).setText(Translator.txt_Logout);
    }

    /**
     * Each open method follows the same steps: lock interaction, start the target, drop the
     * transition animation and finish this activity, so it is no longer on the back stack.
     */
    private void openCheckDeviceActivity()
    {
        SessionInfo.setInteractionEnabled(false);
        Intent intent = new Intent(this, CheckDeviceActivity.class);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
    }

    private void openCheckRoundActivity()
    {
        SessionInfo.setInteractionEnabled(false);
        Intent intent = new Intent(this, CheckRoundActivity.class);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
    }

    private void openCheckBetActivity(){
        SessionInfo.setInteractionEnabled(false);
        Intent intent = new Intent(this, CheckBetActivity.class);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
    }

    private void openReportsMenuActivity(){
        SessionInfo.setInteractionEnabled(false);
        Intent intent = new Intent(this, ReportsMenuActivity.class);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
    }

    private void openEntryActivity(){
        SessionInfo.setInteractionEnabled(false);
        Intent intent = new Intent(this, EntryActivity.class);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
    }

    /**
     * Copies the parsed round date, card value and id into extras next to type 1, then locks
     * interaction and leaves the menu.
     */
    private void openBetAmountActivity(RoundInfoAnswer roundInfo)
    {
        final Intent intent = new Intent(this, BetAmountActivity.class);
        intent.putExtra("type", 1);
        intent.putExtra("round_date", roundInfo.round_date);
        intent.putExtra("card_value", roundInfo.card_value);
        intent.putExtra("round_id", roundInfo.round_id);
        SessionInfo.setInteractionEnabled(false);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
    }

    /**
     * Forwards the raw server JSON unparsed under the extra key "roundsAvaibleJSON", leaving
     * parsing to the list screen.
     */
    private void openScheduledBetActivity(String scheduledBetAnswer)
    {
        final Intent intent = new Intent(this, ScheduleBetListActivity.class);
        intent.putExtra("roundsAvaibleJSON", scheduledBetAnswer);
        SessionInfo.setInteractionEnabled(false);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
    }


    /**
     * Every button uses the same normal and clicked images; each lambda only names the handler to
     * run.
     */
    private void buttonsConfig() {
        new ImageViewButton(findViewById(R.id.bt_bet), R.drawable.btn_large_normal, R.drawable.btn_large_clicked, false,
        () ->
        {
            btBetClicked();
        });

        new ImageViewButton(findViewById(R.id.bt_scheduledbet), R.drawable.btn_large_normal, R.drawable.btn_large_clicked, false,
        () ->
        {
            btScheduledBetClicked();
        });

        new ImageViewButton(findViewById(R.id.bt_reportsmenu), R.drawable.btn_large_normal, R.drawable.btn_large_clicked, false,
        () ->
        {
            btReportsMenuClicked();
        });

        new ImageViewButton(findViewById(R.id.bt_checkprize), R.drawable.btn_large_normal, R.drawable.btn_large_clicked, false,
        () ->
        {
            btCheckPrizeClicked();
        });

        new ImageViewButton(findViewById(R.id.bt_checkround), R.drawable.btn_large_normal, R.drawable.btn_large_clicked, false,
        () ->
        {
            btCheckRoundClicked();
        });

        new ImageViewButton(findViewById(R.id.bt_balance), R.drawable.btn_large_normal, R.drawable.btn_large_clicked, false,
        () ->
        {
            btBalanceClicked();
        });

        new ImageViewButton(findViewById(R.id.bt_exitMenu), R.drawable.btn_large_normal, R.drawable.btn_large_clicked, false,
        () ->
        {
            btExitClicked();
        });
    }

    /**
     * Interaction stays off while round/info is pending, and only the success callback leaves the
     * menu.
     */
    private void btBetClicked(){
        SessionInfo.setInteractionEnabled(false);
        requestRoundInfo();
    }

    /**
     * Same pattern as the bet button, but against round/schedule/info.
     */
    private void btScheduledBetClicked(){
        SessionInfo.setInteractionEnabled(false);
        requestScheduledBet();
    }

    /**
     * These four handlers switch screens at once, with no server call.
     */
    private void btReportsMenuClicked(){
        openReportsMenuActivity();
    }

    private void btCheckPrizeClicked(){
        openCheckBetActivity();
    }

    private void btCheckRoundClicked(){
        openCheckRoundActivity();
    }

    private void btBalanceClicked(){
        openEntryActivity();
    }

    /**
     * Exit goes to CheckDeviceActivity rather than back to login.
     */
    private void btExitClicked(){
        openCheckDeviceActivity();
    }

    /**
     * The reply reaches requestRoundInfoSuccess through the listener; unlike the login request,
     * setDontFilterServerError is not called here.
     */
    private void requestRoundInfo()
    {
        IRequest request = new RoundInfoRequest();

        IConnectionResultListener resultListener = s -> requestRoundInfoSuccess(s);
        RequestConnection requestConnection = new RequestConnection(request, "round/info", resultListener, this);
        requestConnection.startConnection();
    }

    private void requestRoundInfoSuccess(String serverAnswer)
    {
        // Parses the reply into a RoundInfoAnswer, whose fields become the next screen's extras.
        RoundInfoAnswer roundInfoAnswerClass = RoundInfoAnswer.fromJSON(serverAnswer);
        openBetAmountActivity(roundInfoAnswerClass);
    }

    private void requestScheduledBet()
    {
        IRequest request = new ScheduledRoundsRequest();

        IConnectionResultListener resultListener = s -> requestScheduledBetSuccess(s);
        RequestConnection requestConnection = new RequestConnection(request, "round/schedule/info", resultListener, this);
        requestConnection.startConnection();
    }

    private void requestScheduledBetSuccess(String serverAnswer)
    {
        openScheduledBetActivity(serverAnswer);
    }
}
