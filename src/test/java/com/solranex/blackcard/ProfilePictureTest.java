package com.solranex.blackcard;

import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.widget.ImageView;

import com.parse.ParseUser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class ProfilePictureTest {

    private final List<File> made = new ArrayList<>();

    @After
    public void removeWhatWasMade() {
        for (int i = made.size() - 1; i >= 0; i--) {
            made.get(i).delete();
        }
    }

    @Test
    public void theChosenPictureIsShownAndNextUploadsBothSizes() throws Exception {
        ParseUser user = Waits.signIn("Pia");
        png(new File("/data/data/com.solranex.blackcard/app_imageDir"), "profile.jpg", 60, 60);
        png(new File(Environment.getExternalStorageDirectory(), "temp"), "Profile_Image.png", 40, 30);

        FinalProfile screen = Robolectric.buildActivity(FinalProfile.class).setup().get();
        BitmapDrawable shown = (BitmapDrawable) ((ImageView) screen.findViewById(R.id.imageView1)).getDrawable();
        assertEquals(40, shown.getBitmap().getWidth());

        screen.findViewById(R.id.action_bar_locations).performClick();
        Waits.until("both pictures on the server", () -> {
            try {
                return ParseUser.getQuery().whereEqualTo("objectId", user.getObjectId())
                        .whereExists("profilepic").whereExists("profilepic2").count() == 1;
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        assertNotNull(user.getParseFile("profilepic2").getUrl());
    }

    /** Writes a small PNG, making the folders it needs; all that it makes is removed after the test. */
    private void png(File dir, String name, int width, int height) throws Exception {
        List<File> dirs = new ArrayList<>();
        for (File d = dir; !d.exists(); d = d.getParentFile()) {
            dirs.add(0, d);
        }
        for (File d : dirs) {
            d.mkdir();
            made.add(d);
        }
        File file = new File(dir, name);
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", file);
        made.add(file);
    }
}
