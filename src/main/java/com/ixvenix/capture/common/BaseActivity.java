package com.ixvenix.capture.common;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.MenuItem;

import com.ixvenix.capture.R;
import com.ixvenix.capture.ui.FragLogin;

/**
 * Hosts the screen named by the "fragment_class" extra (arguments from "fragment_params") in
 * R.id.fragmentContainer; without one it shows the login screen.
 */
public class BaseActivity extends HelperAppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base);

        if (savedInstanceState == null) {
            Bundle extras = getIntent().getExtras();
            Class<?> fragmentClass = extras != null ? (Class<?>) extras.getSerializable("fragment_class") : null;
            Fragment fragment = fragmentClass != null
                    ? Fragment.instantiate(this, fragmentClass.getName(), extras.getBundle("fragment_params"))
                    : new FragLogin();
            // No back stack entry: back from the first screen finishes this activity.
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragmentContainer, fragment)
                    .commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Goes through the selected fragment's onBackPressed, so the kiosk keeps its PIN guard.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
