/*
 * Loads two locally saved profile pictures, shows one, and on the action bar's Next button uploads
 * them as Parse files to the current user. SetProfileImage runs during onCreate and fills the byte
 * arrays image and image2. The Next listener reads those fields later, so the upload sends
 * whatever the load produced. After the user save succeeds, the small picture's bytes are kept in
 * Globals.
 */
package com.solranex.blackcard;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.parse.ParseException;
import com.parse.ParseFile;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;
import com.parse.SaveCallback;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;

public class FinalProfile extends Activity {

    Context con;
    ParseFile photoFile;
    ParseFile photoFile2;
    Byte[] imageInByte;
    Bitmap imageScaled;
    Bitmap imageScaled2;
    ImageView imgone;
    Bitmap bitmapA = null;
    Bitmap bitmapB = null;
    byte[] image = null;
    byte[] image2 = null;
    ParseQuery<ParseObject> query = ParseQuery.getQuery("User");
    ParseUser currentUser = ParseUser.getCurrentUser();
    FileInputStream fis;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_final_profile);

        ViewGroup actionBarLayout = (ViewGroup) getLayoutInflater().inflate(R.layout.novel_action_bar, null);

        ActionBar actionBar = getActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(false);

        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setCustomView(actionBarLayout);

        final Button actionBarTitle = (Button) findViewById(R.id.action_bar_locations);
        actionBarTitle.setText("|Next|");

        imgone = (ImageView) findViewById(R.id.imageView1);
        SetProfileImage(imgone);

        actionBarTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Both ParseFiles wrap the bytes from SetProfileImage; if that load threw before
                // the arrays were set, they wrap null.
                photoFile = new ParseFile("meal_photo.png", image);
                photoFile2 = new ParseFile("resized_file.png", image2);
                // The two file saves and the user save are started one after another without
                // waiting on each other.
                photoFile.saveInBackground(new SaveCallback() {
                    @Override
                    public void done(ParseException e) {
                        if (e != null) {
                            Log.i("Parse Exception", e.toString());
                        }
                    }
                });
                photoFile2.saveInBackground(new SaveCallback() {
                    @Override
                    public void done(ParseException e) {
                        if (e != null) {
                            Log.i("Parse Exception", e.toString());
                        }
                    }
                });

                // The user keeps the large picture under profilepic and the small one under
                // profilepic2.
                currentUser.put("profilepic", photoFile);
                currentUser.put("profilepic2", photoFile2);

                currentUser.saveInBackground(new SaveCallback() {
                    @Override
                    public void done(ParseException e) {
                        if (e == null) {
                            Log.i("metawhat", "here");
                            // The challenges send this small picture (profilepic2).
                            Globals.photoFileD = image2;
                        } else {
                            Log.i("Something went wrong", e.toString());
                        }
                    }
                });
            }
        });
    }

    /**
     * Reads profile.jpg from the app's private image folder as bitmapA and Profile_Image.png from
     * a temp folder on external storage as bitmapB. Each is scaled to a fixed width with the
     * height kept in proportion by integer maths: an 800x600 A becomes 200x150 (600*200/800), and
     * a 400x300 B becomes 100x75. image gets the unscaled A as PNG and image2 the scaled B.
     */
    public void SetProfileImage(ImageView img) {
        String path = "/data/data/com.solranex.blackcard/app_imageDir/";
        String root = Environment.getExternalStorageDirectory().toString();
        File myDir = new File(root + "/temp");
        Log.i("error 29", "reach");
        String fname = "Profile_Image.png";

        // Any exception, such as a missing file, is only logged; fields set before it keep their
        // values, the rest stay null, and the ImageView is still given bitmapB.
        try {
            File f = new File(path, "profile.jpg");
            File m = new File(myDir, fname);

            fis = new FileInputStream(f);
            bitmapA = BitmapFactory.decodeStream(fis);
            fis.close();

            fis = new FileInputStream(m);
            bitmapB = BitmapFactory.decodeStream(fis);

            imageScaled = Bitmap.createScaledBitmap(bitmapA, 200, bitmapA.getHeight() * 200 / bitmapA.getWidth(), false);

            ByteArrayOutputStream stream = new ByteArrayOutputStream();

            imageScaled2 = Bitmap.createScaledBitmap(bitmapB, 100, bitmapB.getHeight() * 100 / bitmapB.getWidth(), false);
            ByteArrayOutputStream stream2 = new ByteArrayOutputStream();
            ByteArrayOutputStream stream3 = new ByteArrayOutputStream();
            ByteArrayOutputStream stream4 = new ByteArrayOutputStream();

            // PNG is lossless, so the quality value 90 has no effect on these outputs.
            bitmapA.compress(Bitmap.CompressFormat.PNG, 90, stream);
            bitmapB.compress(Bitmap.CompressFormat.PNG, 90, stream3);
            imageScaled2.compress(Bitmap.CompressFormat.PNG, 90, stream4);
            imageScaled.compress(Bitmap.CompressFormat.PNG, 90, stream2);
            image = stream.toByteArray();
            image2 = stream4.toByteArray();

            fis.close();
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("Pardo", e.toString());

        }
        // The view shows the full-size B, not its scaled copy.
        img.setImageBitmap(bitmapB);

    }


    /**
     * Inflates menu_final_profile into the options menu.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_final_profile, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // The settings item is consumed with no action; other items go to the default handling.
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
