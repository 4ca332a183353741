/*
 * Hosts the home screen with a toolbar and navigation drawer, and at start fires three background
 * loads whose results are kept for later use rather than shown. The app settings give the opening
 * ceremony time and the club list gives the teams, both saved in AppPreferences. The advert
 * response is stored on this activity's own intent, and AppState.adLoaded is raised. Fragments
 * rename the screen through setToolbarTitle, and choosing a drawer item does the same from the
 * menu string array. A failed load is only logged, leaving earlier saved values in place.
 */
package com.quanobex.russia18.activity;

import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;

import com.android.volley.VolleyError;
import com.quanobex.russia18.R;
import com.quanobex.russia18.config.AppState;
import com.quanobex.russia18.fragments.HomeFragment;
import com.quanobex.russia18.fragments.NavigationDrawerFragment;
import com.quanobex.russia18.gcm.GcmRegistration;
import com.quanobex.russia18.network.HttpGetRequest;
import com.quanobex.russia18.network.ResponseErrorListener;
import com.quanobex.russia18.network.ResponseListener;
import com.quanobex.russia18.parser.ApiClient;
import com.quanobex.russia18.parser.MatchJsonParser;
import com.quanobex.russia18.parser.ResponseCallback;
import com.quanobex.russia18.util.AppPreferences;
import com.quanobex.russia18.widget.ItemClickListener;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity {

    private Toolbar toolbar;
    private NavigationDrawerFragment drawerFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        drawerFragment = (NavigationDrawerFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_drawer);
        drawerFragment.setMenuListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The drawer position indexes R.array.menu directly, so the drawer's item order
                // must match that array. Position 3 gives the same title TopScorersFragment sets.
                setToolbarTitle(getResources().getStringArray(R.array.menu)[position]);
            }
        });
        drawerFragment.setUpDrawer(R.id.fragment_navigation_drawer, (DrawerLayout) findViewById(R.id.drawer_layout), toolbar);

        // On recreation the fragment manager restores the fragment already in the container.
        // Replacing only on a fresh start avoids throwing that restored fragment away.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.container, new HomeFragment()).commit();
        }

        // These run on every onCreate, including after a rotation, so the settings, teams and
        // advert are fetched again each time.
        loadAppSettings();
        loadTeams();
        loadAdvert();
        new GcmRegistration(this).checkRegistration();
    }

    /**
     * Public so hosted fragments can set their own title; TopScorersFragment calls it from
     * onCreateView.
     */
    public void setToolbarTitle(String title) {
        getSupportActionBar().setTitle(title);
    }

    private void loadAppSettings() {
        ApiClient.fetchAppSettings(this, false, new ResponseCallback<Object>() {
            @Override
            public void onSuccess(Object response) {
                // Only the parsed opening ceremony time is kept; the rest of the settings response
                // is dropped.
                AppPreferences.getInstance(MainActivity.this).setOpeningCeremonyTime(MatchJsonParser.getOpeningCeremonyTime(response));
            }

            @Override
            public void onError(VolleyError error) {
                error.printStackTrace();
            }
        });
    }

    private void loadTeams() {
        ApiClient.fetchClubList(this, false, new ResponseCallback<Object>() {
            @Override
            public void onSuccess(Object response) throws JSONException {
                // The response is turned into text and re-read as a JSONObject before parsing.
                // Invalid JSON throws JSONException out of onSuccess, and no teams are saved.
                AppPreferences.getInstance(MainActivity.this).setTeams(MatchJsonParser.parseTeams(new JSONObject(response.toString())));
            }

            @Override
            public void onError(VolleyError error) {
                error.printStackTrace();
            }
        });
    }

    private void loadAdvert() {
        new HttpGetRequest(this, AppState.adUrl, null, false, new ResponseListener() {
            @Override
            public void onResponse(Object response) {
                // The raw response text goes on this activity's own intent under "advertObject",
                // where it can be read back with getIntent. adLoaded is set after it, so a true
                // flag means the extra is present.
                getIntent().putExtra("advertObject", response.toString());
                AppState.adLoaded = true;
            }
        }, new ResponseErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer and only leaves the screen when the drawer is already
        // shut.
        if (drawerFragment.isDrawerOpen()) {
            drawerFragment.closeDrawer();
        } else {
            super.onBackPressed();
        }
    }
}
