/*
 * Lists the phrasebook rows whose category is favorites, plays a raw audio clip when a row is
 * tapped, and offers to remove a row on a long press. onCreate calls populateList, which opens the
 * database, copies each matching row into listPhrases and binds that list to a SimpleAdapter.
 * showDialog's Yes handler later uses the same open database and the same list: it deletes the
 * rows, removes the entries and tells the adapter to redraw. Taps map the row's English text to a
 * raw resource and pass it to playAudio, which keeps at most one MediaPlayer. onDestroy releases
 * that player and closes the database, so the database stays open for the activity's whole life.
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
import java.util.Iterator;
import java.util.Map;

public class FavoritesActivity extends ListActivity {
	/**
	 * Cached from getListView in onCreate; both listeners read rows back through its adapter, and
	 * the Yes handler clears its choices.
	 */
	private ListView listView;
    /**
     * Database file name handed to ExternalDbOpenHelper in populateList.
     */
    private static final String DB_NAME = "dbPhrases.sqlite3";
	/**
	 * Set once in populateList and kept open. It serves the favorites query, then each delete from
	 * the removal dialog, and is closed only in onDestroy.
	 */
	private SQLiteDatabase database;
	/**
	 * Adapter over listPhrases; it must be notified after listPhrases changes or the screen keeps
	 * showing removed rows.
	 */
	private SimpleAdapter sa;
	/**
	 * The single player kept by playAudio; null until the first clip plays.
	 */
	private MediaPlayer mMediaPlayer = null;
	/**
	 * Backing list for sa. Each map holds the English text under line1 and the translation under
	 * line2, in query order, and the click handlers index into it by list position.
	 */
	ArrayList<HashMap<String, String>> listPhrases = new ArrayList<HashMap<String, String>>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before getListView, because ListActivity finds the list by the
        // standard android list id inside the content view.
        setContentView(R.layout.activity_favorites);
        
        listView = getListView();
        // Runs the query synchronously on the UI thread, so the list is filled before any click
        // can arrive.
        populateList();
        
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	        @Override
	        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	            // SimpleAdapter returns the map at this position from listPhrases, so the cast
	            // matches what populateList stored.
	            Map<String, String> selecteddata = (Map<String, String>)  listView.getAdapter().getItem(position);
	            // Only the English text (line1) picks the clip; the translation in line2 plays no
	            // part in choosing audio.
	            String strphrase = selecteddata.get("line1");
	            
		          // Each branch compares the whole English text exactly, including case, spacing
		          // and punctuation, and plays one raw resource; for example a row reading Grey
		          // plays R.raw.gray. Text that matches no branch plays nothing.
		          if(strphrase.equals("Blue")){
	        	        playAudio(R.raw.blue);
		            }
		          else if(strphrase.equals("Red")){
	        	        playAudio(R.raw.red);
		            }
		          else if(strphrase.equals("Yellow")){
	        	        playAudio(R.raw.yellow);
		            }
		          else if(strphrase.equals("Green")){
	        	        playAudio(R.raw.green);
		            }
		          else if(strphrase.equals("Orange")){
	        	        playAudio(R.raw.orange);
		            }
		          else if(strphrase.equals("Pink")){
	        	        playAudio(R.raw.pink);
		            }
		          else if(strphrase.equals("Violet")){
	        	        playAudio(R.raw.violet);
		            }
		          else if(strphrase.equals("Black")){
	        	        playAudio(R.raw.black);
		            }
		          else if(strphrase.equals("White")){
	        	        playAudio(R.raw.white);
		            }
		          else if(strphrase.equals("Brown")){
	        	        playAudio(R.raw.brown);
		            }
		          else if(strphrase.equals("Grey")){
	        	        playAudio(R.raw.gray);
		            }
		          else if(strphrase.equals("Above/Over")){
	        	        playAudio(R.raw.aboveover);
		            }
		          else if(strphrase.equals("After/Past")){
	        	        playAudio(R.raw.afterpast);
		            }
		          else if(strphrase.equals("Back/Behind")){
	        	        playAudio(R.raw.backbehind);
		            }
		          else if(strphrase.equals("Before/ In front of/ Forward")){
	        	        playAudio(R.raw.before);
		            }
		          else if(strphrase.equals("Between")){
	        	        playAudio(R.raw.between);
		            }
		          else if(strphrase.equals("Coordinates")){
	        	        playAudio(R.raw.coordinates);
		            }
		          else if(strphrase.equals("Degrees")){
	        	        playAudio(R.raw.degrees);
		            }
		          else if(strphrase.equals("Down")){
	        	        playAudio(R.raw.down);
		            }
		          else if(strphrase.equals("Far")){
	        	        playAudio(R.raw.far);
		            }
		          else if(strphrase.equals("Longtitude")){
	        	        playAudio(R.raw.longtitude);
		            }
		          else if(strphrase.equals("Left")){
	        	        playAudio(R.raw.left);
		            }
		          else if(strphrase.equals("Latitude")){
	        	        playAudio(R.raw.latitude);
		            }
		          else if(strphrase.equals("Near")){
	        	        playAudio(R.raw.near);
		            }
		          else if(strphrase.equals("North")){
	        	        playAudio(R.raw.north);
		            }
		          else if(strphrase.equals("Northeast")){
	        	        playAudio(R.raw.northeast);
		            }
		          else if(strphrase.equals("Northwest")){
	        	        playAudio(R.raw.northwest);
		            }
		          else if(strphrase.equals("Straight Ahead")){
	        	        playAudio(R.raw.straightahead);
		            }
		          else if(strphrase.equals("Under")){
	        	        playAudio(R.raw.under);
		            }
		          else if(strphrase.equals("Up")){
	        	        playAudio(R.raw.up);
		            }
		          else if(strphrase.equals("West")){
	        	        playAudio(R.raw.west);
		            }
		          else if(strphrase.equals("Help!")){
	        	        playAudio(R.raw.help);
		            }
		          else if(strphrase.equals("Fire!")){
	        	        playAudio(R.raw.fire);
		            }
		          else if(strphrase.equals("Thief!")){
	        	        playAudio(R.raw.thief);
		            }
		          else if(strphrase.equals("Stop!")){
	        	        playAudio(R.raw.stop);
		            }
		          else if(strphrase.equals("Go away!")){
	        	        playAudio(R.raw.goaway);
		            }
		          else if(strphrase.equals("Watch out!")){
	        	        playAudio(R.raw.watchout);
		            }
		          else if(strphrase.equals("Are you okay?")){
	        	        playAudio(R.raw.areyouokay);
		            }
		          else if(strphrase.equals("Call an ambulance!")){
	        	        playAudio(R.raw.callanambulance);
		            }
		          else if(strphrase.equals("Call a doctor!")){
	        	        playAudio(R.raw.calladoctor);
		            }
		          else if(strphrase.equals("Call the police!")){
	        	        playAudio(R.raw.callthepolice);
		            }
		          else if(strphrase.equals("I've been robbed!")){
	        	        playAudio(R.raw.ivebeenrobbed);
		            }
		          else if(strphrase.equals("Evacuate the area!")){
	        	        playAudio(R.raw.evacuate);
		            }
		          else if(strphrase.equals("Welcome.")){
	        	        playAudio(R.raw.welcome);
		            }
		          else if(strphrase.equals("Hello.")){
	        	        playAudio(R.raw.hello);
		            }
		          else if(strphrase.equals("Good morning.")){
	        	        playAudio(R.raw.goodmorning);
		            }
		          else if(strphrase.equals("Good evening.")){
	        	        playAudio(R.raw.goodeve);
		            }
		          else if(strphrase.equals("Good bye.")){
	        	        playAudio(R.raw.goodbye);
		            }
		          else if(strphrase.equals("How are you?")){
	        	        playAudio(R.raw.howareyou);
		            }
		          else if(strphrase.equals("I'm fine, thanks, and you?")){
	        	        playAudio(R.raw.imfine);
		            }
		          else if(strphrase.equals("I'm pleased to meet you.")){
	        	        playAudio(R.raw.impleased);
		            }
		          else if(strphrase.equals("Thank you for your help.")){
	        	        playAudio(R.raw.thankyou);
		            }
		          else if(strphrase.equals("Dance")){
	        	        playAudio(R.raw.dance);
		            }
		          else if(strphrase.equals("Cook")){
	        	        playAudio(R.raw.cook);
		            }
		          else if(strphrase.equals("Clean")){
	        	        playAudio(R.raw.clean);
		            }
		          else if(strphrase.equals("Acting")){
	        	        playAudio(R.raw.acting);
		            }
		          else if(strphrase.equals("Sing")){
	        	        playAudio(R.raw.sing);
		            }
		          else if(strphrase.equals("Writing")){
	        	        playAudio(R.raw.writing);
		            }
		          else if(strphrase.equals("Play")){
	        	        playAudio(R.raw.play);
		            }
		          else if(strphrase.equals("Reading")){
	        	        playAudio(R.raw.reading);
		            }
		          else if(strphrase.equals("Play Music")){
	        	        playAudio(R.raw.playinstrument);
		            }
		          else if(strphrase.equals("Watch")){
	        	        playAudio(R.raw.watch);
		            }
		          else if(strphrase.equals("Air Force")){
	        	        playAudio(R.raw.airforce);
		            }
		          else if(strphrase.equals("Army")){
	        	        playAudio(R.raw.army);
		            }
		          else if(strphrase.equals("Marines")){
	        	        playAudio(R.raw.marines);
		            }
		          else if(strphrase.equals("Navy")){
	        	        playAudio(R.raw.navy);
		            }
		          else if(strphrase.equals("Air Defense")){
	        	        playAudio(R.raw.airdefense);
		            }
		          else if(strphrase.equals("Commander")){
	        	        playAudio(R.raw.commander);
		            }
		          else if(strphrase.equals("Dentist")){
	        	        playAudio(R.raw.dentist);
		            }
		          else if(strphrase.equals("Doctor")){
	        	        playAudio(R.raw.doctor);
		            }
		          else if(strphrase.equals("Driver")){
	        	        playAudio(R.raw.driver);
		            }
		          else if(strphrase.equals("Farmer")){
	        	        playAudio(R.raw.farmer);
		            }
		          else if(strphrase.equals("Fisherman")){
	        	        playAudio(R.raw.fisherman);
		            }
		          else if(strphrase.equals("Government employee")){
	        	        playAudio(R.raw.governmentemployee);
		            }
		          else if(strphrase.equals("Guard")){
	        	        playAudio(R.raw.guard);
		            }
		          else if(strphrase.equals("Housewife")){
	        	        playAudio(R.raw.housewife);
		            }
		          else if(strphrase.equals("Laborer")){
	        	        playAudio(R.raw.laborer);
		            }
		          else if(strphrase.equals("Mechanic")){
	        	        playAudio(R.raw.mechanic);
		            }
		          else if(strphrase.equals("Messenger")){
	        	        playAudio(R.raw.messenger);
		            }
		          else if(strphrase.equals("Pilot")){
	        	        playAudio(R.raw.pilot);
		            }
		          else if(strphrase.equals("Policeman")){
	        	        playAudio(R.raw.police);
		            }
		          else if(strphrase.equals("Sailor")){
	        	        playAudio(R.raw.sailor);
		            }
		          else if(strphrase.equals("Businessman")){
	        	        playAudio(R.raw.bussinessman);
		            }
		          else if(strphrase.equals("Shopkeeper")){
	        	        playAudio(R.raw.shopkeeper);
		            }
		          else if(strphrase.equals("Soldier")){
	        	        playAudio(R.raw.soldier);
		            }
		          else if(strphrase.equals("Teacher")){
	        	        playAudio(R.raw.teacher);
		            }
		          else if(strphrase.equals("School")){
	        	        playAudio(R.raw.school);
		            }
		          else if(strphrase.equals("Church")){
	        	        playAudio(R.raw.church);
		            }
		          else if(strphrase.equals("Market")){
	        	        playAudio(R.raw.market);
		            }
		          else if(strphrase.equals("Restaurant")){
	        	        playAudio(R.raw.restaurant);
		            }
		          else if(strphrase.equals("Town")){
	        	        playAudio(R.raw.town);
		            }
		          else if(strphrase.equals("Farm")){
	        	        playAudio(R.raw.farm);
		            }
		          else if(strphrase.equals("Hospital")){
	        	        playAudio(R.raw.hospital);
		            }
		          else if(strphrase.equals("Office")){
	        	        playAudio(R.raw.office);
		            }
		          else if(strphrase.equals("Cemetery")){
	        	        playAudio(R.raw.cemetry);
		            }
		          else if(strphrase.equals("Bar")){
	        	        playAudio(R.raw.bar);
		            }
		          else if(strphrase.equals("Aunt")){
	        	        playAudio(R.raw.aunt);
		            }
		          else if(strphrase.equals("Brother")){
	        	        playAudio(R.raw.brother);
		            }
		          else if(strphrase.equals("Child")){
	        	        playAudio(R.raw.child);
		            }
		          else if(strphrase.equals("Children")){
	        	        playAudio(R.raw.children);
		            }
		          else if(strphrase.equals("Cousin")){
	        	        playAudio(R.raw.cousin);
		            }
		          else if(strphrase.equals("Daughter")){
	        	        playAudio(R.raw.daughter);
		            }
		          else if(strphrase.equals("Family")){
	        	        playAudio(R.raw.family);
		            }
		          else if(strphrase.equals("Father")){
	        	        playAudio(R.raw.father);
		            }
		          else if(strphrase.equals("Grandfather")){
	        	        playAudio(R.raw.grandfather);
		            }
		          else if(strphrase.equals("Grandmother")){
	        	        playAudio(R.raw.grandmother);
		            }
		          else if(strphrase.equals("Husband")){
	        	        playAudio(R.raw.husband);
		            }
		          else if(strphrase.equals("Man")){
	        	        playAudio(R.raw.man);
		            }
		          else if(strphrase.equals("Men")){
	        	        playAudio(R.raw.men);
		            }
		          else if(strphrase.equals("Mother")){
	        	        playAudio(R.raw.mother);
		            }
		          else if(strphrase.equals("Relatives")){
	        	        playAudio(R.raw.relatives);
		            }
		          else if(strphrase.equals("Sister")){
	        	        playAudio(R.raw.sister);
		            }
		          else if(strphrase.equals("Son ")){
	        	        playAudio(R.raw.son);
		            }
		          else if(strphrase.equals("Uncle")){
	        	        playAudio(R.raw.uncle);
		            }
		          else if(strphrase.equals("Wife")){
	        	        playAudio(R.raw.wife);
		            }
		          else if(strphrase.equals("Woman")){
	        	        playAudio(R.raw.woman);
		            }
		          else if(strphrase.equals("Women")){
	        	        playAudio(R.raw.women);
		            }
		          else if(strphrase.equals("Cold")){
	        	        playAudio(R.raw.cold);
		            }
		          else if(strphrase.equals("Dry")){
	        	        playAudio(R.raw.dry);
		            }
		          else if(strphrase.equals("Earthquake")){
	        	        playAudio(R.raw.earthquake);
		            }
		          else if(strphrase.equals("Fog")){
	        	        playAudio(R.raw.fog);
		            }
		          else if(strphrase.equals("High Winds")){
	        	        playAudio(R.raw.highwinds);
		            }
		          else if(strphrase.equals("Hot")){
	        	        playAudio(R.raw.hot);
		            }
		          else if(strphrase.equals("Humidity")){
	        	        playAudio(R.raw.humidity);
		            }
		          else if(strphrase.equals("Ice")){
	        	        playAudio(R.raw.ice);
		            }
		          else if(strphrase.equals("Lightning")){
	        	        playAudio(R.raw.lightning);
		            }
		          else if(strphrase.equals("Rain")){
	        	        playAudio(R.raw.rain);
		            }
		          else if(strphrase.equals("Sandstorm")){
	        	        playAudio(R.raw.sandstorm);
		            }
		          else if(strphrase.equals("Severe")){
	        	        playAudio(R.raw.severe);
		            }
		          else if(strphrase.equals("Snow")){
	        	        playAudio(R.raw.snow);
		            }
		          else if(strphrase.equals("Storm")){
	        	        playAudio(R.raw.storm);
		            }
		          else if(strphrase.equals("Temperature")){
	        	        // This is the last branch. When nothing matches, playAudio is not called,
	        	        // so a clip that is already playing carries on.
	        	        playAudio(R.raw.temperature);
		            }
	            }
	          });
          
        // The long press opens the removal dialog for the row's English text and translation
        // instead of playing audio.
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
      	        @Override
    	          public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                    // Reads the same listPhrases map as the tap handler; position indexes the
                    // current list, which may have shrunk after earlier removals.
                    Map<String, String> selecteddata = (Map<String, String>) listView.getAdapter().getItem(position);
    	             String strphrase = selecteddata.get("line1");
    	             String equivalent = selecteddata.get("line2");

    	             showDialog(strphrase, equivalent);
    	             // Returning true consumes the long press, so the short-click listener does
    	             // not also fire and play the clip.
    	             return true;
    	          }    
          });
    }
    
    /**
     * Plays a raw resource clip. Only one player is kept, so the previous one, still playing or
     * finished, is stopped and released first, and two clips never overlap.
     */
    public void playAudio(int audioId) {
        if ( mMediaPlayer != null ) {
          mMediaPlayer.stop();
          mMediaPlayer.release();
          mMediaPlayer = null;
        }
        // MediaPlayer.create returns a player that is already prepared, so start can follow
        // directly without a separate prepare call.
        mMediaPlayer = MediaPlayer.create(this, audioId);
        mMediaPlayer.start();
      }

    @Override
    protected void onDestroy() {
        // The last clip's player is released and the database opened in populateList closed.
        if (mMediaPlayer != null) {
            // Unlike playAudio there is no stop here; release alone frees the player's native
            // resources.
            mMediaPlayer.release();
        }
        // This closes the connection opened in populateList; no query or delete can run after this
        // point.
        database.close();
        super.onDestroy();
    }
  
    
	private void populateList() {
	  		 // The helper gets this activity and DB_NAME; the database it returns is kept in the
	  		 // field so that showDialog can delete from it later.
	  		 ExternalDbOpenHelper dbOpenHelper = new ExternalDbOpenHelper(this, DB_NAME);
	  		 database = dbOpenHelper.openDataBase();
		     // The category literal here must equal the one bound in the Yes handler's delete;
		     // otherwise removed rows would stay in the list or the wrong rows would be deleted.
		     Cursor c = database.rawQuery("SELECT *  FROM tblPhrases WHERE p_category = 'favorites' ",null); 
		 	 //To set the cursor to point to the first record in the result set of the cursor query 
			 c.moveToFirst();
			 //while it's not the end of the result set, meaning there are records stored in the cursor object, keep looping
					 while(!c.isAfterLast()){
						 // The bound of 1 makes this body run exactly once per cursor row, so each
						 // row adds exactly one map.
						 for(int i=0; i<1; i++){
					         HashMap<String, String> item = new HashMap<String, String>();
							 // Indexes 2 and 3 are the third and fourth columns of SELECT *, in
							 // the table's declared order. If the table's columns are reordered,
							 // the phrase and the translation change places on screen and in the
							 // audio lookup.
							 String strphrase = c.getString( 2 ); 
		  				   	 String equivalent = c.getString( 3 );
					         
					         // These keys have to match the from array of the SimpleAdapter below
					         // and the keys read by both click listeners.
					         item.put( "line1", strphrase );
					         item.put( "line2", equivalent );
		  				   	 listPhrases.add( item );		
							}
		             c.moveToNext();
					}
	        c.close(); // all Cursor instances are backed by a resource that never gets freed. It is imperative that all resources are freed

	        // Binds line1 to txtEnglish and line2 to txtIlocano in each row of
	        // custom_listview_categories. listPhrases is passed in directly, so later removals
	        // from it show up after notifyDataSetChanged.
	        sa = new SimpleAdapter(this, listPhrases, R.layout.custom_listview_categories,

	        		   new String[] { "line1", "line2" },
					  
					   new int[] {R.id.txtEnglish, R.id.txtIlocano}
					   );
	        // From here on, clicks receive maps from listPhrases by position.
	        setListAdapter(sa);
	        
	   }
	
	 /**
	  * Builds a confirmation dialog that shows the phrase and its translation. Nothing changes
	  * until Yes is pressed; No closes the dialog and leaves the list and the database as they
	  * were.
	  */
	 private void showDialog(String strphrase,String strequivalent){

		    // get the layout inflater
			 View alertLayout = getLayoutInflater().inflate(R.layout.view_word, null);
		     // These views are final so that the Yes callback can read the phrase back from
		     // txtWord after the method has returned.
		     final TextView txtWord = alertLayout.findViewById(R.id.txtWord);
 		     final TextView txtMeaning = alertLayout.findViewById(R.id.txtMeaning);
           	 // txtWord receives the English text, which the Yes handler later uses as the delete
           	 // key.
           	 txtWord.setText(strphrase);
           	 txtMeaning.setText(strequivalent);
             
		    // create the alert dialog and set its properties
		      AlertDialog.Builder bldr = new AlertDialog.Builder(this);
		      bldr.setView(alertLayout);
		      // Html.fromHtml turns the b tags into a bold title.
		      bldr.setTitle(Html.fromHtml("<b>"+"Remove from Favorites?"+"</b>"));
		      // A non-cancelable dialog ignores Back and taps outside it, so the user must answer
		      // Yes or No.
		      bldr.setCancelable(false);
		      
		       bldr.setPositiveButton("Yes",
		              new DialogInterface.OnClickListener() {
		                  // Runs after the user confirms, long after showDialog has returned, and
		                  // uses the activity's database, listPhrases and sa fields.
		                  public void onClick(final DialogInterface dialog,
		                          final int id) {
		                	    String cat = "favorites";
		                	    // This equals the strphrase passed to showDialog, because nothing
		                	    // else changes txtWord.
		                	    String phrase = txtWord.getText().toString();
		   						database.execSQL("DELETE FROM tblPhrases WHERE p_category = ? AND  p_phrase = ?",  
		                  			new String[]{cat, phrase}); 
		                        // The same rows leave the list that the adapter shows.
		                        for (Iterator<HashMap<String, String>> it = listPhrases.iterator(); it.hasNext();) {
		                            // The iterator's remove avoids
		                            // ConcurrentModificationException. Like the SQL delete, it
		                            // drops every entry with the same English text; for example,
		                            // if two rows both read Hello., both disappear.
		                            if (it.next().get("line1").equals(phrase)) it.remove();
		                        }
		                      
		                        // Clears any checked positions, which would otherwise point at
		                        // rows that have shifted up after the removal.
		                        listView.clearChoices();
		                        // Makes the adapter redraw from the shrunk listPhrases; without
		                        // this the removed row would stay visible and clicks could get the
		                        // wrong position.
		                        sa.notifyDataSetChanged();
						 		// getApplicationContext is used because the toast should not
						 		// depend on the dialog's lifetime; it confirms which phrase was
						 		// removed.
						 		Toast.makeText(getApplicationContext(),
						 				"Removed from Favorites: "+phrase, Toast.LENGTH_LONG).show(); 
						        
			                      
		                  }
		              })
		                .setNegativeButton("No", new DialogInterface.OnClickListener() {
		                  public void onClick(final DialogInterface dialog,
		                          final int id) {
		                      // Closes the dialog; the database and the list are left unchanged.
		                      dialog.cancel();
		                  }
		              });
		      // create the alert dialog and show it
		      final AlertDialog alt = bldr.create();
		      // show returns at once; the delete happens only later, inside the Yes callback.
		      alt.show();
		    }
	}
