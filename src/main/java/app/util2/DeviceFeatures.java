/*
 * Answers device-feature questions through hasSystemFeature and caches each answer in a static
 * Boolean. A null field means the feature has not been queried yet, so each feature is asked about
 * at most once once its answer is stored. isCnDevice calls isWatch before its own lookup.
 */
package app.util2;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * Cached checks of device features.
 */
public final class DeviceFeatures {
  public static Boolean isWatchCached;
  public static Boolean isCnDeviceCached;
  public static Boolean cachedFeatureFlag;
  public static Boolean cachedSecondFeatureFlag;

  @TargetApi(26)
  public static boolean isCnDevice(Context context) {
    isWatch(context);

    if (isCnDeviceCached == null) {
      isCnDeviceCached = context.getPackageManager().hasSystemFeature("cn.google");
    }
    // True only when the device has the cn.google feature and either d_2.a() is false or the API
    // level is 30 or higher.
    return isCnDeviceCached
        && (!d_2.a() || Build.VERSION.SDK_INT >= 30);
  }

  @TargetApi(20)
  public static boolean isWatch(Context context) {
    PackageManager packageManager = context.getPackageManager();
    if (isWatchCached == null) {
      isWatchCached = packageManager.hasSystemFeature("android.hardware.type.watch");
    }
    return isWatchCached;
  }
}
