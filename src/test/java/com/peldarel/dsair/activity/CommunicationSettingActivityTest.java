package com.peldarel.dsair.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.EditText;

import com.peldarel.dsair.AppTestCase;
import com.peldarel.dsair.R;
import com.peldarel.dsair.comm.FSMStatus;
import com.peldarel.dsair.comm.FSMWorker;
import com.peldarel.dsair.common.Configs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CommunicationSettingActivityTest extends AppTestCase {

    @Test
    public void typedGatewayAddressIsUsedByTheNextStart() throws Exception {
        LoadingActivity loading = startOffline();
        ModeSetActivity modes = Robolectric.setupActivity(ModeSetActivity.class);
        modes.findViewById(R.id.communicationSetLayout).performClick();
        CommunicationSettingActivity set = Robolectric.buildActivity(CommunicationSettingActivity.class,
                shadowOf(modes).getNextStartedActivity()).setup().get();
        // Before editing, the fourth field holds 150, taken from the address the screen starts
        // with.
        assertEquals("150", ((EditText) set.findViewById(R.id.gatewaytext4)).getText().toString());
        String[] ip = {"127", "0", "0", "1"};
        int[] fields = {R.id.gatewaytext1, R.id.gatewaytext2, R.id.gatewaytext3, R.id.gatewaytext4};
        for (int i = 0; i < 4; i++) {
            ((EditText) set.findViewById(fields[i])).setText(ip[i]);
        }
        set.findViewById(R.id.ok).performClick();
        // A successful save is reported by the set_success toast.
        assertEquals(set.getString(R.string.set_success), ShadowToast.getTextOfLatestToast());

        // next start, on Wi-Fi; discovery finds nothing, so only the saved address reaches the stand-in
        closeConnection();
        freshProcess();
        Configs.BROADCAST_ADDRESS = "127.0.0.9";
        startGateway(false);
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Reports a connected Wi-Fi network as active, so this start does not take the offline
        // path to Home.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        loading = Robolectric.setupActivity(LoadingActivity.class);
        waitFor(loading::isFinishing);
        // LoadingActivity finishes when it hands over; the connection to the saved address must
        // then reach AUTHORIZED_OK.
        waitFor(() -> FSMWorker.status == FSMStatus.AUTHORIZED_OK);
    }
}
