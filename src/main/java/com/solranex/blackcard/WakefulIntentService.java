/*
 * Base intent service that keeps the CPU awake while work is queued and handled, using two partial
 * wake locks. The sender is expected to take the static lock through acquireStaticLock before
 * starting the service. onStart then takes the per-instance lock and releases the static one.
 * onHandleIntent releases the per-instance lock once handling is done, and since both locks are
 * reference counted, each acquire needs its own release.
 */
package com.solranex.blackcard;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.util.Log;
import android.widget.Toast;

public class WakefulIntentService extends IntentService {

	    public static final String LOCK_NAME_STATIC = "com.nandroid.quiz.picture.TaskButlerService.Static";
	    public static final String LOCK_NAME_LOCAL = "com.nandroid.quiz.picture.TaskButlerService.Local";

	    private static PowerManager.WakeLock lockStatic = null; 
	    private PowerManager.WakeLock lockLocal = null;

	    
	     public WakefulIntentService(String name) {
	       super(name);
	       
	     }

	     /**
	      * Call this once before each start of the service, because onStart releases the static
	      * lock once per start.
	      */
	     public static void acquireStaticLock(Context context) {
	         getLock(context).acquire();
	         Log.i("debug4","here");
	     }
	    
	     /**
	      * Synchronized so that concurrent first calls create a single static lock, shared by
	      * every instance.
	      */
	     synchronized private static PowerManager.WakeLock getLock(Context context) {
	         if (lockStatic==null) {
	             PowerManager m = (PowerManager)context.getSystemService(Context.POWER_SERVICE);
	             lockStatic = m.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, LOCK_NAME_STATIC);
	             lockStatic.setReferenceCounted(true);
	             Log.i("debug5","here");
	         }

	         Log.i("debug6","here");
	         return(lockStatic);
	     }

	     @Override
	     public void onCreate() {
	         super.onCreate();
	         PowerManager m = (PowerManager)getSystemService( 
	             Context.POWER_SERVICE);
	         lockLocal = m.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, 
	             LOCK_NAME_LOCAL);
	         lockLocal.setReferenceCounted(true);
	         Toast.makeText(getApplicationContext(), "This is an Android Toast Message2", Toast.LENGTH_SHORT).show();
	         Log.i("debug7","here");
	     }

	     @Override
	     public void onStart(Intent intent, int startId) {
	         
	    	 // The local lock is taken before the intent is queued, and the static one is released
	    	 // only after, so the device stays awake across the handover.
	    	 lockLocal.acquire();
	    	 super.onStart(intent, startId);
	         getLock(this).release();
	         Log.i("debug8","here");
	         Toast.makeText(getApplicationContext(), "This is an Android Toast Message5", Toast.LENGTH_SHORT).show();
	     }

	     
	     
	     @Override
	     protected void onHandleIntent(Intent intent) {
	         
	    	 // A subclass that overrides this must call it after its own work, because this
	    	 // release matches the acquire made in onStart.
	    	 lockLocal.release();
	    	 
	         Log.i("debug9","here");
	     
	}

}
