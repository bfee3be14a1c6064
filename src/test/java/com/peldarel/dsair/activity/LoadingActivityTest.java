package com.peldarel.dsair.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.peldarel.dsair.AppTestCase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoadingActivityTest extends AppTestCase {

    @Test
    public void withoutNetworkOpensHome() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        LoadingActivity loading = Robolectric.setupActivity(LoadingActivity.class);
        waitFor(loading::isFinishing);
        assertEquals(HomeActivity.class.getName(),
                shadowOf(loading).getNextStartedActivity().getComponent().getClassName());
    }
}
