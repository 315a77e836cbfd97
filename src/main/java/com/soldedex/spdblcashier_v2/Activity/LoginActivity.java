/*
 * Shows the cashier PIN login screen, locks it when the stored session state doesn't allow
 * selling, and sends the PIN to the server. onCreate wires the buttons and looks up the views. It
 * then fills and translates the terminal, room and sales-point texts, after which checkPosStatus
 * may hide the PIN controls and leave only the close button. A text watcher enables the login
 * button once six characters are typed. Releasing the button disables interaction and posts the
 * PIN to "seller/login", and RequestLoginSuccess then either shows an error or opens MenuActivity.
 * SessionInfo's interaction flag is shared with other screens: it is off while a request or screen
 * change is pending, and showError turns it back on.
 */
package com.soldedex.spdblcashier_v2.Activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.soldedex.spdblcashier_v2.Buttons.ImageViewButton;
import com.soldedex.spdblcashier_v2.Config.SessionInfo;
import com.soldedex.spdblcashier_v2.Config.Translator;
import com.soldedex.spdblcashier_v2.Config.VersionInfo;
import com.soldedex.spdblcashier_v2.Connection.Answers.ErrorAnswer;
import com.soldedex.spdblcashier_v2.Connection.Answers.LoginAnswer;
import com.soldedex.spdblcashier_v2.Connection.IConnectionResultListener;
import com.soldedex.spdblcashier_v2.Connection.RequestConnection;
import com.soldedex.spdblcashier_v2.Connection.Requests.IRequest;
import com.soldedex.spdblcashier_v2.Connection.Requests.LoginRequest;
import com.soldedex.spdblcashier_v2.Dialogs.PopUpPassword;
import com.soldedex.spdblcashier_v2.Image.LogoManager;
import com.soldedex.spdblcashier_v2.R;

public class LoginActivity extends AppCompatActivity
{
    private TextView txt_OkButton;
    /**
     * Holds the live instance from onCreate until onDestroy clears it, so static callers see null
     * once this screen is gone.
     */
    public static LoginActivity loginActivity;
    private EditText pinTextField;
    private ImageView bt_login;
    private Handler handler;
    public TextView errorText;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // The flag may have been left off by whatever switched to this screen, so it is turned on
        // again or the touch listener would ignore every press.
        SessionInfo.setInteractionEnabled(true);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        loginActivity = this;
        handler = new Handler();

        // Order matters: checkPosStatus, setLoginUiRules and showError use the fields filled by
        // buttonsConfig and assignUiReferences, so those two must run first.
        buttonsConfig();
        assignUiReferences();
        setPdvInfoTextsContent();
        translate();
        setLoginUiRules();
        checkPosStatus();
        ((TextView)findViewById(R.id.label_version)).setText(VersionInfo.APP_VERSION);

        // A null logo leaves whatever image the layout supplies.
        Bitmap logo = LogoManager.getScreenLogo();
        if(logo != null)
        {
            setLogoImage(logo);
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        loginActivity = null;
    }

    /**
     * Back is swallowed, so the only ways off this screen are a successful login, settings or the
     * close button.
     */
    @Override
    public void onBackPressed() {
        // do nothing
    }

    public void setLogoImage(Bitmap image)
    {
        ImageView logo = findViewById(R.id.screenLogoLogin);
        logo.setImageBitmap(image);
    }

    /**
     * Checks run in order and only the first failure is reported. An unset room or sales point
     * (either id 0) comes first, then device status 0, then sales point status 0, and finally any
     * device type other than 1.
     */
    private void checkPosStatus(){
        if(SessionInfo.int_roomID == 0 || SessionInfo.int_SalespointID == 0)
        {
            setPOSLockedState();
            showError(Translator.s_ScriptStrings[2]);
        }
        else
        {
            if(SessionInfo.device_status == 0)
            {
                setPOSLockedState();
                showError(Translator.s_ScriptStrings[3]); // POS locked
            }
            else if(SessionInfo.salesPointStatus == 0)
            {
                setPOSLockedState();
                showError(Translator.s_ScriptStrings[5]); // Sale point is blocked
            }
            else if(SessionInfo.device_type != 1)
            {
                setPOSLockedState();
                showError("ERROR: Autoatendimento");
            }
        }
    }

    /**
     * Hides every PIN-entry control and shows the close button instead, so a locked terminal can
     * only be exited. The room and sales-point rows are hidden too when their names are null or
     * blank.
     */
    private void setPOSLockedState()
    {
        txt_OkButton.setVisibility(View.INVISIBLE);
        pinTextField.setVisibility(View.INVISIBLE);
        bt_login.setVisibility(View.INVISIBLE);

        findViewById(R.id.textLoginBt).setVisibility(View.INVISIBLE);
        findViewById(R.id.passwordHolder).setVisibility(View.INVISIBLE);

        findViewById(R.id.textFecharButton).setVisibility(View.VISIBLE);
        findViewById(R.id.bt_fechar).setVisibility(View.VISIBLE);

        if(SessionInfo.roomName == null || SessionInfo.roomName.trim().isEmpty())
        {
            findViewById(R.id.label_sala).setVisibility(View.INVISIBLE);
            findViewById(R.id.roomName).setVisibility(View.INVISIBLE);
        }

        if(SessionInfo.salesPointName == null || SessionInfo.salesPointName.trim().isEmpty())
        {
            findViewById(R.id.label_pontovenda).setVisibility(View.INVISIBLE);
            findViewById(R.id.salesPointName).setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Null values keep the layout's own text rather than being set to anything.
     */
    private void setPdvInfoTextsContent(){
        if(SessionInfo.deviceNumber != null)
        {
            ((TextView)findViewById(R.id.id_terminal)).setText(SessionInfo.deviceNumber);
        }

        if(SessionInfo.roomName != null)
        {
            ((TextView)findViewById(R.id.roomName)).setText(SessionInfo.roomName);
        }

        if(SessionInfo.salesPointName != null)
        {
            ((TextView)findViewById(R.id.salesPointName)).setText(SessionInfo.salesPointName);
        }
    }

    private void translate()
    {
        ((TextView)findViewById(R.id.textFecharButton)).setText(Translator.txt_Logout_2);
        ((TextView)findViewById(R.id.label_terminal)).setText(Translator.s_Terminal);
        ((TextView)findViewById(R.id.label_sala)).setText(Translator.s_Room);
        ((TextView)findViewById(R.id.label_pontovenda)).setText(Translator.s_PointOFSale);
        ((TextView)findViewById(R.id.textLoginBt)).setText(Translator.s_login);
    }

    /**
     * Re-enables interaction because every error ends a step that disabled it, letting the user
     * edit the PIN and try again.
     */
    private void showError(String msg)
    {
        SessionInfo.setInteractionEnabled(true);
        errorText.setVisibility(View.VISIBLE);
        errorText.setText(msg);
    }

    private void setLoginUiRules()
    {
        // Keeps the login button in step with the PIN length; the touch listener reads isClickable
        // to decide whether a release logs in.
        pinTextField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Any edit hides the previous error message.
                errorText.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Six characters is the threshold: "12345" leaves the button grey and unclickable,
                // while "123456" lights it and makes it clickable.
                if (pinTextField.getText().length() >= 6) {
                    bt_login.setImageResource(R.drawable.btn_large_normal);
                    txt_OkButton.setTextColor(getResources().getColor(R.color.SoftDarkYellow));
                    bt_login.setClickable(true);
                } else {
                    bt_login.setImageResource(R.drawable.btn_large_disabled);
                    txt_OkButton.setTextColor(Color.DKGRAY);
                    bt_login.setClickable(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    public void assignUiReferences()
    {
        txt_OkButton = findViewById(R.id.textLoginBt);
        pinTextField = findViewById(R.id.pin);
        bt_login = findViewById(R.id.bt_login);
        errorText = findViewById(R.id.errorText);
    }

    private void openMenuActivity()
    {
        SessionInfo.setInteractionEnabled(false);
        Intent intent = new Intent(this, MenuActivity.class);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
    }

    private void openSettingsActivity()
    {
        SessionInfo.setInteractionEnabled(false);
        Intent intent = new Intent(this, SettingsActivity.class);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
    }

    public void buttonsConfig()
    {
        bt_login = findViewById(R.id.bt_login);
        // Starts disabled because the PIN field is empty until the watcher sees six characters.
        bt_login.setClickable(false);
        bt_login.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                // While a request or screen change is pending, touches are consumed and ignored,
                // so a second login cannot start.
                if(!SessionInfo.getInteractionEnabled()) return true;

                switch(event.getAction())
                {
                    // Login fires only on release and only if the button is still clickable, and
                    // the normal image is restored afterwards.
                    case MotionEvent.ACTION_UP:
                        if (bt_login.isClickable())
                        {
                            btLoginClicked();
                            bt_login.setImageResource(R.drawable.btn_large_normal);
                        }
                        else
                        {
                            bt_login.setImageResource(R.drawable.btn_large_disabled);
                        }
                        break;
                    // Pressing shows the clicked image only on an enabled button; other actions
                    // such as move or cancel change nothing.
                    case MotionEvent.ACTION_DOWN:
                        if (bt_login.isClickable())
                        {
                            bt_login.setImageResource(R.drawable.btn_large_clicked);
                        }
                        else
                        {
                            bt_login.setImageResource(R.drawable.btn_large_disabled);
                        }
                        break;
                }
                // Returning true consumes every event on this view, so no separate click handling
                // runs.
                return true;
            }
        });

        new ImageViewButton(findViewById(R.id.bt_settings), R.drawable.btn_large_normal, R.drawable.btn_large_clicked, false,
        () ->
        {
            btSettingsClicked();
        });

        new ImageViewButton(findViewById(R.id.bt_fechar), R.drawable.btn_large_normal, R.drawable.btn_large_clicked, false,
        () ->
        {
            btExitClicked();
        });
    }

    private void btLoginClicked()
    {
        SessionInfo.setInteractionEnabled(false);
        // Reached only when the button is clickable, which means the field holds at least six
        // characters here.
        RequestLogin(Integer.parseInt(pinTextField.getText().toString()));
    }

    private void btSettingsClicked()
    {
        SessionInfo.setInteractionEnabled(false);
        // openSettingsActivity runs from the password dialog's callback, not directly from this
        // click.
        PopUpPassword inputText = new PopUpPassword(PopUpPassword.PasswordType.CONFIG, () ->
        {
            openSettingsActivity();
        });
        inputText.show(getSupportFragmentManager(), "password");
    }

    private void btExitClicked()
    {
        // finishAndRemoveTask closes the activity and its task, and System.exit(0) then ends the
        // whole process.
        finishAndRemoveTask();
        System.exit(0);
    }

    private void RequestLogin(int pin)
    {
        IRequest request = new LoginRequest(pin);
        // The PIN is stored in the session before the request is sent, so it is set even when the
        // login is refused.
        SessionInfo.int_Pin = pin;

        IConnectionResultListener resultListener = s -> RequestLoginSuccess(s);
        RequestConnection requestConnection = new RequestConnection(request, "seller/login", resultListener, this);
        // Goes with the error-code check at the start of RequestLoginSuccess, which handles error
        // replies itself.
        requestConnection.setDontFilterServerError();
        requestConnection.startConnection();
    }

    private void RequestLoginSuccess(String serverAnswer)
    {
        ErrorAnswer error = ErrorAnswer.fromJSON(serverAnswer);

        // A non-negative code marks an error reply. Its message is shown through the handler,
        // which runs on the thread that created this activity.
        if(error.code >= 0) //received error correctly...
        {
            handler.post(() ->
            {
                showError(error.msg);
            });
            return;
        }

        LoginAnswer loginAnswerClass = LoginAnswer.fromJSON(serverAnswer);
        // Decision order: device_status 0 is rejected first, then a room_id that isn't a positive
        // integer (unparseable text falls back to 0), and only status 1 logs in. For example,
        // status 1 with room "7" opens the menu, and status 2 with room "7" shows the locked
        // message.
        if(loginAnswerClass.device_status != 0)
        {
            int room_id = 0;
            try
            {
                room_id = Integer.parseInt(loginAnswerClass.room_id);
            }
            catch(Exception ignored){}

            if(room_id > 0)
            {
                if (loginAnswerClass.device_status == 1)
                {
                    SessionInfo.sellerName = loginAnswerClass.seller_name;
                    openMenuActivity();
                }
                else
                {
                    showError(Translator.s_ScriptStrings[3]);
                }
            }
            else
            {
                showError(Translator.s_ScriptStrings[2]);
            }
        }
        else
        {
            showError(Translator.s_ScriptStrings[4]);
        }
    }
}
