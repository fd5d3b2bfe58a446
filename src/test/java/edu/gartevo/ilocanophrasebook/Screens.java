/*
 * Shared helpers that drive the screens under Robolectric and read the phrase table. knowEveryClip
 * registers every raw clip with ShadowMediaPlayer and records the newest player in the static
 * lastPlayer. launch, longPress and press run the main looper after acting, so posted work
 * finishes first. rows reads the table through ExternalDbOpenHelper, while shown and pair read
 * what views show; all three give "English / Ilocano" strings, so they compare directly. Call
 * knowEveryClip before any tap that expects a player.
 */
package edu.gartevo.ilocanophrasebook;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ListActivity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Drives the screens under Robolectric as a user would, and reads what the phrase table holds. */
final class Screens {
    /** The player that the last tap created; the host's shadow of it. */
    static ShadowMediaPlayer lastPlayer;

    /** The host's part: lets MediaPlayer.create prepare every clip, and keeps the player made last. */
    static void knowEveryClip() throws IllegalAccessException {
        // Every public field of R.raw is a static int resource id, so getInt(null) reads its
        // value.
        for (Field clip : R.raw.class.getFields()) {
            // Registers media info under the android.resource URI made of package name and id, so
            // the shadow player can prepare each clip.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://"
                    + RuntimeEnvironment.getApplication().getPackageName() + "/" + clip.getInt(null)),
                    new ShadowMediaPlayer.MediaInfo());
        }
        // Cleared so that a player from an earlier test is never seen.
        lastPlayer = null;
        // The listener runs for every new MediaPlayer and keeps only the newest one's shadow.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> lastPlayer = shadow);
    }

    static <T extends Activity> T launch(Class<T> screen) {
        T activity = Robolectric.buildActivity(screen).setup().get();
        // setup drives the activity through create, start and resume; idle then runs posted
        // messages, such as list layout, so the rows exist as child views.
        idle();
        return activity;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void tap(ListActivity screen, int position) {
        ListView list = screen.getListView();
        // getChildAt counts only visible rows, so position is offset by the first visible one:
        // with row 3 first visible, position 5 is child 2. A row that is off screen gives a null
        // child.
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position,
                list.getItemIdAtPosition(position));
    }

    /** Long-presses a row on screen and returns the dialog that opens. */
    static AlertDialog longPress(ListActivity screen, int position) {
        ListView list = screen.getListView();
        list.getChildAt(position - list.getFirstVisiblePosition()).performLongClick();
        idle();
        // Returns the most recently shown alert dialog.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    static void press(AlertDialog dialog, int button) {
        // idle runs what the button's handler posts before the caller checks the result.
        dialog.getButton(button).performClick();
        idle();
    }

    static String title(AlertDialog dialog) {
        return shadowOf(dialog).getTitle().toString();
    }

    /** The pair that a view shows, the English text over the Ilocano one. */
    static String pair(View view, int englishId, int ilocanoId) {
        return ((TextView) view.findViewById(englishId)).getText() + " / "
                + ((TextView) view.findViewById(ilocanoId)).getText();
    }

    /** Rows of a category (of the whole table for null) as "English / Ilocano", in table order. */
    static List<String> rows(String category) {
        // Opens through the same helper, so it reads the copied database file that the screens
        // write to, not the asset.
        SQLiteDatabase database = new ExternalDbOpenHelper(RuntimeEnvironment.getApplication(),
                "dbPhrases.sqlite3").openDataBase();
        // A null category selects the whole table, and ORDER BY id gives table order in both
        // queries.
        Cursor c = category == null
                ? database.rawQuery("SELECT p_phrase, p_equivalent FROM tblPhrases ORDER BY id", null)
                : database.rawQuery("SELECT p_phrase, p_equivalent FROM tblPhrases WHERE p_category = ?"
                        + " ORDER BY id", new String[] {category});
        List<String> rows = new ArrayList<>();
        while (c.moveToNext()) {
            rows.add(c.getString(0) + " / " + c.getString(1));
        }
        c.close();
        database.close();
        return rows;
    }

    /** What a list shows, as "English / Ilocano" for each of its items. */
    static List<String> shown(ListView list) {
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each adapter item is cast to a Map and read by the keys "line1" and "line2"; an item
            // of another type fails the cast.
            Map<?, ?> item = (Map<?, ?>) list.getAdapter().getItem(i);
            shown.add(item.get("line1") + " / " + item.get("line2"));
        }
        return shown;
    }

    static void assertPlaying(int clip) {
        // Checks both which clip the newest player holds and that it has started.
        assertEquals(clip, lastPlayer.getSourceResId());
        assertEquals(ShadowMediaPlayer.State.STARTED, lastPlayer.getState());
    }
}
