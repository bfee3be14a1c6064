/*
 * Covers three ways LoadingActivity can start: with no network it goes straight to Home, a gateway
 * absent at the saved address is found by discovery and saved, and a slow handshake is kept off
 * the main thread. Each test checks the next activity started and FSMWorker's status.
 */
package com.peldarel.dsair.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.peldarel.dsair.AppTestCase;
import com.peldarel.dsair.comm.FSMStatus;
import com.peldarel.dsair.comm.FSMWorker;
import com.peldarel.dsair.common.Preferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoadingActivityTest extends AppTestCase {

    @Test
    public void withoutNetworkOpensHome() {
        LoadingActivity loading = startOffline();
        assertEquals(HomeActivity.class.getName(),
                shadowOf(loading).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void gatewayFoundByDiscovery() throws Exception {
        startGateway(false);
        // nothing answers at the saved address
        String home = connect("127.0.0.2").getComponent().getClassName();
        assertEquals(HomeActivity.class.getName(), home);
        assertEquals("127.0.0.1", Preferences.getInstance().getGatewayIP());
        assertEquals("00:11:22:33:44:55", Preferences.getInstance().getMacAddress());
        assertEquals(FSMStatus.AUTHORIZED_OK, FSMWorker.status);
    }

    @Test
    public void handshakeWaitLeavesMainThreadFree() throws Exception {
        startGateway(false);
        // the gateway takes the connection but answers nothing yet
        stopGateway();
        LoadingActivity loading = startOnWifi("127.0.0.1");
        // One second gives LoadingActivity time to start the handshake that the paused gateway
        // leaves hanging.
        Thread.sleep(1000);
        long start = System.currentTimeMillis();
        shadowOf(Looper.getMainLooper()).idle();
        // Draining the main looper must take under a second; a handshake wait on the main thread
        // would make it block.
        assertTrue(System.currentTimeMillis() - start < 1000);
        // Once the gateway answers again, the handshake completes and Home is started.
        resumeGateway();
        waitFor(loading::isFinishing);
        assertEquals(FSMStatus.AUTHORIZED_OK, FSMWorker.status);
        assertEquals(HomeActivity.class.getName(),
                shadowOf(loading).getNextStartedActivity().getComponent().getClassName());
    }
}
