/*
 * Runs the same three checks against each of the ten category screens, once for each pair of
 * screen class and category value from screens(). The expected phrases come from the table through
 * Screens.rows, the screen's rows from Screens.shown, and the played clip from Screens.lastPlayer,
 * which knowEveryClip prepares before each test.
 */
package edu.gartevo.ilocanophrasebook;

import static edu.gartevo.ilocanophrasebook.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.os.Looper;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/** The ten category screens: each lists its rows, plays each row's clip and adds to favorites. */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class CategoryScreensTest {
    private final Class<? extends ListActivity> screen;
    private final String category;

    public CategoryScreensTest(Class<? extends ListActivity> screen, String category) {
        this.screen = screen;
        this.category = category;
    }

    /**
     * Each run is named by its category value, its second parameter.
     */
    @ParameterizedRobolectricTestRunner.Parameters(name = "{1}")
    public static Collection<Object[]> screens() {
        // Screens.rows matches these values exactly against p_category, so their case must match
        // the table's ("Directions" and "Relatives" are capitalized, "colors" is not).
        return Arrays.asList(new Object[][] {
                {ColorsActivity.class, "colors"}, {DirectionsActivity.class, "Directions"},
                {EmergencyActivity.class, "emergency"}, {GreetingsActivity.class, "greetings"},
                {HobbiesActivity.class, "hobbies"}, {NumbersActivity.class, "numbers"},
                {OccupationActivity.class, "occupation"}, {PlacesActivity.class, "places"},
                {RelativesActivity.class, "Relatives"}, {WeatherActivity.class, "weather"}});
    }

    @Before
    public void setUp() throws Exception {
        // Runs before each test, so every clip can be prepared and lastPlayer starts null.
        knowEveryClip();
    }

    @Test
    public void listsItsRowsEnglishOverIlocanoAndEachTapPlaysItsOwnClip() {
        ListActivity activity = launch(screen);
        List<String> rows = rows(category);
        // A category that matches no row would give an empty list, and the loop below would then
        // check nothing.
        assertFalse(rows.isEmpty());
        assertEquals(rows, shown(activity.getListView()));
        // Checks the first row's own view, so the English text must sit in txtEnglish and the
        // Ilocano text in txtIlocano.
        assertEquals(rows.get(0), pair(activity.getListView().getChildAt(0), R.id.txtEnglish, R.id.txtIlocano));

        Set<Integer> clips = new HashSet<>();
        for (int position = 0; position < rows.size(); position++) {
            // Reset so that a tap that creates no player fails assertNotNull instead of seeing the
            // previous row's player.
            lastPlayer = null;
            tap(activity, position);
            assertNotNull("a clip for " + rows.get(position), lastPlayer);
            assertEquals(ShadowMediaPlayer.State.STARTED, lastPlayer.getState());
            clips.add(lastPlayer.getSourceResId());
        }
        // Distinct resource ids are gathered in a set: five rows playing only four different clips
        // would compare 5 against 4 and fail.
        assertEquals("each row plays a clip of its own", rows.size(), clips.size());
    }

    @Test
    public void aFinishedClipIsReleasedByTheNextTapAndTheLastWhenTheScreenCloses() {
        // The controller is kept so that the screen can be destroyed later in the test.
        ActivityController<? extends ListActivity> controller =
                Robolectric.buildActivity(screen).setup();
        tap(controller.get(), 0);
        ShadowMediaPlayer finished = lastPlayer;
        // Advancing the main looper's clock by two seconds lets the shadow player reach the end of
        // the clip.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(ShadowMediaPlayer.State.PLAYBACK_COMPLETED, finished.getState());

        // A second tap must release the finished player, moving it to END, before the next one
        // plays.
        tap(controller.get(), 1);
        assertEquals(ShadowMediaPlayer.State.END, finished.getState());
        ShadowMediaPlayer last = lastPlayer;
        // destroy runs the screen's teardown, which must release the last player it made.
        controller.destroy();
        assertEquals(ShadowMediaPlayer.State.END, last.getState());
    }

    @Test
    public void longPressThenYesAddsOneFavorite() {
        ListActivity activity = launch(screen);
        String row = rows(category).get(0);

        AlertDialog dialog = longPress(activity, 0);
        assertEquals("Add to Favorites?", title(dialog));
        assertEquals(row, pair(dialog.getWindow().getDecorView(), R.id.txtWord, R.id.txtMeaning));
        press(dialog, AlertDialog.BUTTON_POSITIVE);

        // The favorites hold exactly this one row, so the test relies on starting with no
        // favorites.
        assertEquals(Arrays.asList(row), rows("favorites"));
        assertEquals("Added to favorites", ShadowToast.getTextOfLatestToast());
    }
}
