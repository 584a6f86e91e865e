/*
 * Checks the in-app store. Each of the four list rows opens PurchaseActivity2 with "slotchoice"
 * equal to its row plus one, so rows 0 to 3 give slots 1 to 4. Only a purchase that the test's
 * PurchasingService is told to complete sets the unlock flags in the default preferences. buy
 * launches the purchase screen for a slot, then idles the main looper so the purchase outcome and
 * its toast are in place before the test asserts.
 */
package com.solranex.blackcard;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.ListView;

import com.amazon.device.iap.PurchasingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StoreTest {

    @Test
    public void eachRowOpensThePurchaseOfItsSlot() {
        ExtraPActivity store = Robolectric.buildActivity(ExtraPActivity.class).setup().get();
        ListView list = (ListView) store.findViewById(R.id.listView);
        assertEquals(4, list.getAdapter().getCount());
        for (int row = 0; row < 4; row++) {
            // A null convertView makes the adapter inflate a fresh row, and the click is made on
            // that row's own view.
            list.getAdapter().getView(row, null, list).performClick();
            // getNextStartedActivity consumes the queued intent, so each pass reads only the
            // purchase its own row started.
            Intent purchase = shadowOf(store).getNextStartedActivity();
            assertEquals(PurchaseActivity2.class.getName(), purchase.getComponent().getClassName());
            assertEquals(row + 1, purchase.getIntExtra("slotchoice", 0));
        }
    }

    @Test
    public void onlyACompletedPurchaseUnlocksItsFlags() {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // No completeNextPurchase call precedes this buy. The purchase is expected to fail, finish
        // the screen and leave all three pay flags at 0.
        PurchaseActivity2 unpaid = buy(4);
        assertEquals("The purchase did not complete.", ShadowToast.getTextOfLatestToast());
        assertTrue(unpaid.isFinishing());
        assertEquals(0, pref.getInt("payview", 0) + pref.getInt("payview2", 0) + pref.getInt("payview3", 0));

        // Each buy that should succeed is preceded by its own completeNextPurchase call.
        PurchasingService.completeNextPurchase();
        // Slot 4 sets payview, payview2 and payview3 to 1 and leaves reasonview at 0; slot 5,
        // which no list row offers, sets reasonview.
        buy(4);
        assertEquals("Purchase complete.", ShadowToast.getTextOfLatestToast());
        assertEquals(1, pref.getInt("payview", 0));
        assertEquals(1, pref.getInt("payview2", 0));
        assertEquals(1, pref.getInt("payview3", 0));
        assertEquals(0, pref.getInt("reasonview", 0));

        PurchasingService.completeNextPurchase();
        buy(5);
        assertEquals(1, pref.getInt("reasonview", 0));
    }

    private static PurchaseActivity2 buy(int slot) {
        PurchaseActivity2 purchase = Robolectric.buildActivity(PurchaseActivity2.class,
                new Intent(RuntimeEnvironment.getApplication(), PurchaseActivity2.class).putExtra("slotchoice", slot)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return purchase;
    }
}
