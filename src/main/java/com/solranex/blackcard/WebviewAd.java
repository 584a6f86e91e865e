/*
 * Shows an ad image and two actions taken from the launching intent. onCreate decodes the intent's
 * byte-array extra into the main image and keeps the "selectionAd" string and an analytics tracker
 * in fields, which onPurchase3 later reads to log a purchase event and open that string as a link.
 * onPurchase4 returns to HomeScreen. Both handlers take a single View, the signature used by
 * layout click handlers.
 */
package com.solranex.blackcard;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class WebviewAd extends Activity {

	String selectionAd;
	ImageView adImage;
	ImageView secondImage;
	byte[] imageBytes;
	String escape;
	
	Tracker tracker;
	
	
	
	
	@Override
	protected void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview_ad);
		
		final Button button = (Button) findViewById (R.id.webView);
		adImage = (ImageView)findViewById(R.id.imageView6);
		secondImage = (ImageView)findViewById(R.id.imageView9);
		
		
		
		Intent objIntent = getIntent();
		
		GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
		tracker = analytics.newTracker("UA-00000000-1");
		tracker.setScreenName("WebviewAd");
		
		
		
		
		selectionAd = objIntent.getStringExtra("selectionAd");
		imageBytes = objIntent.getByteArrayExtra("penis");

		// Decodes the whole array from offset 0, and BitmapFactory returns null for bytes it
		// cannot decode, which leaves the image view empty. The intent must carry the byte-array
		// extra, because its length is read here.
		Bitmap bitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
		adImage.setImageBitmap(bitmap);
	
		

	}
	
	public void onPurchase3(View View) {
	
		// tracking event
		tracker.send(new HitBuilders.EventBuilder().setCategory("AmazonPurchase").setAction("buyAmazon").setLabel("liveAma").build());

		String url = selectionAd;
	    // ACTION_VIEW with the parsed link hands it to whichever installed app handles that kind
	    // of URI.
	    Intent i = new Intent(Intent.ACTION_VIEW);
	    i.setData(Uri.parse(url));
	    startActivity(i);
	}
	
	public void onPurchase4 (View View) {
		
		Intent intenter = new Intent(getApplicationContext(), HomeScreen.class);
		// With CLEAR_TOP and SINGLE_TOP, an existing HomeScreen in the task is brought forward and
		// the activities above it are finished. It then receives the intent through onNewIntent
		// instead of being recreated.
		intenter.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intenter);
	}
	
	

}
