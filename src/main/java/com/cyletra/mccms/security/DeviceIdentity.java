package com.cyletra.mccms.security;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaDrm;
import android.os.Build;
import android.provider.Settings;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Locale;
import java.util.UUID;

/**
 * Every method is static and returns a string instead of throwing. Identity sources fall back in a
 * fixed order: DRM id, then hardware hash, then a random value persisted locally.
 */
public abstract class DeviceIdentity {
  // Widevine DRM scheme UUID
  public static final UUID DRM_SCHEME_UUID = new UUID(-1301668207276963122L, -6645017420763422227L);
  
  /**
   * Hashes the Build fields. The result depends on firmware strings, so it changes when
   * FINGERPRINT, DISPLAY or BOOTLOADER change after a system update. The context is not read.
   */
  public static String hardwareFingerprint(Context paramContext) {
    String[] arrayOfString1 = new String[11];
    arrayOfString1[0] = sanitizeToken(Build.BRAND);
    arrayOfString1[1] = sanitizeToken(Build.MANUFACTURER);
    arrayOfString1[2] = sanitizeToken(Build.MODEL);
    arrayOfString1[3] = sanitizeToken(Build.DEVICE);
    arrayOfString1[4] = sanitizeToken(Build.PRODUCT);
    arrayOfString1[5] = sanitizeToken(Build.BOARD);
    arrayOfString1[6] = sanitizeToken(Build.HARDWARE);
    arrayOfString1[7] = sanitizeToken(Build.FINGERPRINT);
    arrayOfString1[8] = sanitizeToken(Build.DISPLAY);
    arrayOfString1[9] = sanitizeToken(Build.BOOTLOADER);
    // The ABIs are joined with '|', but sanitizeToken then strips '|'. For example
    // {"arm64-v8a","armeabi-v7a"} becomes "arm64-v8aarmeabi-v7a".
    String[] arrayOfString = Build.SUPPORTED_ABIS;
    arrayOfString1[10] = sanitizeToken((arrayOfString != null) ? joinSanitized(arrayOfString) : "");
    // joinSanitized drops empty fields, so field positions are not kept. The digest is 64
    // lowercase hex chars.
    return normalizeHex(sha256Hex(joinSanitized(arrayOfString1).getBytes(StandardCharsets.UTF_8)));
  }
  
  /**
   * Generated once, then read back from "secure_kv". A null context or any failure yields the
   * constant id.
   */
  public static String getFallbackId(Context paramContext) {
    if (paramContext == null)
      return "android000001"; 
    try {
      SharedPreferences sharedPreferences = paramContext.getSharedPreferences("secure_kv", 0);
      String str1 = sanitizeId(sharedPreferences.getString("device_fallback_id", ""));
      if (!str1.isEmpty())
        return str1; 
      // A UUID without dashes is 32 alphanumeric chars. That passes sanitizeId's 6-char minimum
      // and 64-char cap unchanged.
      String str = sanitizeId(UUID.randomUUID().toString().replace("-", ""));
      if (str.isEmpty())
        str = "android000001"; 
      sharedPreferences.edit().putString("device_fallback_id", str).apply();
      return str;
    } catch (Throwable throwable) {
      return "android000001";
    } 
  }
  
  /**
   * Same pattern as getFallbackId, but the stored value is a 64-char hex hash of a random UUID.
   * Stored values shorter than 32 hex chars are treated as absent and replaced.
   */
  public static String getFallbackFingerprint(Context paramContext) {
    if (paramContext == null)
      return "a0b1c2d3e4f5a6b7c8d9e0f1a2b3c4d5"; 
    try {
      SharedPreferences sharedPreferences = paramContext.getSharedPreferences("secure_kv", 0);
      String str1 = normalizeHex(sharedPreferences.getString("device_fp_fallback", ""));
      if (!str1.isEmpty())
        return str1; 
      String str = UUID.randomUUID().toString();
      String str3 = normalizeHex(sha256Hex(str.getBytes(StandardCharsets.UTF_8)));
      if (str3.isEmpty())
        str3 = "a0b1c2d3e4f5a6b7c8d9e0f1a2b3c4d5"; 
      sharedPreferences.edit().putString("device_fp_fallback", str3).apply();
      return str3;
    } catch (Throwable throwable) {
      return "a0b1c2d3e4f5a6b7c8d9e0f1a2b3c4d5";
    } 
  }
  
  public static String getSettingsDeviceId(Context paramContext) {
    try {
      if (paramContext == null)
        return "android000001"; 
      String str = sanitizeId(Settings.Secure.getString(paramContext.getContentResolver(), "android_id"));
      return str.isEmpty() ? getFallbackId(paramContext) : str;
    } catch (Throwable throwable) {
      return getFallbackId(paramContext);
    } 
  }
  
  /**
   * Any exception or empty result moves on to the next source. The method never returns empty,
   * because the last source ends in a constant.
   */
  public static String getStableDeviceId(Context paramContext) {
    try {
      String str = getDrmId();
      if (!str.isEmpty())
        return str; 
    } catch (Throwable throwable) {}
    try {
      String str1 = hardwareFingerprint(paramContext);
      if (!str1.isEmpty())
        return str1; 
    } catch (Throwable throwable) {}
    return getFallbackFingerprint(paramContext);
  }
  
  /**
   * The device-unique id is hashed, so raw DRM bytes are never returned. The MediaDrm instance is
   * released on both the success and failure paths.
   */
  public static String getDrmId() {
    MediaDrm mediaDrm = null;
    try {
      mediaDrm = new MediaDrm(DRM_SCHEME_UUID);
      byte[] arrayOfByte = mediaDrm.getPropertyByteArray("deviceUniqueId");
      String str = sha256Hex(arrayOfByte);
      try {
        mediaDrm.release();
      } catch (Throwable throwable) {}
      return str;
    } catch (Throwable throwable) {
      if (mediaDrm != null)
        try {
          mediaDrm.release();
        } catch (Throwable throwable1) {} 
      return "";
    } 
  }
  
  /**
   * Empty and null entries are skipped, so no separators are doubled. For example {"a", null, "b"}
   * gives "a|b".
   */
  public static String joinSanitized(String[] paramArrayOfString) {
    if (paramArrayOfString == null || paramArrayOfString.length == 0)
      return ""; 
    StringBuilder stringBuilder = new StringBuilder();
    for (String value : paramArrayOfString) {
      String str = sanitizeToken(value);
      if (!str.isEmpty()) {
        if (stringBuilder.length() > 0)
          stringBuilder.append('|'); 
        stringBuilder.append(str);
      } 
    } 
    return stringBuilder.toString();
  }
  
  /**
   * Keeps only [a-f0-9] after lowercasing and caps the result at 64 chars. Anything under 32 chars
   * becomes "".
   */
  public static String normalizeHex(String paramString) {
    if (paramString == null)
      return ""; 
    String str = paramString.trim().toLowerCase(Locale.ROOT).replaceAll("[^a-f0-9]", "");
    paramString = str;
    if (str.length() > 64)
      paramString = str.substring(0, 64); 
    return (paramString.length() < 32) ? "" : paramString;
  }
  
  /**
   * Keeps ASCII letters and digits only, capped at 64. Results under 6 chars become "", which
   * callers treat as missing.
   */
  public static String sanitizeId(String paramString) {
    if (paramString == null)
      return ""; 
    String str = paramString.trim().replaceAll("[^a-zA-Z0-9]", "");
    paramString = str;
    if (str.length() > 64)
      paramString = str.substring(0, 64); 
    return (paramString.length() < 6) ? "" : paramString;
  }
  
  /**
   * Allows letters, digits, '.', '_' and '-', capped at 128. There is no minimum length, so this
   * may return "".
   */
  public static String sanitizeToken(String paramString) {
    if (paramString == null)
      return ""; 
    String str = paramString.trim().replaceAll("[^a-zA-Z0-9._\\-]", "");
    paramString = str;
    if (str.length() > 128)
      paramString = str.substring(0, 128); 
    return paramString;
  }
  
  public static String sha256Hex(byte[] paramArrayOfbyte) {
    // Null or empty input returns "" instead of the digest of zero bytes.
    if (paramArrayOfbyte == null || paramArrayOfbyte.length == 0)
      return ""; 
    try {
      MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
      paramArrayOfbyte = messageDigest.digest(paramArrayOfbyte);
      StringBuilder stringBuilder = new StringBuilder(paramArrayOfbyte.length * 2);
      int i = paramArrayOfbyte.length;
      byte b = 0;
      while (true) {
        if (b < i) {
          byte b1 = paramArrayOfbyte[b];
          // The 0xFF mask stops sign extension, so byte -1 gives "ff" rather than "ffffffff".
          String str = Integer.toHexString(b1 & 0xFF);
          // Single-digit values are zero-padded, for example 0x0a becomes "0a". This keeps the
          // output at 2 chars per byte.
          if (str.length() == 1)
            stringBuilder.append('0'); 
          stringBuilder.append(str);
          b++;
          continue;
        } 
        return normalizeHex(stringBuilder.toString());
      } 
    } catch (Throwable throwable) {
      return "";
    } 
  }
}
