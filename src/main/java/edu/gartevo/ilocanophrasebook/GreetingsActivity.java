/*
 * Lists the greeting phrases stored in a bundled SQLite database, plays a recorded clip when a row
 * is tapped, and offers to copy a phrase into favorites when a row is held. onCreate loads the
 * rows once through populateList, which opens the database and keeps the handle in a field. The
 * favorites dialog later writes through that same handle, and onDestroy closes it. Each row is a
 * map with "line1" for the phrase and "line2" for its equivalent, and both click listeners read
 * those keys back from the adapter. One MediaPlayer field is shared by all taps, so only one clip
 * plays at a time.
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

public class GreetingsActivity extends ListActivity {
    /**
     * Backing data for the adapter, in query order, so a list position indexes straight into it;
     * each entry holds "line1" and "line2" from one database row.
     */
    ArrayList<HashMap<String,String>> listPhrases = new ArrayList<>();
    private ListView listView;
    private static final String DB_NAME = "dbPhrases.sqlite3";
    /**
     * Stays open for the activity's whole life because the Yes button of the favorites dialog
     * inserts through it.
     */
    private SQLiteDatabase database;
    private SimpleAdapter sa;
    /**
     * Holds at most one player at a time; playAudio replaces it and onDestroy releases it.
     */
    private MediaPlayer mMediaPlayer = null;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_greetings);
        listView = getListView();
        // Fills listPhrases and sets the adapter, so getAdapter() in the listeners below returns
        // that SimpleAdapter.
        populateList();

        listView.setOnItemClickListener( new AdapterView.OnItemClickListener() {
            @SuppressWarnings("unchecked")
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // SimpleAdapter hands back the map stored in listPhrases at this position, so the
                // unchecked cast matches what populateList put there.
                Map<String, String> selecteddata = (Map<String, String>) listView.getAdapter().getItem(position);
                String strphrase = selecteddata.get("line1");

                // Matching is on the exact phrase text, so a row that differs even in punctuation,
                // for example "Hello" without the period, plays nothing.
                if(strphrase.equals("Welcome.")){
                    playAudio(R.raw.welcome);
                }else if(strphrase.equals("Hello.")){
                    playAudio(R.raw.hello);
                }else if(strphrase.equals("Good morning.")){
                    playAudio(R.raw.goodmorning);
                }else if(strphrase.equals("Good evening.")){
                    playAudio(R.raw.goodeve);
                }else if(strphrase.equals("Good bye.")){
                    playAudio(R.raw.goodbye);
                }else if(strphrase.equals("How are you?")){
                    playAudio(R.raw.howareyou);
                }else if(strphrase.equals("I'm fine, thanks, and you?")){
                    playAudio(R.raw.imfine);
                }else if(strphrase.equals("I'm pleased to meet you.")){
                    playAudio(R.raw.impleased);
                }else if(strphrase.equals("Thank you for your help.")){
                    playAudio(R.raw.thankyou);
                }
            }
        });

    /*
    *
    * when long clicked
    *
    * */

    listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
        @SuppressWarnings("unchecked")
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            Map<String, String> selecteddata = (Map<String, String>) listView.getAdapter().getItem(position);
            String strphrase = selecteddata.get("line1");
            // Both keys are read here so the dialog can show the pair and insert it unchanged.
            String strequivalent = selecteddata.get("line2");

            showDialog(strphrase,strequivalent);

            // Returning true marks the long press as handled, so the list does not also deliver a
            // tap and no clip plays.
            return true;
        }
    });

}

    /**
     * The previous player, still playing or finished, is stopped and released before the next one
     * starts. audioId must name a raw resource that MediaPlayer.create can prepare, because create
     * returns null otherwise.
     */
    public void playAudio(int audioId) {
        if(mMediaPlayer != null){
            mMediaPlayer.stop();
            mMediaPlayer.release();
            // Cleared so the field never refers to a player that has already been released.
            mMediaPlayer = null;
        }
        // create returns a player that is already prepared, so start can follow at once.
        mMediaPlayer = MediaPlayer.create(GreetingsActivity.this,audioId );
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

    /*
    *
    * populate the list
    *
    * */

    private void populateList(){
        ExternalDbOpenHelper dbOpenHelper = new ExternalDbOpenHelper(this, DB_NAME);
        database = dbOpenHelper.openDataBase();
        // Only rows in category 'greetings' are listed, so rows the dialog inserts under
        // 'favorites' never show here.
        Cursor c = database.rawQuery("SELECT *  FROM tblPhrases WHERE p_category = 'greetings' ", null);
        // On an empty result the cursor ends up after the last row, so isAfterLast is true, the
        // loop is skipped and the list stays empty.
        c.moveToFirst();
        if (!c.isAfterLast()) {
            do {
                for (int i = 0; i < 1; i++) {
                    HashMap<String, String> item;
                    item = new HashMap<>();

                    // Columns 2 and 3 of SELECT * hold the phrase and its equivalent; the INSERT
                    // in showDialog supplies values in the order null, category, phrase,
                    // equivalent, which keeps the same layout.
                    String phrase = c.getString(2);
                    String equivalent = c.getString(3);

                    item.put("line1", phrase);
                    item.put("line2", equivalent);
                    listPhrases.add(item);
                }
            } while (c.moveToNext());
        }
        c.close();
        // "line1" is bound to txtEnglish and "line2" to txtIlocano in each row of
        // custom_listview_categories.
        sa = new SimpleAdapter(this, listPhrases,
                R.layout.custom_listview_categories, new String[] { "line1","line2" }, new int[] { R.id.txtEnglish,
                R.id.txtIlocano});
        setListAdapter(sa);
    }

    private void showDialog(String strphrase, String strequivalent){
        View alertLayout = getLayoutInflater().inflate(R.layout.view_word,null);
        final TextView txtWord = alertLayout.findViewById(R.id.txtWord);
        final TextView txtMeaning = alertLayout.findViewById(R.id.txtMeaning);

        txtWord.setText(strphrase);
        txtMeaning.setText(strequivalent);

        AlertDialog.Builder bldr = new AlertDialog.Builder(this);
        bldr.setView(alertLayout);
        bldr.setTitle(Html.fromHtml("<b>" + "Add to Favorites?" + "</b>"));
        // Back presses and outside taps do not close the dialog; only Yes or No do.
        bldr.setCancelable(false);
        bldr.setPositiveButton("Yes",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String category="favorites";
                        String sql = "INSERT INTO tblPhrases VALUES ( null ,?, ?, ? )";
                        // The values are read back from the TextViews, which hold the strings
                        // passed in, and are bound as ? arguments so a quote in a phrase needs no
                        // escaping.
                        database.execSQL(sql, new Object[] { category,
                                txtWord.getText().toString(), txtMeaning.getText().toString() });
                        Toast.makeText(getApplicationContext(),
                                "Added to favorites",
                                Toast.LENGTH_LONG).show();
                    }
                }).setNegativeButton("No",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // No writes nothing; it only closes the dialog.
                        dialog.cancel();
                    }
                });
        AlertDialog alt = bldr.create();
        alt.show();
    }

}
