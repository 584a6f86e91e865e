/*
 * Turns the slotchoice extra, counted from 1, into an index into two parallel arrays, registers a
 * store listener and requests that index's product. On success the listener writes 1 under each
 * unlock key for that index; either way it toasts and finishes, so the screen lasts for one
 * purchase.
 */
package com.solranex.blackcard;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.Toast;

import com.amazon.device.iap.PurchaseResponse;
import com.amazon.device.iap.PurchasingListener;
import com.amazon.device.iap.PurchasingService;

/**
 * Buys the product of "slotchoice" through the app store; a completed purchase unlocks its
 * preference flags, anything else unlocks nothing.
 */
public class PurchaseActivity2 extends Activity {

    // Indexed by slotchoice - 1: Language, Science, Geography, All of the above, custom reasons.
    private static final String[] products = {"language", "science", "geography", "all_categories", "custom_reasons"};
    /**
     * Row i lists the keys set to 1 when products[i] is bought; e.g. slotchoice 4 gives index 3,
     * all_categories, which sets payview, payview2 and payview3.
     */
    private static final String[][] unlocks = {{"payview"}, {"payview2"}, {"payview3"},
            {"payview", "payview2", "payview3"}, {"reasonview"}};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Shifted down by one so that slotchoice 1 selects products[0] and unlocks[0].
        final int slot = getIntent().getIntExtra("slotchoice", 0) - 1;
        // Registered before purchase is called, so the response has a listener to reach.
        PurchasingService.registerListener(this, new PurchasingListener() {
            @Override
            public void onPurchaseResponse(PurchaseResponse response) {
                if (response.getRequestStatus() == PurchaseResponse.RequestStatus.SUCCESSFUL) {
                    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(PurchaseActivity2.this).edit();
                    for (String flag : unlocks[slot]) {
                        editor.putInt(flag, 1);
                    }
                    // commit writes synchronously, so the flags are stored before the activity
                    // finishes.
                    editor.commit();
                    Toast.makeText(PurchaseActivity2.this, "Purchase complete.", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(PurchaseActivity2.this, "The purchase did not complete.", Toast.LENGTH_LONG).show();
                }
                finish();
            }
        });
        PurchasingService.purchase(products[slot]);
    }
}
