package com.soldedex.spdblcashier_v2.Activity;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.soldedex.spdblcashier_v2.Bluetooth.BluetoothManager;
import com.soldedex.spdblcashier_v2.R;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.nio.charset.StandardCharsets;
import java.util.List;

import stubs.Host;
import stubs.RoomServer;

/** The steps of a seller at the till: from the start to the menu, the keyboard, pop-ups and the printer. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class SellerSession {
    protected RoomServer server;

    protected Activity menu() throws Exception {
        server = Host.prepare("printer");
        return login();
    }

    /** From the start through Login with a seller's PIN to the menu. */
    protected static Activity login() throws Exception {
        Activity login = Host.next(Host.launch());
        ((EditText) login.findViewById(R.id.pin)).setText("123456");
        Host.tap(login.findViewById(R.id.bt_login));
        return Host.next(login);
    }

    protected static Activity open(Activity from, int button) throws Exception {
        Host.tap(from.findViewById(button));
        return Host.next(from);
    }

    protected static void type(Activity a, String digits) {
        for (char c : digits.toCharArray())
            Host.tap(a.findViewById(a.getResources().getIdentifier("nk_" + c, "id", a.getPackageName())));
    }

    /** A view of the newest open pop-up of that class, once it is up. */
    protected static View popUp(Activity a, Class<?> type, int id) {
        View[] v = new View[1];
        Host.waitFor(() -> {
            List<Fragment> all = ((FragmentActivity) a).getSupportFragmentManager().getFragments();
            for (int i = all.size() - 1; i >= 0; i--)
                if (type.isInstance(all.get(i)) && ((DialogFragment) all.get(i)).getDialog() != null)
                    return (v[0] = ((DialogFragment) all.get(i)).getDialog().findViewById(id)) != null;
            return false;
        });
        return v[0];
    }

    protected static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    protected static String printed() {
        return new String(Host.printed(), StandardCharsets.ISO_8859_1);
    }

    /** What the printer received, once it holds that many whole receipts (each ends in five line feeds). */
    protected static String receipts(int count) {
        Host.waitFor(() -> printed().split("\n{5}", -1).length > count);
        return printed();
    }

    @After
    public void stop() {
        Host.server().stop();
        BluetoothManager.CloseConnection();
    }
}
