/*
 * Runs the challenge flow against a live Parse server under Robolectric, with the Waits helpers
 * signing players in and polling for background results. The first test makes a rival, signs in a
 * new challenger, picks and uploads a profile picture through CreateProfile1 and FinalProfile,
 * starts a game on HomeScreen, challenges the rival from their row and checks the saved Game by
 * querying the server; it then covers both branches of the custom-reason entry. The other tests
 * check that each row uses its own spinner choice, and that challenging a deleted user closes the
 * wait dialog and shows an error toast.
 */
package com.solranex.blackcard;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;

import com.parse.ParseInstallation;
import com.parse.ParseQuery;
import com.parse.ParseQueryAdapter;
import com.parse.ParseUser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChallengeTest {

    // Where CreateProfile1 writes the chosen picture for FinalProfile; the folders it makes go after the test.
    private static final File PICTURE_DIR = new File("/data/data/com.solranex.blackcard/app_imageDir");
    /**
     * Folders on the way to PICTURE_DIR that did not exist before the test, innermost first, so
     * removeThePicture deletes children before their parents.
     */
    private final List<File> made = new ArrayList<>();

    @Before
    public void noteTheMissingFolders() {
        // Walks up from PICTURE_DIR until a folder exists; e.g. if only /data/data exists, made
        // receives app_imageDir and then com.solranex.blackcard.
        for (File d = PICTURE_DIR; !d.exists(); d = d.getParentFile()) {
            made.add(d);
        }
    }

    @After
    public void removeThePicture() {
        // The file goes first because File.delete removes a folder only when it is empty.
        new File(PICTURE_DIR, "profile.jpg").delete();
        for (File d : made) {
            d.delete();
        }
    }

    @Test
    public void aNewGameAndAnOpponentsChallengeButtonSaveTheChallengeAndOpenTheSlots() throws Exception {
        // nanoTime makes the name unique per run, so users left on the shared server by earlier
        // runs do not match the queries.
        String opponent = "Opp" + System.nanoTime();
        ParseUser rival = Waits.signIn(opponent);
        // As SplashScreen leaves every player: the id of their device's installation.
        rival.put("installId", ParseInstallation.getCurrentInstallation().getObjectId());
        rival.save();
        String opponentId = rival.getObjectId();
        String me = "Cha" + System.nanoTime();
        // Logged out so that the next signIn creates a separate user for the challenger on the
        // same device installation.
        ParseUser.logOut();
        ParseUser player = Waits.signIn(me);
        Globals.firstName = me;
        // SplashScreen opens HomeScreen with this device's installation id.
        String installId = ParseInstallation.getCurrentInstallation().getObjectId();
        HomeScreen home = Robolectric.buildActivity(HomeScreen.class, new Intent().putExtra("installId", installId)).setup().get();

        // A challenge needs the player's picture: none yet, so one is chosen from the gallery and uploaded.
        assertNull(Globals.photoFileD);
        home.findViewById(R.id.profilePicture).performClick();
        CreateProfile1 choose = Robolectric.buildActivity(CreateProfile1.class, shadowOf(home).getNextStartedActivity()).setup().get();
        choose.findViewById(R.id.choosePicture).performClick();
        Intent ask = shadowOf(choose).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, ask.getAction());
        assertEquals("image/*", ask.getType());
        // The gallery, another program, answers with a picture.
        Uri picture = Uri.parse("content://media/external/images/media/7");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A real 60 by 40 PNG, so decoding it yields a bitmap whose width of 60 is checked below.
        ImageIO.write(new BufferedImage(60, 40, BufferedImage.TYPE_INT_RGB), "png", png);
        // Serves these bytes for the content URI, so CreateProfile1 can open the returned data.
        shadowOf(choose.getContentResolver()).registerInputStream(picture, new ByteArrayInputStream(png.toByteArray()));
        shadowOf(choose).receiveResult(ask, Activity.RESULT_OK, new Intent().setData(picture));
        Intent next = shadowOf(choose).getNextStartedActivity();
        assertEquals(FinalProfile.class.getName(), next.getComponent().getClassName());
        FinalProfile profile = Robolectric.buildActivity(FinalProfile.class, next).setup().get();
        assertEquals(60, ((BitmapDrawable) ((ImageView) profile.findViewById(R.id.imageView1)).getDrawable()).getBitmap().getWidth());
        profile.findViewById(R.id.action_bar_locations).performClick();
        // The picture is saved in the background; photoFileD becomes non-null when that finishes.
        Waits.until("the picture saved", () -> Globals.photoFileD != null);
        // Asks the server rather than the local user object whether both picture fields exist on
        // the challenger.
        assertEquals(1, ParseUser.getQuery().whereEqualTo("objectId", player.getObjectId())
                .whereExists("profilepic").whereExists("profilepic2").count());
        home.findViewById(R.id.originNewGame).performClick();
        // The game is saved in the background; its objectId appears only once the server has
        // accepted it.
        Waits.until("the new game", () -> Globals.challenge1.getObjectId() != null);

        ListView list = (ListView) home.findViewById(R.id.opponentList);
        assertEquals(View.VISIBLE, list.getVisibility());
        UserAdapter users = (UserAdapter) list.getAdapter();
        // A one-element array so that the lambda can write the position it finds.
        int[] at = {-1};
        // The adapter loads users asynchronously, so the search is polled until the rival's row
        // appears; null items are skipped.
        Waits.until("the opponent's row", () -> {
            for (int i = 0; i < users.getCount(); i++) {
                if (users.getItem(i) != null && opponentId.equals(users.getItem(i).getObjectId())) {
                    at[0] = i;
                }
            }
            return at[0] >= 0;
        });
        // A fresh row view is built for that position rather than taken from the ListView.
        View row = users.getView(at[0], null, list);
        Spinner reasons = (Spinner) row.findViewById(R.id.spinner);
        select(reasons, "We Have Beef");
        // Tapping button34 sends the challenge with the reason just selected in this row.
        row.findViewById(R.id.button34).performClick();

        // Polled with peek so that the intent is not consumed before the next line takes it.
        Waits.until("SlotChoice", () -> shadowOf(home).peekNextStartedActivity() != null);
        next = shadowOf(home).getNextStartedActivity();
        assertEquals(SlotChoice.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("slotchoice", 0));
        // The challenger's path sends slotchoice 1 with slice 1, whereas HomeScreen's turn tap
        // sends slice 2.
        assertEquals(1, next.getIntExtra("slice", 0));
        // Asked of the server: the saved game carries the whole challenge.
        ParseQuery<Game> saved = ParseQuery.getQuery(Game.class).whereEqualTo("objectId", Globals.challenge1.getObjectId())
                .whereEqualTo("defendId", opponentId).whereEqualTo("reason", "We Have Beef")
                .whereEqualTo("dAmer", opponent).whereEqualTo("installc", rival.getString("installId")).whereEqualTo("nAmer", me).whereExists("cPic")
                .whereEqualTo("challengeId", installId).whereEqualTo("challengeAccept", 1);
        // count is a blocking server call; its checked exception is rethrown unchecked because the
        // lambda cannot throw it.
        Waits.until("the challenge on the server", () -> {
            try {
                return saved.count() == 1;
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });

        // reasonview 1 marks custom reasons as bought, so choosing the unlock entry opens the
        // custom dialog instead of a purchase.
        PreferenceManager.getDefaultSharedPreferences(home).edit().putInt("reasonview", 1).commit();
        select(reasons, "(Unlock Custom Reasons)");
        Dialog custom = ShadowDialog.getLatestDialog();
        assertTrue(custom.isShowing());
        assertNotNull(custom.findViewById(R.id.button16));
        // No screen may start on this path.
        assertEquals(null, shadowOf(home).getNextStartedActivity());

        PreferenceManager.getDefaultSharedPreferences(home).edit().putInt("reasonview", 0).commit();
        select(reasons, "(Unlock Custom Reasons)");
        next = shadowOf(home).getNextStartedActivity();
        assertEquals(PurchaseActivity2.class.getName(), next.getComponent().getClassName());
        // slotchoice 5 is the custom_reasons product, index 4 in PurchaseActivity2's arrays.
        assertEquals(5, next.getIntExtra("slotchoice", 0));
    }

    @Test
    public void eachRowChallengesWithTheReasonPickedInIt() throws Exception {
        ParseUser ann = Waits.signIn("Ann");
        ParseUser.logOut();
        String bob = "Bob" + System.nanoTime();
        ParseUser bobUser = Waits.signIn(bob);
        // As SplashScreen leaves every player.
        bobUser.put("installId", ParseInstallation.getCurrentInstallation().getObjectId());
        bobUser.save();
        ParseUser.logOut();
        Waits.signIn("Cat");
        UserAdapter users = new UserAdapter(Waits.home(), 1);
        // Both rows come from one adapter; each gets a different reason and only Bob's is tapped,
        // so the game must carry Bob's choice, not the last one picked.
        View annRow = users.getItemView((CardUser) ann, null, null);
        View bobRow = users.getItemView((CardUser) bobUser, null, null);
        // A fresh Game, so that dAmer can only come from this challenge.
        Globals.challenge1 = new Game();
        select((Spinner) bobRow.findViewById(R.id.spinner), "No Reason");
        select((Spinner) annRow.findViewById(R.id.spinner), "We Have Beef");
        bobRow.findViewById(R.id.button34).performClick();
        // Waits for the background lookup to fill the game with Bob's name.
        Waits.until("the challenge filled", () -> bob.equals(Globals.challenge1.getString("dAmer")));
        assertEquals("No Reason", Globals.challenge1.getString("reason"));
    }

    @Test
    public void challengingAPlayerWhoLeftSaysSoAndLetsTheScreenGo() throws Exception {
        ParseUser gone = Waits.signIn("Gus");
        // The user is deleted on the server while the local object remains, so a row can still be
        // built but the lookup on tap finds nobody.
        gone.delete();
        ParseUser.logOut();
        Waits.signIn("Hex");
        HomeScreen home = Waits.home();
        // Both adapters' challenge buttons must handle the missing user the same way.
        for (ParseQueryAdapter<CardUser> users : Arrays.asList(new UserAdapter(home, 1), new HSAdapter(home))) {
            users.getItemView((CardUser) gone, null, null).findViewById(R.id.button34).performClick();
            Dialog wait = ShadowDialog.getLatestDialog();
            // The wait dialog must close even though the lookup failed.
            Waits.until("the dialog closed", () -> !wait.isShowing());
            assertEquals("Error finding that user", ShadowToast.getTextOfLatestToast());
        }
    }

    /** The row's spinner reporting a choice, as it does when the player picks one. */
    private static void select(Spinner spinner, String item) {
        for (int i = 0; i < spinner.getCount(); i++) {
            // Every item equal to the label is selected; with unique labels that is one.
            if (item.equals(spinner.getItemAtPosition(i))) {
                spinner.setSelection(i);
                // The listener is called directly, so the row reacts now rather than whenever the
                // spinner itself would report the change.
                spinner.getOnItemSelectedListener().onItemSelected(spinner, null, i, i);
            }
        }
    }
}
