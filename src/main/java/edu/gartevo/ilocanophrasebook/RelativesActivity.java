/*
 * Lists the phrases stored under the Relatives category as two-line rows of English and Ilocano
 * text. A tap plays the recording that matches the row, and a long press offers to copy the row
 * into favorites. onCreate calls populateList, which opens the database, fills listPhrases and
 * binds it to the list; both listeners then read each row's map back from the adapter by position.
 * The database and the current player are kept in fields so the dialog's insert and onDestroy can
 * reach them.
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

public class RelativesActivity extends ListActivity {

	/**
	 * The search screen opens the same file name, so both screens read and write one tblPhrases
	 * table.
	 */
	private static final String DB_NAME = "dbPhrases.sqlite3";
	private SQLiteDatabase database;
	private ListView listView;
	private SimpleAdapter sa;
	private MediaPlayer mMediaPlayer = null;
	
	/**
	 * Holds one map per database row: key line1 is bound to the English text view and line2 to the
	 * Ilocano one.
	 */
	ArrayList<HashMap<String, String>> listPhrases = new ArrayList<HashMap<String, String>>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_relatives);
		
		listView = getListView();
		
		populateList();
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				//will have the values of English and Iloncano
				//will be used in the string comparison
				@SuppressWarnings("unchecked")
				Map <String,String> selecteddata = (Map<String,String>) listView.getAdapter().getItem(position);
				// The line1 key holds the English phrase, as put into each row by populateList.
				String strphrase = selecteddata.get("line1");
				
				// Matching is exact and case-sensitive: a row with line1 "Mother" plays
				// R.raw.mother, while "mother" or any unlisted phrase falls through every branch
				// and plays nothing.
				if (strphrase.equals("Aunt")) 
					playAudio(R.raw.aunt);
				else if (strphrase.equals("Brother"))
					playAudio(R.raw.brother);
				else if (strphrase.equals("Child"))
					playAudio(R.raw.child);
				else if (strphrase.equals("Children"))
					playAudio(R.raw.children);
				else if (strphrase.equals("Cousin"))
					playAudio(R.raw.cousin);
				else if (strphrase.equals("Daughter"))
					playAudio(R.raw.daughter);
				else if (strphrase.equals("Family"))
					playAudio(R.raw.family);
				else if (strphrase.equals("Father"))
					playAudio(R.raw.father);
				else if (strphrase.equals("Grandfather"))
					playAudio(R.raw.grandfather);
				else if (strphrase.equals("Grandmother"))
					playAudio(R.raw.grandmother);
				else if (strphrase.equals("Husband"))
					playAudio(R.raw.husband);
				else if (strphrase.equals("Man"))
					playAudio(R.raw.man);
				else if (strphrase.equals("Men"))
					playAudio(R.raw.men);
				else if (strphrase.equals("Mother"))
					playAudio(R.raw.mother);
				else if (strphrase.equals("Relatives"))
					playAudio(R.raw.relatives);
				else if (strphrase.equals("Sister"))
					playAudio(R.raw.sister);
				else if (strphrase.equals("Son ")) //son has a space after it
					playAudio(R.raw.son);
				else if (strphrase.equals("Uncle"))
					playAudio(R.raw.uncle);
				else if (strphrase.equals("Wife"))
					playAudio(R.raw.wife);
				else if (strphrase.equals("Woman"))
					playAudio(R.raw.woman);
				else if (strphrase.equals("Women"))
					playAudio(R.raw.women);
			}
		});
		
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				@SuppressWarnings("unchecked")
				Map <String,String> selecteddata = (Map<String,String>) listView.getAdapter().getItem(position);
				String strphrase = selecteddata.get("line1");
				String strequivalent = selecteddata.get("line2");
				
				showDialog(strphrase, strequivalent);
				
				// Returning true consumes the long press, so the tap listener does not also play
				// audio for the same touch.
				return true;
			}
		}); //end of long click listener
		
	}
	
	public void playAudio(int audioId) {
		// The previous player, still playing or finished, is stopped and released first, so two
		// recordings never sound at once.
		if (mMediaPlayer != null) {
			 mMediaPlayer.stop();
			 mMediaPlayer.release();
			 mMediaPlayer = null;
		}
		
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

	
	private void populateList() {
		ExternalDbOpenHelper dbOpenHelper = new ExternalDbOpenHelper(RelativesActivity.this, DB_NAME);
		database = dbOpenHelper.openDataBase();
		// Only rows whose p_category is exactly 'Relatives' are listed, so rows saved through the
		// favorites dialog carry 'favorites' and never appear here.
		Cursor c = database.rawQuery("SELECT *  FROM tblPhrases WHERE p_category = 'Relatives' ",null);
		
			c.moveToFirst();

			// On an empty result moveToFirst leaves the cursor after the last row, so the loop is
			// skipped and the list binds to an empty array.
			if (!c.isAfterLast()) {
				do {
					for (int i = 0; i < 1; i++) {
						HashMap<String, String> item = new HashMap<String, String>();
						// Columns are read by position: index 2 is the English phrase and index 3
						// its equivalent, the same positions the favorites insert fills with the
						// word and its meaning.
						String phrase = c.getString(2);
						String equivalent = c.getString(3);
						
						item.put("line1", phrase);
						item.put("line2", equivalent);
						listPhrases.add(item);
					}

				} while (c.moveToNext());
			}
			c.close();

			// Each map in listPhrases becomes one item of custom_listview_categories, with line1
			// shown in txtEnglish and line2 in txtIlocano.
			sa = new SimpleAdapter(this, listPhrases,
					R.layout.custom_listview_categories, new String[] { "line1",
							"line2" }, new int[] { R.id.txtEnglish, R.id.txtIlocano });
			setListAdapter(sa);
	}
	
	
	/**
	 * Shows the chosen phrase and its equivalent in a modal dialog and, on Yes, appends them to
	 * tblPhrases as a favorites row.
	 */
	private void showDialog (String strphrase, String strequivalent ) {
		final TextView txtWord, txtMeaning;
		LayoutInflater inflater = getLayoutInflater();
		View alertLayout = inflater.inflate(R.layout.view_word, null);
		
		txtWord = alertLayout.findViewById(R.id.txtWord);
		txtMeaning = alertLayout.findViewById(R.id.txtMeaning);
		

		txtWord.setText(strphrase);
		txtMeaning.setText(strequivalent);
		
		AlertDialog.Builder bldr = new AlertDialog.Builder(this);
		bldr.setView(alertLayout);
		bldr.setTitle(Html.fromHtml("<b>Add to Favorites?</b>"));
		// Back and outside touches do not dismiss it, so only Yes or No closes the dialog.
		bldr.setCancelable(false);
		bldr.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				String favorites = "favorites";
				// The four values are null for the first column, then the category, phrase and
				// equivalent; each Yes adds a new row, even for a phrase saved before.
				String sql = "INSERT INTO tblPhrases VALUES ( null ,?, ?, ? )";
				database.execSQL(sql, new Object[] { favorites, txtWord.getText().toString(), txtMeaning.getText().toString() });
				Toast.makeText(getApplicationContext(), "Added to favorites",
						Toast.LENGTH_LONG).show();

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
