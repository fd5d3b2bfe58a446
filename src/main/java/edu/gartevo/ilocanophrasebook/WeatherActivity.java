/*
 * Lists the weather phrases from a bundled SQLite database as two-line rows. Tapping a row plays
 * that phrase's sound clip, and a long press offers to copy the phrase into favorites. onCreate
 * calls populateList, which opens the database and keeps the connection in a field. The favorites
 * insert in the dialog uses that same connection, and onDestroy closes it. A single MediaPlayer
 * field is shared across taps, so each new clip replaces the previous one.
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
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class WeatherActivity extends ListActivity {
    private SimpleAdapter sa;
    private static final String DB_NAME = "dbPhrases.sqlite3";
    private ListView listView;
    private SQLiteDatabase database;
    private MediaPlayer mMediaPlayer = null;

    /**
     * Each map holds one row, with the phrase under line1 and its equivalent under line2; the
     * adapter displays these keys and both click handlers read them back.
     */
    ArrayList<HashMap<String, String>> listPhrases = new ArrayList<HashMap<String, String>>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weather);

        listView = getListView();
        populateList();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter is the SimpleAdapter built over listPhrases, so getItem returns the
                // same HashMap stored at that position.
                Map<String,String> selecteddata = (Map<String,String>) listView.getAdapter().getItem(position);
                String strphrase = selecteddata.get("line1");

                // Matching is exact and case-sensitive against the text stored in the database, so
                // a phrase missing from this chain plays nothing when tapped.
                if(strphrase.equals("Cold"))
                {
                    playAudio(R.raw.cold);
                }
                else if(strphrase.equals("Dry"))
                {
                    playAudio(R.raw.dry);
                }
                else if(strphrase.equals("Earthquake"))
                {
                    playAudio(R.raw.earthquake);
                }
                else if(strphrase.equals("Fog"))
                {
                    playAudio(R.raw.fog);
                }
                else if(strphrase.equals("High Winds"))
                {
                    playAudio(R.raw.highwinds);
                }
                else if(strphrase.equals("Hot"))
                {
                    playAudio(R.raw.hot);
                }
                else if(strphrase.equals("Humidity"))
                {
                    playAudio(R.raw.humidity);
                }
                else if(strphrase.equals("Ice"))
                {
                    playAudio(R.raw.ice);
                }
                else if(strphrase.equals("Lightning"))
                {
                    playAudio(R.raw.lightning);
                }
                else if(strphrase.equals("Rain"))
                {
                    playAudio(R.raw.rain);
                }
                else if(strphrase.equals("Sandstorm"))
                {
                    playAudio(R.raw.sandstorm);
                }
                else if(strphrase.equals("Severe"))
                {
                    playAudio(R.raw.severe);
                }
                else if(strphrase.equals("Snow"))
                {
                    playAudio(R.raw.snow);
                }
                else if(strphrase.equals("Storm"))
                {
                    playAudio(R.raw.storm);
                }
                else if(strphrase.equals("Temperature"))
                {
                    playAudio(R.raw.temperature);
                }
            }
        });
        listView.setOnItemLongClickListener(
                new AdapterView.OnItemLongClickListener() {

                    @Override
                    public boolean onItemLongClick(AdapterView<?> parent, View view,
                                                   int position, long id) {

                        Map<String,String> selecteddata = (Map<String,String>) listView.getAdapter().getItem(position);
                        String strphrase = selecteddata.get("line1");
                        String strequivalent = selecteddata.get("line2");

                        showDialog(strphrase, strequivalent);

                        // Returning true consumes the long press, so the ordinary item click does
                        // not also fire and play audio.
                        return true;
                    }
                });
    }

    public void playAudio(int audioId)
    {
        // The previous player, still playing or finished, is stopped and released before the next
        // one is created, so two clips never sound together.
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }

        // MediaPlayer.create returns a player that is already prepared for the raw resource, which
        // is why start can be called right away.
        mMediaPlayer = MediaPlayer.create(this, audioId);
        mMediaPlayer.start();
    }

    @Override
    protected void onDestroy() {
        // The last clip's player is released and the database opened in populateList closed.
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
        }
        // The connection opened during onCreate stays open for the whole life of the activity so
        // the dialog can insert rows; it is closed only here.
        database.close();
        super.onDestroy();
    }

    private void populateList()
    {
        // The helper is given the database file name, and the connection it opens is kept in the
        // database field.
        ExternalDbOpenHelper dbOpenHelper = new ExternalDbOpenHelper(this, DB_NAME);

        database = dbOpenHelper.openDataBase();
        // SELECT * is read by column index below, so the phrase and its equivalent must stay in
        // the third and fourth columns of tblPhrases.
        Cursor c = database.rawQuery("SELECT *  FROM tblPhrases WHERE p_category = 'weather' ", null);

        c.moveToFirst();
        // On an empty result, moveToFirst leaves the cursor after the last row, so the loop is
        // skipped and the adapter is still set with an empty list.
        if(c.isAfterLast() == false)
        {
            do
            {
                // This loop body runs exactly once per cursor row, so each row adds one map.
                for(int x = 0; x<1; x++)
                {
                    final HashMap<String, String> item = new HashMap<String, String>();
                    String phrase = c.getString(2);
                    String equivalent = c.getString(3);

                    item.put("line1", phrase);
                    item.put("line2", equivalent);

                    listPhrases.add(item);
                }
            }while(c.moveToNext());
        }
        c.close();
        // Key line1 fills txtEnglish and key line2 fills txtIlocano in each row of the custom
        // layout.
        sa = new SimpleAdapter(this, listPhrases,
                R.layout.custom_listview_categories,
                new String[] { "line1","line2" },
                new int[] {R.id.txtEnglish,R.id.txtIlocano});
        setListAdapter(sa);
    }

    private void showDialog(String strphrase, String strequivalent){

        // No parent is passed because the dialog supplies the container for this view.
        View alertLayout = getLayoutInflater().inflate(R.layout.view_word, null);

        final TextView txtWord = alertLayout
                .findViewById(R.id.txtWord);
        final TextView txtMeaning = alertLayout
                .findViewById(R.id.txtMeaning);

        txtWord.setText(strphrase);
        txtMeaning.setText(strequivalent);

        AlertDialog.Builder bldr  = new AlertDialog.Builder(this);
        bldr.setView(alertLayout);
        bldr.setTitle( Html.fromHtml("<b>" + "Add to Favorites?" + "</b>"));
        // Because the dialog is not cancelable, back or an outside touch cannot dismiss it, and
        // the user must press Yes or No.
        bldr.setCancelable(false);

        bldr.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog,
                                int id) {
                String category = "favorites";

                // bound arguments keep quotes in the phrase from breaking the statement
                String sql = "INSERT INTO tblPhrases VALUES ( null , ?, ?, ? )";

                // Values go in table column order: null for the first column, then the category,
                // the phrase and the equivalent. For example, a long press on "Fog" followed by
                // Yes adds a row with "favorites" in place of "weather", so it no longer matches
                // the weather query.
                database.execSQL(sql, new Object[] { category,
                        txtWord.getText().toString(),
                        txtMeaning.getText().toString() });
                // The application context is used for the toast, so the message does not depend on
                // the dialog's window.
                Toast.makeText(getApplicationContext(), "Added to favorites", Toast.LENGTH_LONG).show();
            }
        }).setNegativeButton("No",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int id) {
                        // Choosing No writes nothing and only dismisses the dialog.
                        dialog.cancel();
                    }
                });

        AlertDialog alt = bldr.create();
        alt.show();
    }
}
