/*
 * Checks that the search screen at first shows every table row, narrows the list as text is typed,
 * restores it when the text is cleared, and adds a long-pressed row to favorites. shownAfterTyping
 * types into editSearch and polls until the list reaches the expected count.
 */
package edu.gartevo.ilocanophrasebook;

import static edu.gartevo.ilocanophrasebook.Screens.*;
import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.widget.EditText;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Search: every row, narrowed by what is typed into editSearch, and adding to favorites. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    /** The filter runs on a thread of its own and hands its result to the main thread. */
    private static List<String> shownAfterTyping(SearchActivity search, String text, int expectedCount)
            throws InterruptedException {
        ((EditText) search.findViewById(R.id.editSearch)).setText(text);
        ListView list = search.getListView();
        // Polls up to 500 times, 10 ms apart (about five seconds). The sleep lets the filter
        // thread finish and idle delivers its result; on timeout the current list is returned and
        // the caller's equality fails.
        for (int i = 0; i < 500 && list.getAdapter().getCount() != expectedCount; i++) {
            Thread.sleep(10);
            idle();
        }
        return shown(list);
    }

    @Test
    public void typingNarrowsTheListAndClearingRestoresIt() throws Exception {
        SearchActivity search = launch(SearchActivity.class);
        List<String> all = rows(null);
        assertEquals(all, shown(search.getListView()));

        List<String> good = new ArrayList<>();
        for (String row : all) {
            // The expected rows are found in the table by the prefix "Good ", while lowercase
            // "good" is typed below, so the assertion requires a case-insensitive filter.
            if (row.startsWith("Good ")) {
                good.add(row);
            }
        }
        // Pins the count at three, so a change to those rows in the table shows up here.
        assertEquals(3, good.size());
        assertEquals(good, shownAfterTyping(search, "good", good.size()));
        assertEquals(all, shownAfterTyping(search, "", all.size()));
    }

    @Test
    public void longPressThenYesAddsAFavorite() {
        SearchActivity search = launch(SearchActivity.class);
        // Row 0 on screen is the first table row, because the initial list is the whole table in
        // order.
        String first = rows(null).get(0);

        AlertDialog dialog = longPress(search, 0);
        assertEquals("Add to Favorites?", title(dialog));
        press(dialog, AlertDialog.BUTTON_POSITIVE);

        assertEquals(Arrays.asList(first), rows("favorites"));
    }
}
