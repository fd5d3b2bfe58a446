/*
 * Home screen wiring: onCreate inflates the layout and gives each entry a click listener that
 * starts one fixed screen. The options menu adds the search item, which onOptionsItemSelected
 * turns into a start of the search screen. No state is kept between calls.
 */
package edu.gartevo.ilocanophrasebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

/**
 * The home screen. Each entry opens its category screen or the favorites, and the action bar's
 * search item opens the search screen.
 */
public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // These calls must come after setContentView, because findViewById looks each entry up in
        // the inflated layout.
        openOnClick(R.id.txtGreetings, GreetingsActivity.class);
        openOnClick(R.id.txtWeather, WeatherActivity.class);
        openOnClick(R.id.txtPlaces, PlacesActivity.class);
        openOnClick(R.id.txtDirections, DirectionsActivity.class);
        openOnClick(R.id.txtColors, ColorsActivity.class);
        openOnClick(R.id.txtNumbers, NumbersActivity.class);
        openOnClick(R.id.txtHobbies, HobbiesActivity.class);
        openOnClick(R.id.txtEmergency, EmergencyActivity.class);
        openOnClick(R.id.txtRelatives, RelativesActivity.class);
        openOnClick(R.id.txtOccupation, OccupationActivity.class);
        openOnClick(R.id.txtFavorites, FavoritesActivity.class);
    }

    /**
     * The anonymous listener captures the final screen class, so each entry keeps its own target.
     */
    private void openOnClick(int entryId, final Class<?> screen) {
        findViewById(entryId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, screen));
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        // Returning true lets the inflated menu be shown.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_search) {
            startActivity(new Intent(this, SearchActivity.class));
            return true;
        }
        // Items other than search fall through to the default handling of Activity.
        return super.onOptionsItemSelected(item);
    }
}
