/*
 * Lists the phrase rows of category 'places' with English text over the Ilocano equivalent.
 * Tapping a row plays that place's recorded clip, and a long press asks whether to copy the row
 * into the 'favorites' category. populateList runs first in onCreate and leaves the database open
 * in a field for the insert in showDialog and the close in onDestroy. Only one MediaPlayer is kept
 * at a time, in a field that playAudio replaces and onDestroy releases.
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

public class PlacesActivity extends ListActivity {
    private SimpleAdapter sa;
    /**
     * Stays open from populateList until onDestroy, because the favorites insert runs long after
     * onCreate.
     */
    private SQLiteDatabase database;
    private static final String DB_NAME = "dbPhrases.sqlite3";
    private ListView listView;
    private MediaPlayer mMediaPlayer = null;

    /**
     * One map per row, "line1" holding English and "line2" Ilocano, appended in query order and
     * shown through the adapter.
     */
    ArrayList<HashMap<String, String>> listPhrases = new ArrayList<HashMap<String, String>>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_places);

        listView = getListView();

        // Fills the list and opens the database before any tap or long-press handler can run.
        populateList();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> parent, android.view.View view, int position, long id) {
                Map<String, String> selecteddata = (Map<String, String>) listView.getAdapter().getItem(position);

                String strphrase = selecteddata.get("line1");

                // An exact, case-sensitive match on the English text picks the clip. For example
                // "Cemetery" plays R.raw.cemetry, and text that matches no branch plays nothing.
                if (strphrase.equals("School")) {
                    playAudio(R.raw.school);
                } else if (strphrase.equals("Church")) {
                    playAudio(R.raw.church);
                } else if (strphrase.equals("Market")) {
                    playAudio(R.raw.market);
                } else if (strphrase.equals("Restaurant")) {
                    playAudio(R.raw.restaurant);
                } else if (strphrase.equals("Town")) {
                    playAudio(R.raw.town);
                } else if (strphrase.equals("Farm")) {
                    playAudio(R.raw.farm);
                } else if (strphrase.equals("Hospital")) {
                    playAudio(R.raw.hospital);
                } else if (strphrase.equals("Office")) {
                    playAudio(R.raw.office);
                } else if (strphrase.equals("Cemetery")) {
                    playAudio(R.raw.cemetry);
                } else if (strphrase.equals("Bar")) {
                    playAudio(R.raw.bar);
                }
            }
        });

        listView.setOnItemLongClickListener(
                new AdapterView.OnItemLongClickListener() {
                    @Override
                    public boolean onItemLongClick(AdapterView<?> parent, android.view.View view, int position, long id) {

                        Map<String, String> selecteddata = (Map<String, String>) listView.getAdapter().getItem(position);

                        String strphrase = selecteddata.get("line1");
                        String strequivalent = selecteddata.get("line2");

                        showDialog(strphrase, strequivalent);

                        // Consuming the long press keeps the tap handler from also playing audio.
                        return true;
                    }
                });
    }

    /**
     * Stops and releases the previous player, still playing or finished, before starting the next
     * one, so clips never overlap.
     */
    public void playAudio(int audioId){
        if(mMediaPlayer != null){
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }

        // A new player is created each time, because the old one was released just above.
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

        // Reads only the 'places' rows, so favorites added from this screen are stored under their
        // own category rather than shown here.
        Cursor c = database.rawQuery("SELECT *  FROM tblPhrases WHERE p_category = 'places' ", null);

        // looping through all rows and adding to list
        c.moveToFirst();
        // An empty result leaves the cursor after-last, so no row is read and the list stays
        // empty.
        if (!c.isAfterLast()) {
            do {
                for(int i=0; i<1; i++)
                {
                    HashMap<String, String> item = new HashMap<String, String>();
                    // Column 2 is the English phrase and column 3 its equivalent. These are the
                    // same positions the favorites insert fills after the null first column and
                    // the category.
                    String phrase = c.getString( 2 );
                    String equivalent = c.getString( 3 );

                    item.put( "line1", phrase );
                    item.put( "line2", equivalent);
                    listPhrases.add( item );
                }
            } while (c.moveToNext());
        }
        c.close();

        // Binds "line1" to txtEnglish and "line2" to txtIlocano for each row.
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
        // With cancel disabled, only Yes or No can close the dialog.
        bldr.setCancelable(false);
        bldr.setPositiveButton("Yes",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        final String favorites = "favorites";
                        String sql = "INSERT INTO tblPhrases VALUES ( null ,?, ?, ? )";
                        // The new row gets category "favorites" and the texts shown in the dialog.
                        // No earlier favorite with the same text is checked, so repeats add
                        // duplicate rows.
                        database.execSQL(sql, new Object[] { favorites, txtWord.getText().toString(), txtMeaning.getText().toString() });

                        Toast.makeText(getApplicationContext(),
                                "Added to favorites", Toast.LENGTH_LONG)
                                .show();

                    }
                });

        bldr.setNegativeButton("No",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Closes the dialog without writing anything.
                        dialog.cancel();
                    }
                });

        android.app.AlertDialog alt = bldr.create();
        alt.show();

    }

}
