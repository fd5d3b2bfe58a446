/*
 * Lists every phrase in tblPhrases from all categories, saved favorites included, and narrows the
 * list as the user types in the search box. populateList opens the database, binds the rows to a
 * SimpleAdapter and attaches the text watcher, so editSearch has to be found before it runs. A
 * long press opens the same add-to-favorites dialog as RelativesActivity, and the database stays
 * open in its field until onDestroy.
 */
package edu.gartevo.ilocanophrasebook;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SearchActivity extends ListActivity {
	
	EditText editSearch;
    private static final String DB_NAME = "dbPhrases.sqlite3";
    private SQLiteDatabase database;
    private ListView listView;
    private MediaPlayer mMediaPlayer = null;
    private SimpleAdapter sa;
    
    ArrayList<HashMap<String, String>> listPhrases = new ArrayList<HashMap<String, String>>();
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		
		listView = getListView();
		editSearch = findViewById(R.id.editSearch);
		
		populateList();

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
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
				
				// Returning true consumes the long press so it is not also delivered as a tap.
				return true;
			}
		}); //end of long click listener
		
	}
	
	
	
	public void playAudio(int audioId) {
		if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
			 mMediaPlayer.stop();
			 mMediaPlayer.release();
			 mMediaPlayer = null;
		}
		
		mMediaPlayer = MediaPlayer.create(this, audioId);
		mMediaPlayer.start();
	}

	@Override
	protected void onDestroy() {
		// The database opened in populateList is closed with the screen.
		database.close();
		super.onDestroy();
	}
	
	
	
	private void populateList() {
		ExternalDbOpenHelper dbOpenHelper = new ExternalDbOpenHelper(SearchActivity.this, DB_NAME);
		database = dbOpenHelper.openDataBase();
		// With no WHERE clause, rows of every category, favorites included, are loaded.
		Cursor c = database.rawQuery("SELECT *  FROM tblPhrases", null);
		
			c.moveToFirst();

			// An empty table leaves the cursor after the last row, so no maps are made and the
			// list starts empty.
			if (!c.isAfterLast()) {
				do {
					for (int i = 0; i < 1; i++) {
						HashMap<String, String> item = new HashMap<String, String>();
						// Index 2 is the English phrase and index 3 its equivalent, as in the
						// favorites insert.
						String phrase = c.getString(2);
						String equivalent = c.getString(3);
						
						item.put("line1", phrase);
						item.put("line2", equivalent);
						listPhrases.add(item);
					}

				} while (c.moveToNext());
			}
			c.close();

			sa = new SimpleAdapter(this, listPhrases,
					R.layout.custom_listview_categories, new String[] { "line1",
							"line2" }, new int[] { R.id.txtEnglish, R.id.txtIlocano });
			setListAdapter(sa);
			
			listView.setTextFilterEnabled(true);
			// Each edit reruns the adapter's filter on the full original rows with the whole
			// current text; an empty string brings every row back.
			editSearch.addTextChangedListener(new TextWatcher() {
				
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					// SimpleAdapter's filter keeps a row when the typed text, ignoring case,
					// begins the English or Ilocano value or one of its space-separated words; for
					// example "mo" keeps "Mother".
					sa.getFilter().filter(s.toString());
					
				}
			
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
					
				}
				
				@Override
				public void afterTextChanged(Editable arg0) {
				}
			});
	}
	
	
	/**
	 * Shows the chosen phrase and its equivalent in a modal dialog and, on Yes, saves them to
	 * tblPhrases under the favorites category.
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
				// The row goes into the table this screen loads, but listPhrases was filled once
				// in onCreate, so the new favorite appears here only when the screen is created
				// again.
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
