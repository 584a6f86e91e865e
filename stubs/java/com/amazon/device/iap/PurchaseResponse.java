/*
 * Stand-in for the Amazon appstore's purchase answer (see PurchasingService).
 */
package com.amazon.device.iap;

/**
 * The SDK also has INVALID_SKU, ALREADY_PURCHASED and NOT_SUPPORTED.
 */
public class PurchaseResponse {

    public enum RequestStatus { SUCCESSFUL, FAILED }

    private final RequestStatus requestStatus;

    PurchaseResponse(RequestStatus requestStatus) {
        this.requestStatus = requestStatus;
    }

    public RequestStatus getRequestStatus() {
        return requestStatus;
    }
}
