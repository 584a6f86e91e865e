package com.solranex.blackcard;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Shows the profile picture layout and loads preferences with their defaults. Its button asks the
 * gallery for a picture, which is written where FinalProfile reads it (the full picture and the
 * small one) before FinalProfile opens.
 */
public class CreateProfile1 extends Activity {
	private static ProgressDialog pDialog;
	SharedPreferences pref;
	SharedPreferences.Editor editor;
	private int count;
	private static final int PICK_PICTURE = 1;
	Context mContext;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.profile_pic_select);
		// With the false argument, defaults are only applied once and never overwrite values
		// already saved.
		PreferenceManager.setDefaultValues(this, R.xml.preferences, false);
		pref = PreferenceManager.getDefaultSharedPreferences(this);
		mContext = this;
		
	}

	// the Choose a Picture button
	public void onClick(View view) {
		startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), PICK_PICTURE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode != PICK_PICTURE || resultCode != RESULT_OK || data == null) {
			return;
		}
		try {
			Bitmap picture = BitmapFactory.decodeStream(getContentResolver().openInputStream(data.getData()));
			write(picture, new File("/data/data/com.solranex.blackcard/app_imageDir/"), "profile.jpg", Bitmap.CompressFormat.JPEG);
			write(picture, new File(Environment.getExternalStorageDirectory().toString() + "/temp"), "Profile_Image.png", Bitmap.CompressFormat.PNG);
			startActivity(new Intent(this, FinalProfile.class));
		} catch (Exception e) {
			Log.i("Pardo", e.toString());
			Toast.makeText(mContext, "That picture could not be used.", Toast.LENGTH_SHORT).show();
		}
	}

	private static void write(Bitmap picture, File dir, String name, Bitmap.CompressFormat format) throws Exception {
		dir.mkdirs();
		FileOutputStream out = new FileOutputStream(new File(dir, name));
		picture.compress(format, 90, out);
		out.close();
	}
	
	
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		if (item.getItemId() == R.id.action_settings) {
			return true;
		}			
		return super.onOptionsItemSelected(item);

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		
	}
}
