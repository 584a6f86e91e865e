// Stand-in for the Amazon Mobile Ads Ad type passed to ad listeners.
package com.amazon.device.ads;

public interface Ad {
}
