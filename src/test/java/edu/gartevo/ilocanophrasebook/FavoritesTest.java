/*
 * Checks the round trip between a category screen's add dialog and the Favorites screen. answer
 * finds a row by its English text, opens its dialog and presses a button, and the tests then
 * compare the favorites rows in the table with what FavoritesActivity shows. The Favorites screen
 * is launched only after the adds, so its list is read after they reach the table.
 */
package edu.gartevo.ilocanophrasebook;

import static edu.gartevo.ilocanophrasebook.Screens.*;
import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.app.ListActivity;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Adding to favorites from a category screen, and the Favorites screen's list, clips and removal. */
@RunWith(RobolectricTestRunner.class)
public class FavoritesTest {

    @Before
    public void setUp() throws Exception {
        knowEveryClip();
    }

    /** Long-presses the row whose English text is given, answers the dialog and returns the row. */
    private static String answer(ListActivity screen, String english, int button) {
        List<String> shown = shown(screen.getListView());
        int position = 0;
        // The " / " separator stops "Blue" from matching a row such as "Blue sky / ...". If no row
        // matches, position runs past the end and get throws IndexOutOfBoundsException.
        while (!shown.get(position).startsWith(english + " / ")) {
            position++;
        }
        press(longPress(screen, position), button);
        // Returns the row text read before the dialog, the same text the favorites should later
        // show.
        return shown.get(position);
    }

    @Test
    public void noOnAddDialogAddsNothing() {
        answer(launch(GreetingsActivity.class), "Hello.", AlertDialog.BUTTON_NEGATIVE);

        assertEquals(Collections.emptyList(), rows("favorites"));
    }

    @Test
    public void listsAddedPhrasesPlaysTheirClipsAndRemovesEveryCopyOfOne() {
        String acting = answer(launch(HobbiesActivity.class), "Acting", AlertDialog.BUTTON_POSITIVE);
        // Adding "Acting" twice keeps two separate favorites, which the removal below must clear
        // together.
        answer(launch(HobbiesActivity.class), "Acting", AlertDialog.BUTTON_POSITIVE);
        String blue = answer(launch(ColorsActivity.class), "Blue", AlertDialog.BUTTON_POSITIVE);

        FavoritesActivity favorites = launch(FavoritesActivity.class);
        // The favorites appear in the order they were added: both copies of acting, then blue.
        assertEquals(Arrays.asList(acting, acting, blue), shown(favorites.getListView()));
        tap(favorites, 0);
        assertPlaying(R.raw.acting);
        tap(favorites, 2);
        assertPlaying(R.raw.blue);

        // Long-pressing one of the two "Acting" copies must remove both, taking the list from
        // three rows to one.
        AlertDialog dialog = longPress(favorites, 0);
        assertEquals("Remove from Favorites?", title(dialog));
        assertEquals(acting, pair(dialog.getWindow().getDecorView(), R.id.txtWord, R.id.txtMeaning));
        press(dialog, AlertDialog.BUTTON_POSITIVE);

        assertEquals(Arrays.asList(blue), rows("favorites"));
        assertEquals(Arrays.asList(blue), shown(favorites.getListView()));
        // Checks the ListView's own count as well, not only the adapter's items.
        assertEquals(1, favorites.getListView().getCount());
        // The toast names only the English text of the removed phrase.
        assertEquals("Removed from Favorites: Acting", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void noOnRemoveDialogKeepsThePhrase() {
        String blue = answer(launch(ColorsActivity.class), "Blue", AlertDialog.BUTTON_POSITIVE);

        FavoritesActivity favorites = launch(FavoritesActivity.class);
        // Pressing No closes the dialog, and the assertions below require that the favorite stay.
        press(longPress(favorites, 0), AlertDialog.BUTTON_NEGATIVE);

        assertEquals(Arrays.asList(blue), rows("favorites"));
        assertEquals(Arrays.asList(blue), shown(favorites.getListView()));
    }
}
