/*
 * Builds a cache key from the app's versionCode and keeps one key per package name for the life of
 * the process. Keyed entries therefore change when the app version changes. getOrCreate looks in
 * the map, builds a key with create on a miss, and keeps whichever key was stored first.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public final class AppVersionSignature {

  public static final ConcurrentMap<String, CacheKey> instances = new ConcurrentHashMap<>();

  @Nullable
  public static PackageInfo getPackageInfo(@NonNull Context context) {
    try {
      return context.getPackageManager().getPackageInfo(context.getPackageName(), 0 /* flags */);
    } catch (PackageManager.NameNotFoundException e) {
    }
    // Reached only when the package manager cannot find this package; versionOf then falls back to
    // a random key.
    return null;
  }

  @NonNull
  public static String versionOf(@Nullable PackageInfo packageInfo) {
    // A random UUID matches no earlier key, and because getOrCreate caches it, it stays the same
    // for the rest of the process.
    return packageInfo != null ? String.valueOf(packageInfo.versionCode) : UUID.randomUUID().toString();
  }

  @NonNull
  public static CacheKey getOrCreate(@NonNull Context context) {
    String packageName = context.getPackageName();
    CacheKey result = instances.get(packageName);
    if (result == null) {
      result = create(context);
      // Two threads can both miss and both build a key; putIfAbsent keeps the first one, and the
      // other thread returns that one so every caller shares it.
      CacheKey existing = instances.putIfAbsent(packageName, result);
      if (existing != null) {
        result = existing;
      }
    }

    return result;
  }

  @NonNull
  public static CacheKey create(@NonNull Context context) {
    final PackageInfo packageInfo = getPackageInfo(context);
    final String versionCode = versionOf(packageInfo);
    return new StringKey(versionCode);
  }
}
