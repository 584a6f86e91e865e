/*
 * Stand-in for the Amazon appstore's in-app purchasing service (its SDK fails the JVM's bytecode
 * verifier here). There is no store behind it: every purchase answers unpaid, unless a test's own
 * call to completeNextPurchase() makes the next one complete.
 */
package com.amazon.device.iap;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class PurchasingService {

    private static PurchasingListener listener;
    private static boolean completeNext;

    public static void registerListener(Context context, PurchasingListener purchasingListener) {
        listener = purchasingListener;
    }

    /** Answers the registered listener on the main thread, as the store would. */
    public static void purchase(final String sku) {
        final PurchaseResponse response = new PurchaseResponse(completeNext
                ? PurchaseResponse.RequestStatus.SUCCESSFUL : PurchaseResponse.RequestStatus.FAILED);
        completeNext = false;
        final PurchasingListener answerTo = listener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                answerTo.onPurchaseResponse(response);
            }
        });
    }

    /** For tests only: the next purchase completes. */
    public static void completeNextPurchase() {
        completeNext = true;
    }
}
