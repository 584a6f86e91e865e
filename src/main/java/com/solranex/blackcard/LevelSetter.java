/*
 * Works out a player level from 1 to 20 from the Globals counters bctotal, tokens, defends and
 * spins, and sets the scoring factors for that level. setLevels marks every rule that is met,
 * stores the final level under "levelholder" and applies paramChanges. currentLevel runs the same
 * rules and compares the result with the stored level, so it reports a rise only if it is called
 * after the counters change and before setLevels stores the new level. In both methods, the last
 * rule that matches sets the level.
 */
package com.solranex.blackcard;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class LevelSetter {
	
	int tokendecrease;
	int tokenincrease;
	SharedPreferences pref;
	SharedPreferences.Editor editor;

	Context context;
	
	/**
	 * Index i stands for level i+1. setLevels only ever sets entries to 1, so on one instance an
	 * entry stays 1 even if a counter later drops.
	 */
	int[] levelsReached = new int[20];  
public LevelSetter(Context context1) {
	context = context1;
	PreferenceManager.setDefaultValues(context, R.xml.preferences, false);
	 pref = PreferenceManager.getDefaultSharedPreferences(context);
	 for (int i=0;i<20;i++) {
		 levelsReached[i] = 0;
	 }
	 
}
	
/**
 * Checks run in a fixed order and each later match overwrites levelnumber, so the result is the
 * last satisfied rule, not the highest count. For example bctotal 50 gives level 20 even with every
 * other counter at 0, while only tokens 1500 gives 18.
 */
public int[] setLevels() {
	int levelnumber = 0;
	// levelsReached marks every satisfied rule with 1 independently of the final level; entries for
	// unmet rules stay 0 from the constructor.
	if (Globals.bctotal>=1) {levelnumber = 1; levelsReached[0] = 1;}
	if (Globals.tokens >=200) {levelnumber = 2; levelsReached[1] = 1;}
	if (Globals.defends >=1) {levelnumber = 3; levelsReached[2] = 1;}
	if (Globals.spins >= 5) {levelnumber = 4; levelsReached[3] = 1;}
	if (Globals.defends >= 5) {levelnumber = 5; levelsReached[4] = 1;}
	if (Globals.bctotal >= 5) {levelnumber = 6; levelsReached[5] = 1;}
	if (Globals.spins >= 15) {levelnumber = 7; levelsReached[6] = 1;}
	if (Globals.tokens >= 500) {levelnumber = 8; levelsReached[7] = 1;}
	if (Globals.bctotal >= 15) {levelnumber = 9; levelsReached[8] = 1;}
	if (Globals.defends >= 15) {levelnumber = 10; levelsReached[9] = 1;}
	if (Globals.bctotal >= 20) {levelnumber = 11; levelsReached[10] = 1;} 
	if (Globals.spins >= 25) {levelnumber = 12; levelsReached[11] = 1;} 
	if (Globals.bctotal >= 30) {levelnumber = 13; levelsReached[12] = 1;} 
	if (Globals.tokens >=1000) {levelnumber = 14; levelsReached[13] = 1;}
	if (Globals.defends >= 30) {levelnumber = 15; levelsReached[14] = 1;}
	if (Globals.defends >= 40) {levelnumber = 16; levelsReached[15] = 1;}
	if (Globals.spins >= 35) {levelnumber = 17; levelsReached[16] = 1;}
	if (Globals.tokens >= 1500) {levelnumber = 18; levelsReached[17] = 1;}
	if (Globals.defends >= 50) {levelnumber = 19; levelsReached[18] = 1;}
	if (Globals.bctotal >= 50) {levelnumber = 20; levelsReached[19] = 1;}
	
	
	
	// The factors for the computed level are applied before the level is stored, so Globals
	// already matches "levelholder" once the commit runs.
	paramChanges(levelnumber);
	editor = pref.edit();
	editor.putInt("levelholder", levelnumber);
	editor.commit();
	return levelsReached;
}
	
	public String[] currentLevel() {
		int levelnumber = 0;
		// These first values are only kept when no rule matches; then levelnumber is 0, which
		// can't be greater than a stored level, so the "i" branch is taken and they are never
		// returned.
		String levs = "p";
		String desc = "q";
		// The level stored by the last setLevels, or 0 if none is stored yet.
		int current = pref.getInt("levelholder", 0);
		
		String[] o = new String[3];
		
		if (Globals.bctotal>=1) {levelnumber = 1; levs = "Upstart";
		desc="correct answers are now 10 points, wrong answers are -8 points";
		}
		
		if (Globals.tokens >=200) {levelnumber = 2; levs = "MC Moneybags";
		desc="correct answers are now 15 points, wrong answers are -11 points";
		}
		
		if (Globals.defends >=1) {levelnumber = 3; levs = "Too Legit To Quit";
		desc="correct answers are now 15 points, wrong answers are -16 points";
		}
		
		if (Globals.spins >= 5) {levelnumber = 4; levs = "Thief In The Night";
		desc="correct answers are now 20 points, wrong answers are -23 points";
		}
		
		if (Globals.defends >= 5) {levelnumber = 5; levs = "Survivor";
		desc="correct answers are now 25 points, wrong answers are -30 points";
		} 
		
		if (Globals.bctotal >= 5) {levelnumber = 6; levs = "Rookie No More"; 
		desc="correct answers are now 30 points.";
		}
		
		if (Globals.spins >= 15) {levelnumber = 7; levs = "King of the Spin";
		desc="correct answers are now 40 points.";
		}
		
		if (Globals.tokens >= 500) {levelnumber = 8; levs = "DJ Dinero";
		desc="correct answers are now 45 points, wrong answers are -55 points";
		}
		
		if (Globals.bctotal >= 15) {levelnumber = 9; levs = "King of tr_card Things"; 
		desc="correct answers are now 50 points, wrong answers are -65 points";
		}
		
		if (Globals.defends >= 15) {levelnumber = 10; levs = "Brick House";
		desc="correct answers are now 60 points.";
		} 
		
		if (Globals.bctotal >= 20) {levelnumber = 11; levs = "The Pillager Prince";
		desc="correct answers are now 65 points, wrong answers are -70 points";
		}
		
		if (Globals.spins >= 25) {levelnumber = 12; levs = "Clearly The Best";
		desc="correct answers are now 70 points, wrong answers are -90 points";
		}
		
		if (Globals.bctotal >= 30) {levelnumber = 13; levs = "King of Thieves";
		desc="correct answers are now 80 points, wrong answers are -105 points";
		}
		
		if (Globals.tokens >=1000) {levelnumber = 14; levs = "Knowledge Dropper";
		desc="correct answers are now 90 points, wrong answers are -130 points";
		}
		
		if (Globals.defends >= 30) {levelnumber = 15; levs = "Gate Keeper";
		desc="correct answers are now 100 points.";
		}
		
		if (Globals.defends >= 40) {levelnumber = 16; levs = "The Sage";
		desc="correct answers are now 130 points.";
		}
		
		if (Globals.spins >= 35) {levelnumber = 17; levs = "The Rule Bender"; 
		desc="Wrong answers are -150 points";
		}
		
		if (Globals.tokens >= 1500) {levelnumber = 18; levs = "The Rainmaker";
		desc="Wrong answers are -200 points";
		}
		
		if (Globals.defends >= 50) {levelnumber = 19; levs = "The Sentinel";
		desc="Correct answers are now 190 points.";
		}
		
		if (Globals.bctotal >= 50) {levelnumber = 20; levs = "Master and Commander";
		desc="correct answers are now 300 points.";}
		
		// A rise is reported only when the level is strictly higher. For example, stored 5 and now
		// bctotal 15 gives 9 > 5, so the result is "s", "King of tr_card Things" and its
		// description. A level equal to or below the stored one gives "i", "p", and o[2] stays
		// null.
		if (current<levelnumber) {
			o[0] = "s";
			o[1] = levs;
			o[2] = desc;
			 // Factors are applied here only on a rise; "levelholder" is not updated, so calling
			 // currentLevel again without setLevels reports the same rise again.
			 paramChanges(levelnumber);
		}
		
		else {
			o[0] = "i";
			o[1] = "p";
		}
		
        
		return o;
	}
	
	/**
	 * Only the factors named for the given level change, and the rest keep whatever value they
	 * last had. For example, level 6 sets addfactor to 30 and leaves minusfactor as an earlier
	 * call set it. Level 0 or any value outside 1 to 20 changes nothing.
	 */
	public void paramChanges(int level) {
		
		if (level == 1) {
			Globals.addfactor = 10;
			Globals.minusfactor = 8;
		}
		
		if (level == 2) {
			Globals.addfactor = 15;
			Globals.minusfactor = 11;
		}
		
		if (level == 3) {
			// Level 3 changes only minusfactor, so addfactor keeps its value from before this
			// call.
			Globals.minusfactor = 16;
		}
		
		if (level == 4) {
			Globals.addfactor = 20;
			Globals.minusfactor = 23;
		}
		
		if (level == 5) {
			Globals.addfactor = 25;
			Globals.minusfactor = 30;
		}
		
		if (level == 6) {
			Globals.addfactor = 30;
		}
		
		if (level == 7) {
			Globals.addfactor = 40;
		}
		
		if (level == 8) {
			Globals.addfactor = 45;
			Globals.minusfactor = 55;
		}
		
		if (level == 9) {
			Globals.addfactor = 50;
			Globals.minusfactor = 65;
		}
		
		if (level == 10) {
			Globals.addfactor = 60;
		}
		
		if (level == 11) {
			Globals.addfactor = 65;
			Globals.minusfactor = 70;
		}
		
		if (level == 12) {
			Globals.addfactor = 70;
			Globals.minusfactor = 90;
		}
		
		if (level == 13) {
			Globals.addfactor = 80;
			Globals.minusfactor = 105;
		}
		
		if (level == 14) {
			Globals.addfactor = 90;
			Globals.minusfactor = 130;
		}
		
		if (level == 15) {
			Globals.addfactor = 100;
		}
		
		if (level == 16) {
			Globals.addfactor = 130;
		}
		
		if (level == 17) {
			Globals.minusfactor = 150;
		}
		
		if (level == 18) {
			Globals.minusfactor = 200;
		}
		
		if (level == 19) {
			Globals.addfactor = 190;
		}
		
		if (level == 20) {
			Globals.addfactor = 300;
		}
		
		
		
		
		
	}

}
