package com.welrovio.deeptalk;

import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.view.MenuItem;

import com.welrovio.deeptalk.base.DrawerbaseActivity;

/**
 * The drawer shell (DrawerbaseActivity) opened from the download notification: it starts on the
 * video meeting page, the drawer's first entry.
 */
public class MainActivity extends DrawerbaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
            MenuItem first = navigationView.getMenu().findItem(R.id.nav_splt);
            if (first != null) {
                onNavigationItemSelected(first);
            }
        }
    }
}
