/*
 * Stand-in for the Amazon appstore's purchase listener (see PurchasingService).
 */
package com.amazon.device.iap;

public interface PurchasingListener {

    void onPurchaseResponse(PurchaseResponse response);
}
