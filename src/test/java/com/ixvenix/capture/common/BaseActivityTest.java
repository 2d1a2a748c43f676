/*
 * Checks BaseActivity under Robolectric. shown() builds a fully set-up activity, then returns the
 * fragment in its container after asserting that the fragment has a view. The receiver test counts
 * the application's registrations for the connectivity broadcast before setup, after setup and
 * after destroy.
 */
package com.ixvenix.capture.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.ixvenix.capture.R;
import com.ixvenix.capture.dbUtils.EventUtils;
import com.ixvenix.capture.model.Event;
import com.ixvenix.capture.model.RealmDate;
import com.ixvenix.capture.ui.FragEventDetials;
import com.ixvenix.capture.ui.FragLogin;

import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

// The host of every screen: the login screen without extras, otherwise the screen the extras name, with its params;
// it watches the connection while it lives.
@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    private static Fragment shown(Intent intent) {
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class, intent).setup().get();
        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
        assertNotNull(fragment);
        assertNotNull(fragment.getView());
        return fragment;
    }

    /**
     * Counting the application's receivers for the connectivity broadcast makes the activity's own
     * registration visible.
     */
    private static int connectivityReceivers() {
        return shadowOf(RuntimeEnvironment.getApplication())
                .getReceiversForIntent(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)).size();
    }

    @Test
    public void aClosedScreenStopsWatchingTheConnection() {
        // Other registrations may already exist, so the test compares counts: one more after
        // setup, and back to the start after destroy.
        int before = connectivityReceivers();
        ActivityController<BaseActivity> controller = Robolectric.buildActivity(BaseActivity.class).setup();
        assertEquals(before + 1, connectivityReceivers());
        // The lifecycle steps run in order, so the receiver must be gone by the time destroy
        // returns.
        controller.pause().stop().destroy();
        assertEquals(before, connectivityReceivers());
    }

    @Test
    public void withoutExtrasItOpensTheLoginScreen() {
        assertTrue(shown(new Intent(RuntimeEnvironment.getApplication(), BaseActivity.class)) instanceof FragLogin);
    }

    @Test
    public void itOpensTheNamedScreenWithItsParamsAsArguments() {
        // An event with schedule id 7 is stored before the screen opens, matching the id passed to
        // buildArgs below.
        Event event = new Event();
        event.setSchId(7);
        event.setEvtId(70);
        event.setName("Induction");
        event.setStartDtTm(new RealmDate(new Date()));
        event.setEndDtTm(new RealmDate(new Date()));
        EventUtils.addOrUpdateEvent(event);
        Bundle params = FragEventDetials.buildArgs(7, new Date());
        Bundle extras = new Bundle();
        // The fragment class travels as a Serializable under fragment_class, and its arguments as
        // a nested bundle under fragment_params.
        extras.putSerializable("fragment_class", FragEventDetials.class);
        extras.putBundle("fragment_params", params);

        Fragment fragment = shown(new Intent(RuntimeEnvironment.getApplication(), BaseActivity.class).putExtras(extras));

        assertTrue(fragment instanceof FragEventDetials);
        // Both the key sets and each value are compared, so missing, extra or changed arguments
        // all fail.
        assertEquals(params.keySet(), fragment.getArguments().keySet());
        for (String key : params.keySet()) {
            assertEquals(params.get(key), fragment.getArguments().get(key));
        }
    }
}
