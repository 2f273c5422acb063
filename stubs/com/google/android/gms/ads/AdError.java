// Stand-in for AdMob's AdError: the type of a failure to show (the stand-in ads never fail).
package com.google.android.gms.ads;

public class AdError {
}
