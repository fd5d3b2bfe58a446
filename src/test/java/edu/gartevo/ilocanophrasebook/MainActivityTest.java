/*
 * Launches the home screen and checks each entry and the search item through Robolectric's shadow
 * of the activity. For each entry it clicks the TextView and reads the intent that the click
 * queued; for search it finds the action-bar item by its text and clicks it.
 */
package edu.gartevo.ilocanophrasebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** The start: the home screen's eleven entries and the action bar's search item. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void eachEntryOpensItsScreen() {
        MainActivity activity = Screens.launch(MainActivity.class);
        ShadowActivity shadow = shadowOf(activity);
        // Each row holds the entry's view id, the screen it must start and the label it must show.
        Object[][] entries = {
                {R.id.txtGreetings, GreetingsActivity.class, "Greetings"},
                {R.id.txtWeather, WeatherActivity.class, "Weather"},
                {R.id.txtPlaces, PlacesActivity.class, "Places"},
                {R.id.txtDirections, DirectionsActivity.class, "Directions"},
                {R.id.txtColors, ColorsActivity.class, "Colors"},
                {R.id.txtNumbers, NumbersActivity.class, "Numbers"},
                {R.id.txtHobbies, HobbiesActivity.class, "Hobbies"},
                {R.id.txtEmergency, EmergencyActivity.class, "Emergency"},
                {R.id.txtRelatives, RelativesActivity.class, "Relatives"},
                {R.id.txtOccupation, OccupationActivity.class, "Occupation"},
                {R.id.txtFavorites, FavoritesActivity.class, "Favorites"}};
        for (Object[] entry : entries) {
            TextView view = activity.findViewById((Integer) entry[0]);
            // Checking the label shows that the id points at the intended entry.
            assertEquals(entry[2], view.getText().toString());
            // performClick returns true only when a click listener is attached.
            assertTrue(view.performClick());
            // getNextStartedActivity takes intents off the queue one at a time, so each pass sees
            // only the intent its own click started.
            assertEquals(((Class<?>) entry[1]).getName(),
                    shadow.getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void searchItemOpensSearch() {
        MainActivity activity = Screens.launch(MainActivity.class);
        ArrayList<View> items = new ArrayList<>();
        // findViewsWithText matches text without regard to case, so any view whose text contains
        // "search" in any case is counted.
        activity.getWindow().getDecorView().findViewsWithText(items, "Search", View.FIND_VIEWS_WITH_TEXT);
        // Exactly one match ensures that item 0 is the menu item and not some other view.
        assertEquals("the action bar shows one Search item", 1, items.size());

        assertTrue(items.get(0).performClick());
        assertEquals(SearchActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
