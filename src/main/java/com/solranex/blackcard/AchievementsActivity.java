package com.solranex.blackcard;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

/**
 * Lists the game levels and highlights those that LevelSetter reports as reached.
 */
public class AchievementsActivity extends Activity {
	Tracker tracker;
	ArrayAdapter<String> adapter;
	ListView levellist;
	String[] strings;
    String[] subs;
	String[] fiilliste;
	LevelSetter el;
	/**
	 * Replaced in onCreate by the array from setLevels; getCustomView reads indexes 0 through 19,
	 * so it must hold at least 20 entries.
	 */
	int[] levelsReached = new int[20];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_achievements);
		el = new LevelSetter(this);
		levelsReached = el.setLevels();

		strings = getResources().getStringArray(R.array.game_levels);
        // Both string arrays are indexed by list position, so level_descrips needs at least as
        // many entries as game_levels.
        subs = getResources().getStringArray(R.array.level_descrips);
		
		tracker = GoogleAnalytics.getInstance(this).newTracker("UA-00000000-0");
		tracker.setScreenName("Achievements");
		
		//Define the ListView
		levellist = (ListView) findViewById(R.id.achieve_list);
		
		//Define an Adapter
		levellist.setAdapter(new MyAdapter(this, R.layout.row, strings));
		
	}

	@Override
	public void onStart() {
		super.onStart();
		// Analytics start and stop reporting are paired across onStart and onStop.
		GoogleAnalytics.getInstance(this).reportActivityStart(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		GoogleAnalytics.getInstance(this).reportActivityStop(this);
	}
	
/**
 * Adapter that inflates row2 for every row and ignores convertView, so each scroll builds a fresh
 * view.
 */
public class MyAdapter extends ArrayAdapter<String> {

        public MyAdapter(Context context, int textViewResourceId,   String[] objects) {
        	super(context, textViewResourceId, objects);         
        }

        @Override
        public View getDropDownView(int position, View convertView,ViewGroup parent) {
                return getCustomView(position, convertView, parent);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
                return getCustomView(position, convertView, parent);
        }

        public View getCustomView(int position, View convertView, ViewGroup parent) {

                LayoutInflater inflater=getLayoutInflater();
                // A new row is inflated each time, so a color set on one row is never carried over
                // to another.
                View row=inflater.inflate(R.layout.row2, parent, false);
                TextView label=(TextView)row.findViewById(R.id.level);
                ImageView check = (ImageView)row.findViewById(R.id.image);
                // Level titles are rendered as HTML, so markup in game_levels takes effect.
                label.setText(Html.fromHtml(strings[position]));

                TextView sub=(TextView)row.findViewById(R.id.sublevel);
                sub.setText(subs[position]);         
               
				// A value of 1 marks a level as achieved; it gets a check mark and a fixed
				// background color, and any other value leaves the row unstyled.
				if (position == 0 && levelsReached[0] == 1){
					row.setBackgroundColor(Color.CYAN);
                    check.setImageResource(R.drawable.checker);
                }
			 	if (position == 1 && levelsReached[1] == 1){
			 		row.setBackgroundColor(Color.MAGENTA);
                    check.setImageResource(R.drawable.checker);
                }
			 	if (position == 2 && levelsReached[2] == 1){
			 		row.setBackgroundColor(Color.YELLOW);
                    check.setImageResource(R.drawable.checker);
                }
			 	if (position == 3 && levelsReached[3] == 1){
                    row.setBackgroundColor(Color.RED);
                    check.setImageResource(R.drawable.checker);
                }
			 	if (position == 4 && levelsReached[4] == 1){
                    row.setBackgroundColor(Color.BLUE);
                    check.setImageResource(R.drawable.checker);
                }
			 	if (position == 5 && levelsReached[5] == 1){
                    row.setBackgroundColor(Color.MAGENTA);
                    check.setImageResource(R.drawable.checker);
                }
			 	if (position == 6 && levelsReached[6] == 1){
                    row.setBackgroundColor(Color.CYAN);
                    check.setImageResource(R.drawable.checker);
                }
			 	if (position == 7 && levelsReached[7] == 1){
                    row.setBackgroundColor(Color.YELLOW);
                    check.setImageResource(R.drawable.checker);
                }
			 	if (position == 8 && levelsReached[8] == 1){
                    row.setBackgroundColor(getResources().getColor(R.color.BlanchedAlmond));
                    check.setImageResource(R.drawable.checker);
                   }
			 	if (position == 9 && levelsReached[9] == 1){
                    row.setBackgroundColor(getResources().getColor(R.color.maroon));
                    check.setImageResource(R.drawable.checker);
                   }
                if (position == 10 && levelsReached[10] == 1){
                    row.setBackgroundColor(Color.RED);
                    check.setImageResource(R.drawable.checker);
                   }
                if (position == 11 && levelsReached[11] == 1){
                    row.setBackgroundColor(getResources().getColor(R.color.fuchsia));
                    check.setImageResource(R.drawable.checker);
                }
                if (position == 12 && levelsReached[12] == 1){
                   row.setBackgroundColor(Color.CYAN);
                   check.setImageResource(R.drawable.checker);
                 }
                if (position == 13 && levelsReached[13] == 1){
                   row.setBackgroundColor(Color.YELLOW);
                   check.setImageResource(R.drawable.checker);
                 }
	 			if (position == 14 && levelsReached[14] == 1){
                   row.setBackgroundColor(Color.BLUE);
                   check.setImageResource(R.drawable.checker);
                  }
	 			if (position == 15 && levelsReached[15] == 1){
                   row.setBackgroundColor(Color.MAGENTA);
                   check.setImageResource(R.drawable.checker);
                  }
	 			if (position == 16 && levelsReached[16] == 1){
                   row.setBackgroundColor(getResources().getColor(R.color.BlanchedAlmond));
                   check.setImageResource(R.drawable.checker);
                  }
	 			if (position == 17 && levelsReached[17] == 1){
                   row.setBackgroundColor(getResources().getColor(R.color.LavenderBlush));
                   check.setImageResource(R.drawable.checker);
                 }
	       	 	if (position == 18 && levelsReached[18] == 1){
                   row.setBackgroundColor(getResources().getColor(R.color.maroon));
                   check.setImageResource(R.drawable.checker);
                   }
                if (position == 19 && levelsReached[19] == 1){
                   row.setBackgroundColor(Color.BLACK);
			       check.setImageResource(R.drawable.checker);
                }
                return row;
        }
	  }
}
