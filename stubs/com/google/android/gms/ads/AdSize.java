/* Stand-in for Google Mobile Ads (not served by the registries here): no ad ever loads. */
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {
    public int width;

    public AdSize(int width) {
        this.width = width;
    }

    public static AdSize getCurrentOrientationBannerAdSizeWithWidth(Context context, int width) {
        // Keeps only the width; the library also picks a height.
        return new AdSize(width);
    }
}
