/*
 * Shows the phrase rows of category 'occupation' as a two-line list of English text over its
 * Ilocano equivalent. Tapping a row plays a recorded clip, and long-pressing it offers to copy the
 * row into the 'favorites' category. onCreate must run populateList before any handler fires,
 * because populateList opens the database that the favorites insert and onDestroy both use. The
 * database and the current MediaPlayer stay in fields for the activity's whole life, and onDestroy
 * releases both.
 */
package edu.gartevo.ilocanophrasebook;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class OccupationActivity extends ListActivity {
    private SimpleAdapter sa;
    /**
     * Opened once in populateList and left open until onDestroy, because the Yes handler in
     * showDialog writes through it after onCreate has returned.
     */
    private SQLiteDatabase database;
    private static final String DB_NAME = "dbPhrases.sqlite3";
    private ListView listView;
    /**
     * Null until the first tap; after that it holds the latest clip's player so playAudio can stop
     * it and onDestroy can release it.
     */
    private MediaPlayer mMediaPlayer = null;

    /**
     * Backing data for the adapter: one map per row with keys "line1" (English) and "line2"
     * (Ilocano), in query order.
     */
    ArrayList<HashMap<String, String>> listPhrases = new ArrayList<HashMap<String, String>>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_occupation);

        listView = getListView();

        // Must run before the listeners read adapter items and before showDialog can touch the
        // database field.
        populateList();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> parent, android.view.View view, int position, long id) {
                // The adapter item is the same HashMap built in populateList, so the cast holds.
                Map<String, String> selecteddata = (Map<String, String>) listView.getAdapter().getItem(position);

                String strphrase = selecteddata.get("line1");

                // Matching is exact and case-sensitive on the English text, so a row whose text
                // matches no branch plays nothing. For example "Policeman" plays R.raw.police.
                if (strphrase.equals("Air Force")) {
                    playAudio(R.raw.airforce);
                } else if (strphrase.equals("Army")) {
                    playAudio(R.raw.army);
                } else if (strphrase.equals("Marines")) {
                    playAudio(R.raw.marines);
                } else if (strphrase.equals("Navy")) {
                    playAudio(R.raw.navy);
                } else if (strphrase.equals("Air Defense")) {
                    playAudio(R.raw.airdefense);
                } else if (strphrase.equals("Commander")) {
                    playAudio(R.raw.commander);
                } else if (strphrase.equals("Dentist")) {
                    playAudio(R.raw.dentist);
                } else if (strphrase.equals("Doctor")) {
                    playAudio(R.raw.doctor);
                } else if (strphrase.equals("Driver")) {
                    playAudio(R.raw.driver);
                } else if (strphrase.equals("Farmer")) {
                    playAudio(R.raw.farmer);
                } else if (strphrase.equals("Fisherman")) {
                    playAudio(R.raw.fisherman);
                } else if (strphrase.equals("Government employee")) {
                    playAudio(R.raw.governmentemployee);
                } else if (strphrase.equals("Guard")) {
                    playAudio(R.raw.guard);
                } else if (strphrase.equals("Housewife")) {
                    playAudio(R.raw.housewife);
                } else if (strphrase.equals("Laborer")) {
                    playAudio(R.raw.laborer);
                } else if (strphrase.equals("Mechanic")) {
                    playAudio(R.raw.mechanic);
                } else if (strphrase.equals("Messenger")) {
                    playAudio(R.raw.messenger);
                } else if (strphrase.equals("Pilot")) {
                    playAudio(R.raw.pilot);
                } else if (strphrase.equals("Policeman")) {
                    playAudio(R.raw.police);
                } else if (strphrase.equals("Sailor")) {
                    playAudio(R.raw.sailor);
                } else if (strphrase.equals("Businessman")) {
                    playAudio(R.raw.bussinessman);
                } else if (strphrase.equals("Shopkeeper")) {
                    playAudio(R.raw.shopkeeper);
                } else if (strphrase.equals("Soldier")) {
                    playAudio(R.raw.soldier);
                } else if (strphrase.equals("Teacher")) {
                    playAudio(R.raw.teacher);
                }
            }
        });

        listView.setOnItemLongClickListener(
                new AdapterView.OnItemLongClickListener() {
                    @Override
                    public boolean onItemLongClick(AdapterView<?> parent, android.view.View view, int position, long id) {

                        // Both strings come from the row's map, so the dialog shows exactly what
                        // the list row shows.
                        Map<String, String> selecteddata = (Map<String, String>) listView.getAdapter().getItem(position);

                        String strphrase = selecteddata.get("line1");
                        String strequivalent = selecteddata.get("line2");

                        showDialog(strphrase, strequivalent);

                        // Returning true consumes the long press, so the tap handler does not also
                        // play a clip.
                        return true;
                    }
                });
    }

    /**
     * The previous player, still playing or finished, is stopped and released first, so two clips
     * never overlap.
     */
    public void playAudio(int audioId){
        if(mMediaPlayer != null){
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }

        // A fresh player is made for each clip, because the previous one was released above and
        // cannot be reused.
        mMediaPlayer = MediaPlayer.create(this, audioId);
        mMediaPlayer.start();
    }

    @Override
    protected void onDestroy() {
        // The last clip's player is released and the database opened in populateList closed.
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
        }
        database.close();
        super.onDestroy();
    }

    private void populateList()	{
        final ExternalDbOpenHelper dbOpenHelper = new ExternalDbOpenHelper(this, DB_NAME );
        database = dbOpenHelper.openDataBase();

        // Only rows tagged 'occupation' are read, so rows inserted with the 'favorites' category
        // do not show here.
        Cursor c = database.rawQuery("SELECT *  FROM tblPhrases WHERE p_category = 'occupation' ", null);

        // looping through all rows and adding to list
        c.moveToFirst();
        // For an empty result the cursor reports after-last, so the do-while is skipped and the
        // list stays empty instead of reading a row that does not exist.
        if (!c.isAfterLast()) {
            do {
                // The body runs exactly once per cursor row.
                for(int i=0; i<1; i++)
                {
                    HashMap<String, String> item = new HashMap<String, String>();
                    // Column 2 holds the English phrase and column 3 the Ilocano equivalent. These
                    // are the positions the insert in showDialog fills after the null first column
                    // and the category.
                    String phrase = c.getString( 2 );
                    String equivalent = c.getString( 3 );

                    item.put( "line1", phrase );
                    item.put( "line2", equivalent);
                    listPhrases.add( item );
                }
            } while (c.moveToNext());
        }
        c.close();

        // Each map's "line1" goes to txtEnglish and its "line2" to txtIlocano in every row view.
        sa = new SimpleAdapter(this, listPhrases, R.layout.custom_listview_categories,
                new String[] { "line1", "line2" },
                new int[] { R.id.txtEnglish, R.id.txtIlocano});

        setListAdapter(sa);
    }

    private void showDialog(final String strphrase, final String strequivalent) {
// Create custom dialog object
        final LayoutInflater inflater = getLayoutInflater();
        final View alertLayout = inflater.inflate(R.layout.view_word, null);
        final TextView txtWord = alertLayout.findViewById(R.id.txtWord);
        final TextView txtMeaning = alertLayout.findViewById(R.id.txtMeaning);
        txtWord.setText(strphrase);
        txtMeaning.setText(strequivalent);
        android.app.AlertDialog.Builder bldr = new android.app.AlertDialog.Builder(this);
        bldr.setView(alertLayout);
        bldr.setTitle(Html.fromHtml("<b>Add to Favorites?</b>"));
        // Back and outside taps do not dismiss the dialog, so only Yes or No close it.
        bldr.setCancelable(false);
        bldr.setPositiveButton("Yes",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        final String favorites = "favorites";
                        // Four values per row: a null first column, then category, phrase and
                        // equivalent, the same layout populateList reads by index.
                        String sql = "INSERT INTO tblPhrases VALUES ( null ,?, ?, ? )";
                        // The text is read back from the dialog's views, which hold the strings
                        // passed in. No existing favorite is checked, so saying Yes twice for one
                        // phrase inserts two rows.
                        database.execSQL(sql, new Object[] { favorites, txtWord.getText().toString(), txtMeaning.getText().toString() });

                        Toast.makeText(getApplicationContext(),
                                "Added to favorites", Toast.LENGTH_LONG)
                                .show();

                    }
                });

        bldr.setNegativeButton("No",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // No row is written, and the dialog just closes.
                        dialog.cancel();
                    }
                });

        android.app.AlertDialog alt = bldr.create();
        alt.show();

    }

}
