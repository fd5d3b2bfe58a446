/*
 * Lists the number words and arithmetic terms stored in a bundled SQLite database, plays a clip
 * for the tapped entry, and on a long press offers to save the entry as a favorite. onCreate calls
 * populateList once, which opens the database, copies each row of category 'numbers' into a map
 * keyed "line1" and "line2" and sets a SimpleAdapter over them. The tap listener matches "line1"
 * against fixed labels to choose a raw clip; the long-press listener passes both keys to
 * showDialog, whose Yes button inserts through the database handle opened at load time. onDestroy
 * releases the player and closes that handle.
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

public class NumbersActivity extends ListActivity {
    /**
     * Maps are added in query order, so list position n refers to the map at index n here.
     */
    ArrayList<HashMap<String,String>> listPhrases = new ArrayList<>();
    private ListView listView;
    private static final String DB_NAME = "dbPhrases.sqlite3";
    /**
     * Opened by populateList and left open because the favorites dialog inserts through it; closed
     * in onDestroy.
     */
    private SQLiteDatabase database;
    private SimpleAdapter sa;
    /**
     * One player is shared by every tap; playAudio replaces it and onDestroy releases the last.
     */
    private MediaPlayer mMediaPlayer = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_numbers);
        listView = getListView();
        // Sets the adapter that the listeners below reach through getAdapter(), so it runs before
        // any click can arrive.
        populateList();

        listView.setOnItemClickListener( new AdapterView.OnItemClickListener() {
            @SuppressWarnings("unchecked")
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter returns the map stored in listPhrases at this position, which is why
                // the unchecked cast holds.
                Map<String, String> selecteddata = (Map<String, String>) listView.getAdapter().getItem(position);
                String strphrase = selecteddata.get("line1");

                // Labels carry the digits, a hyphen and the word, and matching is exact; tapping a
                // row whose "line1" is "1,000-Thousand" plays R.raw.thousand, while
                // "1000-Thousand" without the comma matches no branch and plays nothing.
                if(strphrase.equals("0-Zero")){
                    playAudio(R.raw.zero);
                }else if(strphrase.equals("1-One")){
                    playAudio(R.raw.one);
                }else if(strphrase.equals("2-Two")){
                    playAudio(R.raw.two);
                }else if(strphrase.equals("3-Three")){
                    playAudio(R.raw.three);
                }else if(strphrase.equals("4-Four")){
                    playAudio(R.raw.four);
                }else if(strphrase.equals("5-Five")){
                    playAudio(R.raw.five);
                }else if(strphrase.equals("6-Six")){
                    playAudio(R.raw.six);
                }else if(strphrase.equals("7-Seven")){
                    playAudio(R.raw.seven);
                }else if(strphrase.equals("8-Eight")){
                    playAudio(R.raw.eight);
                }else if(strphrase.equals("9-Nine")){
                    playAudio(R.raw.nine);
                }else if(strphrase.equals("10-Ten")){
                    playAudio(R.raw.ten);
                }else if(strphrase.equals("11-Eleven")){
                    playAudio(R.raw.eleven);
                }else if(strphrase.equals("12-Twelve")){
                    playAudio(R.raw.twelve);
                }else if(strphrase.equals("13-Thirteen")){
                    playAudio(R.raw.thirteen);
                }else if(strphrase.equals("14-Fourteen")){
                    playAudio(R.raw.fourteen);
                }else if(strphrase.equals("15-Fifteen")){
                    playAudio(R.raw.fifteen);
                }else if(strphrase.equals("16-Sixteen")){
                    playAudio(R.raw.sixteen);
                }else if(strphrase.equals("17-Seventeen")){
                    playAudio(R.raw.seventeen);
                }else if(strphrase.equals("18-Eighteen")){
                    playAudio(R.raw.eighteen);
                }else if(strphrase.equals("19-Nineteen")){
                    playAudio(R.raw.nineteen);
                }else if(strphrase.equals("20-Twenty")){
                    playAudio(R.raw.twenty);
                }else if(strphrase.equals("30-Thirty")){
                    playAudio(R.raw.thirty);
                }else if(strphrase.equals("40-Forty")){
                    playAudio(R.raw.forty);
                }else if(strphrase.equals("50-Fifty")){
                    playAudio(R.raw.fifty);
                }else if(strphrase.equals("60-Sixty")){
                    playAudio(R.raw.sixty);
                }else if(strphrase.equals("70-Seventy")){
                    playAudio(R.raw.seventy);
                }else if(strphrase.equals("80-Eighty")){
                    playAudio(R.raw.eighty);
                }else if(strphrase.equals("90-Ninety")){
                    playAudio(R.raw.ninety);
                }else if(strphrase.equals("100-Hundred")){
                    playAudio(R.raw.hundred);
                }else if(strphrase.equals("1,000-Thousand")){
                    playAudio(R.raw.thousand);
                }else if(strphrase.equals("10,000-Ten Thousand")){
                    playAudio(R.raw.tenthousand);
                }else if(strphrase.equals("100,000-Hundred Thousand")){
                    playAudio(R.raw.hundredthousand);
                }else if(strphrase.equals("1,000,000-Million")){
                    playAudio(R.raw.million);
                }else if(strphrase.equals("Add")){
                    playAudio(R.raw.add);
                }else if(strphrase.equals("Subtract")){
                    playAudio(R.raw.subtract);
                }else if(strphrase.equals("Multiply")){
                    playAudio(R.raw.multiply);
                }else if(strphrase.equals("Divide")){
                    playAudio(R.raw.divide);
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
            String strequivalent = selecteddata.get("line2");

            showDialog(strphrase,strequivalent);

            // Returning true consumes the long press, so no tap is delivered and no clip plays
            // alongside the dialog.
            return true;
        }
    });

}

    /**
     * The previous player, still playing or finished, is stopped and released before the next one
     * starts, so quick taps cut each other off. audioId must name a raw resource that
     * MediaPlayer.create can prepare, because create returns null otherwise.
     */
    public void playAudio(int audioId) {
        if(mMediaPlayer != null){
            mMediaPlayer.stop();
            mMediaPlayer.release();
            // Cleared so the field never refers to a player that has been released.
            mMediaPlayer = null;
        }
        // create returns an already prepared player, so start can follow at once.
        mMediaPlayer = MediaPlayer.create(NumbersActivity.this,audioId );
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
        // Only rows in category 'numbers' are listed; entries saved from the dialog go in under
        // 'favorites' and do not show here.
        Cursor c = database.rawQuery("SELECT *  FROM tblPhrases WHERE p_category = 'numbers' ", null);
        // If no row matches, the cursor ends after the last row, isAfterLast is true and the loop
        // is skipped, leaving an empty list.
        c.moveToFirst();
        if (!c.isAfterLast()) {
            do {
                // The body runs exactly once for each cursor row.
                for (int i = 0; i < 1; i++) {
                    HashMap<String, String> item;
                    item = new HashMap<>();

                    // Column 2 holds the label and column 3 its equivalent; the INSERT in
                    // showDialog supplies null, the category, the label and the equivalent in that
                    // order, matching these positions.
                    String phrase = c.getString(2);
                    String equivalent = c.getString(3);

                    item.put("line1", phrase);
                    item.put("line2", equivalent);
                    listPhrases.add(item);
                }
            } while (c.moveToNext());
        }
        c.close();
        // "line1" is shown in txtEnglish and "line2" in txtIlocano for each row.
        sa = new SimpleAdapter(this, listPhrases,
                R.layout.custom_listview_categories, new String[] { "line1","line2" }, new int[] { R.id.txtEnglish,
                R.id.txtIlocano});
        setListAdapter(sa);
    }

    /**
     * Fills a view_word layout with the label and equivalent and asks whether to add them to
     * favorites.
     */
    private void showDialog(String strphrase, String strequivalent){
        View alertLayout = getLayoutInflater().inflate(R.layout.view_word,null);
        final TextView txtWord = alertLayout.findViewById(R.id.txtWord);
        final TextView txtMeaning = alertLayout.findViewById(R.id.txtMeaning);

        txtWord.setText(strphrase);
        txtMeaning.setText(strequivalent);

        AlertDialog.Builder bldr = new AlertDialog.Builder(this);
        bldr.setView(alertLayout);
        // Html.fromHtml renders the title in bold.
        bldr.setTitle(Html.fromHtml("<b>" + "Add to Favorites?" + "</b>"));
        // Back presses and outside taps are ignored, so the dialog closes only through Yes or No.
        bldr.setCancelable(false);
        bldr.setPositiveButton("Yes",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String category="favorites";
                        String sql = "INSERT INTO tblPhrases VALUES ( null ,?, ?, ? )";
                        // Values are read back from the TextViews set above, so the saved row
                        // carries the same label and equivalent, bound as ? arguments so quotes
                        // need no escaping.
                        database.execSQL(sql, new Object[] { category,
                                txtWord.getText().toString(), txtMeaning.getText().toString() });
                        // The toast uses the application context and so does not depend on the
                        // dialog, which closes after the click.
                        Toast.makeText(getApplicationContext(),
                                "Added to favorites",
                                Toast.LENGTH_LONG).show();
                    }
                }).setNegativeButton("No",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // No writes nothing and only closes the dialog.
                        dialog.cancel();
                    }
                });
        AlertDialog alt = bldr.create();
        alt.show();
    }

}
