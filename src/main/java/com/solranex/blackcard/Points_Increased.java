package com.solranex.blackcard;

import android.app.Activity;

/**
 * Activity subclass with no members; all behavior is inherited from Activity.
 */
public class Points_Increased extends Activity {
}
