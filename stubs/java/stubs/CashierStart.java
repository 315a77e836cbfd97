/*
 * The cashier app's start on this machine: Robolectric is the Android host. It does the host's part
 * (Host: server stand-in, settings, permissions, paired printer), opens the app from its launcher intent,
 * lets the device check run against the server and saves the screen it reaches as target/start.png.
 * Run: mvn test -Dtest=CashierStart -Dsurefire.failIfNoSpecifiedTests=false
 */
package stubs;

import android.app.Activity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CashierStart {
    @Test
    public void start() throws Exception {
        Host.prepare("printer");
        Activity deviceCheck = Host.launch();
        Activity reached = Host.next(deviceCheck);
        System.out.println("Reached " + reached.getClass().getSimpleName() + ", screen saved in "
                + Host.screenshot(reached, "start").getPath());
    }

    @After
    public void stopServer() {
        Host.server().stop();
    }
}
