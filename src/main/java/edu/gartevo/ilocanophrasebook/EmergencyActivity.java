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

/**
 * Lists the phrases in category 'emergency' of tblPhrases. A tap plays the clip for that phrase,
 * and a long press offers to copy the row into the favorites category.
 */
public class EmergencyActivity extends ListActivity {

    private SimpleAdapter sa;
    private SQLiteDatabase database;
    private ListView listView;

    // Media Player
    private MediaPlayer mMediaPlayer = null;

    private static final String DB_NAME = "dbPhrases.sqlite3";

    /**
     * Backing list of the adapter. Each map holds "line1" (phrase) and "line2" (Ilocano
     * equivalent). These keys must match the adapter's from-array and the lookups in both
     * listeners.
     */
    ArrayList<HashMap<String, String>> listPhrases = new ArrayList<HashMap<String, String>>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_emergency);

        listView = getListView();

        // Besides filling the list, this assigns database, which the Yes handler in showDialog
        // writes through.
        populateList();

        //play audio when the item is clicked

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                //retrieve values from selected item
                Map<String, String> selecteddata = (Map<String, String>) listView.getAdapter().getItem(position);
                // The cast holds because the adapter is the SimpleAdapter over listPhrases. line1
                // must not be null, since equals is called on it below.
                final String strphrase = selecteddata.get("line1"); //line1 is the phrase

                //play audio when selected
                if (strphrase.equals("Help!")) {

                    // Keys include their punctuation, so "Help" without the exclamation mark would
                    // not match.
                    playAudio(R.raw.help);
                } else if (strphrase.equals("Fire!")) {

                    playAudio(R.raw.fire);
                } else if (strphrase.equals("Thief!")) {

                    playAudio(R.raw.thief);
                } else if (strphrase.equals("Stop!")) {

                    playAudio(R.raw.stop);
                } else if (strphrase.equals("Go away!")) {

                    playAudio(R.raw.goaway);
                } else if (strphrase.equals("Watch out!")) {

                    playAudio(R.raw.watchout);
                } else if (strphrase.equals("Are you okay?")) {

                    playAudio(R.raw.areyouokay);
                } else if (strphrase.equals("Call an ambulance!")) {

                    playAudio(R.raw.callanambulance);
                } else if (strphrase.equals("Call a doctor!")) {

                    playAudio(R.raw.calladoctor);
                } else if (strphrase.equals("Call the police!")) {

                    playAudio(R.raw.callthepolice);
                } else if (strphrase.equals("I've been robbed!")) {

                    playAudio(R.raw.ivebeenrobbed);
                } else if (strphrase.equals("Evacuate the area!")) {

                    // Matching is exact and case-sensitive, and a phrase not listed here plays
                    // nothing.
                    playAudio(R.raw.evacuate);
                }

            }
        });

        //add to favorites on long press
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

                //retrieve values from selected item.
                Map<String, String> selecteddata = (Map<String, String>) listView.getAdapter().getItem(position);
                final String strphrase = selecteddata.get("line1");
                final String strequivalent = selecteddata.get("line2");

                //create a dialog for adding to favorites
                showDialog(strphrase, strequivalent);

                // Returning true consumes the long press, so the tap handler does not also play
                // audio.
                return true;
            }
        });
    }

    /**
     * Stops and releases the previous player, still playing or finished, so two clips never overlap
     * and none is left unreleased. MediaPlayer.create returns an already prepared player, so start
     * can follow directly.
     */
    public void playAudio(int audioId){
        //if there is a previous player, stop and release it, then play again
        if (mMediaPlayer !=null){
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        //initialize media player
        mMediaPlayer = MediaPlayer.create(EmergencyActivity.this, audioId);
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

    private void populateList() {

        //open database to read phrases
        ExternalDbOpenHelper dbOpenHelper = new ExternalDbOpenHelper(this, DB_NAME);
        database = dbOpenHelper.openDataBase();

        //get the values from the database based on the p_category field value
        Cursor c = database.rawQuery("SELECT *  FROM tblPhrases WHERE p_category = 'emergency' ", null);

        //storing the phrases in the listview with line2
        c.moveToFirst();
        // On an empty result moveToFirst leaves the cursor after the last row, so the loop is
        // skipped and the list stays empty. The literal 'emergency' is compared case-sensitively
        // and must equal the stored category exactly.
        if (!c.isAfterLast()) {

            do {
                //saving the phrases in the field 1 of the listview
                for (int i = 0; i < 1; i++) {

                    // Columns are read by index from SELECT *. The insert in showDialog writes
                    // (null, category, phrase, equivalent), so index 2 is the phrase and 3 the
                    // equivalent.
                    HashMap<String, String> item = new HashMap<String, String>();

                    //get the phrases on column 2 and 3 of the database
                    String phrase = c.getString(2);
                    String equivalent = c.getString(3);

                    //display the phrases and the equivalent in Ilocano
                    item.put("line1", phrase);
                    item.put("line2", equivalent);

                    listPhrases.add(item);
                }
            } while (c.moveToNext());
        }

        // Every row is already copied into a map, so the cursor can close before the adapter is
        // built.
        c.close();

        //populate list view based on the custom layout for category
        sa = new SimpleAdapter(this, listPhrases,
                R.layout.custom_listview_categories,
                new String[]{"line1", "line2"},
                new int[]{R.id.txtEnglish, R.id.txtIlocano});
        setListAdapter(sa);
    }

    private void showDialog(final String strphrase, final String strequivalent){

        //import View item into Alertdialog from layout/view_word
        LayoutInflater inflater = getLayoutInflater();
        View alertLayout = inflater.inflate(R.layout.view_word, null);

        final TextView txtWord = alertLayout.findViewById(R.id.txtWord);
        final TextView txtMeaning = alertLayout.findViewById(R.id.txtMeaning);

        //set word and its meaning to dialogs txtview
        txtWord.setText(strphrase);
        txtMeaning.setText(strequivalent);

        //create dialog and add txtview item
        AlertDialog.Builder bldr = new AlertDialog.Builder(this);
        bldr.setView(alertLayout);
        bldr.setTitle(Html.fromHtml("<b>Add to Favorites?</b>")); // set bold text
        // Back and outside touches do not dismiss the dialog, so only Yes or No closes it.
        bldr.setCancelable(false);
        bldr.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {

                String favorites = "favorites";
                // The insert names no columns, so tblPhrases must have exactly four. The copy goes
                // under category 'favorites' and the source row is left unchanged. Each Yes adds a
                // new row, even for a phrase already in favorites.
                String sql = "INSERT INTO tblPhrases VALUES ( null ,?, ?, ? )";
                database.execSQL(sql, new Object[]{favorites, txtWord.getText().toString(), txtMeaning.getText().toString()});
                Toast.makeText(getApplicationContext(), "Added to favorites", Toast.LENGTH_LONG).show();
            }
        }).setNegativeButton("No", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        AlertDialog alt = bldr.create();
        alt.show();
    }
}
