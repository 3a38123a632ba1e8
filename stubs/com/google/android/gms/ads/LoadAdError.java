// Stand-in for the ads SDK's load error: the stand-in reports every load as having no fill.
package com.google.android.gms.ads;

public final class LoadAdError extends AdError {

    public LoadAdError(String message) {
        super(message);
    }
}
