// Stand-in for AdMob's InitializationStatus: initialization done (no adapters).
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
}
