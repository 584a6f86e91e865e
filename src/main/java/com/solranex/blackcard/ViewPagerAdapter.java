/*
 * Shows three server images as pages, each filling the pager and stretched to fit, and a tap on
 * any page opens a fixed product link in the browser. instantiateItem builds a ParseImageView for
 * each position and adds it to the pager only once its image load completes. destroyItem removes
 * it again, and isViewFromObject compares by identity because each page's key object is the view
 * itself.
 */
package com.solranex.blackcard;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.parse.GetDataCallback;
import com.parse.ParseException;
import com.parse.ParseFile;
import com.parse.ParseImageView;

public class ViewPagerAdapter extends PagerAdapter {


	Activity activity;
	int[] imageArray;
	ParseFile[] im2;
	/**
	 * The array must hold at least three files, because getCount is fixed at 3 and each position
	 * indexes it directly.
	 */
	public ViewPagerAdapter(Activity act, ParseFile[] file) {

		activity = act;
		Log.i("something", "wrong");
		im2 = new ParseFile[3];
		im2 = file;

	}

	@Override
	public int getCount() {
		return 3;
	}
	ParseImageView view;

	@Override
	public Object instantiateItem(final View collection, final int position) {

		final ParseImageView view = new ParseImageView(activity);
		view.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		view.setScaleType(ImageView.ScaleType.FIT_XY);
		view.setParseFile(im2[position]);
		Log.i("youth", "everyone");
		
		view.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
	    		String url = "https://www.amazon.com/gp/product/B004FHCH96/ref=as_li_tl?ie=UTF8&tag=YOUR_AFFILIATE_TAG&camp=1789&creative=9325&linkCode=as2&creativeASIN=B004FHCH96&linkId=YOUR_LINK_ID";
	            Intent i = new Intent(Intent.ACTION_VIEW);
	            i.setData(Uri.parse(url));
	            activity.startActivity(i);
			}
		});
		// The page is inserted at index 0 inside the load callback, so it appears only after
		// loading ends, whether or not an error was reported.
		view.loadInBackground(new GetDataCallback(){


			@Override
			public void done(byte[] data, ParseException e) {
				((ViewPager) collection).addView(view,0);
				Log.i("midlife", "crisis");
			}
		});

		return view;
	}

	@Override
	public void destroyItem(View arg0, int arg1, Object arg2) {
		    ((ViewPager) arg0).removeView((View) arg2);
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		// instantiateItem returns the view itself as the key, so an identity check is enough.
		return arg0 == arg1;
	}

	@Override
	public Parcelable saveState() {
		// Returns null, so no adapter state is carried across a save.
		return null;
	}

	/**
	 * Returns its argument unchanged.
	 */
	public Object returningsome(Object view){
		return view;
	}

}
