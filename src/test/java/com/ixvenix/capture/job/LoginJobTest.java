package com.ixvenix.capture.job;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ixvenix.capture.EventBus.LoginEvent;
import com.ixvenix.capture.common.App;
import com.ixvenix.capture.common.AppPrefs;
import com.ixvenix.capture.model.Client;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.CaptureServer;

// Login round trip: the app's LoginJob, queued as the login screen queues it, against the stand-in server.
@RunWith(RobolectricTestRunner.class)
public class LoginJobTest {

    private volatile LoginEvent mEvent;

    @Before
    public void setUp() throws Exception {
        CaptureServer.start();
        CaptureServer.reset();
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onLogin(LoginEvent event) {
        mEvent = event;
    }

    private LoginEvent login(String orgId, String user, String password) throws InterruptedException {
        App.getInstance().getJobManager().addJobInBackground(new LoginJob(App.getInstance(), orgId, user, password));
        for (int i = 0; i < 300 && mEvent == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull("no LoginEvent", mEvent);
        return mEvent;
    }

    @Test
    public void loginStoresTokenAndClient() throws Exception {
        LoginEvent event = login("ACME", "admin", "admin123");
        assertTrue(event.message, event.isSuccess);
        AppPrefs prefs = AppPrefs.getInstance(App.getInstance());
        assertTrue(CaptureServer.store().tokens.containsKey(prefs.getAuthToken()));
        assertEquals("ACME", prefs.getOrganisationId());
        assertEquals("admin", prefs.getUserId());
        Client client = prefs.getClient();
        assertEquals(17, client.getID());
        assertEquals(3, client.getClientID());
        assertTrue(client.isAdmin());
    }

    @Test
    public void wrongPasswordGivesServerMessage() throws Exception {
        LoginEvent event = login("ACME", "admin", "wrong");
        assertFalse(event.isSuccess);
        assertEquals("Invalid user name or password", event.message);
    }
}
