/*
 * Derives device identifiers with layered fallbacks. getStableDeviceId first tries a SHA-256 of
 * the DRM device property, then a hash of Build fields, then a random hash kept in the "secure_kv"
 * preferences. getSettingsDeviceId uses ANDROID_ID and falls back to a random id kept in the same
 * preferences. The persisted values are created on the first call and reused afterwards. The
 * helpers below filter characters and clamp lengths so every result is either a bounded string or
 * "".
 */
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

public abstract class DeviceIdentity {
  // Widevine DRM scheme UUID
  public static final UUID DRM_SCHEME_UUID = new UUID(-1301668207276963122L, -6645017420763422227L);
  
  /**
   * Sanitizes eleven Build values, joins the non-empty ones with '|' and hashes the result, so the
   * output is 64 lowercase hex characters or "" when hashing fails.
   */
  public static String hardwareFingerprint(Context context) {
    String[] fields = new String[11];
    fields[0] = sanitizeToken(Build.BRAND);
    fields[1] = sanitizeToken(Build.MANUFACTURER);
    fields[2] = sanitizeToken(Build.MODEL);
    fields[3] = sanitizeToken(Build.DEVICE);
    fields[4] = sanitizeToken(Build.PRODUCT);
    fields[5] = sanitizeToken(Build.BOARD);
    fields[6] = sanitizeToken(Build.HARDWARE);
    fields[7] = sanitizeToken(Build.FINGERPRINT);
    fields[8] = sanitizeToken(Build.DISPLAY);
    fields[9] = sanitizeToken(Build.BOOTLOADER);
    String[] abis = Build.SUPPORTED_ABIS;
    // The ABI list is joined and then sanitized again, which strips the '|' separators; for
    // example "arm64-v8a|armeabi-v7a" becomes "arm64-v8aarmeabi-v7a", capped at 128 characters.
    fields[10] = sanitizeToken((abis != null) ? joinSanitized(abis) : "");
    // joinSanitized skips empty tokens, so a missing Build value shifts the later values rather
    // than leaving an empty slot in the hashed string.
    return normalizeHex(sha256Hex(joinSanitized(fields).getBytes(StandardCharsets.UTF_8)));
  }
  
  public static String getFallbackId(Context context) {
    if (context == null)
      return "android000001"; 
    try {
      SharedPreferences sharedPreferences = context.getSharedPreferences("secure_kv", Context.MODE_PRIVATE);
      // A stored value is reused only if it still has 6 to 64 alphanumeric characters after
      // filtering; otherwise a new one is generated and overwrites it.
      String storedId = sanitizeId(sharedPreferences.getString("device_fallback_id", ""));
      if (!storedId.isEmpty())
        return storedId; 
      // A dashless random UUID is 32 hex characters, which already fits sanitizeId's 6 to 64
      // window, so it passes through unchanged.
      String newId = sanitizeId(UUID.randomUUID().toString().replace("-", ""));
      if (newId.isEmpty())
        newId = "android000001"; 
      // apply() writes in the background, but the preferences object returns the new value to
      // later reads in the same process.
      sharedPreferences.edit().putString("device_fallback_id", newId).apply();
      return newId;
    } catch (Throwable throwable) {
      return "android000001";
    } 
  }
  
  public static String getFallbackFingerprint(Context context) {
    if (context == null)
      return "a0b1c2d3e4f5a6b7c8d9e0f1a2b3c4d5"; 
    try {
      SharedPreferences sharedPreferences = context.getSharedPreferences("secure_kv", Context.MODE_PRIVATE);
      // normalizeHex turns a stored value with fewer than 32 hex characters into "", which
      // triggers regeneration.
      String storedFingerprint = normalizeHex(sharedPreferences.getString("device_fp_fallback", ""));
      if (!storedFingerprint.isEmpty())
        return storedFingerprint; 
      String seed = UUID.randomUUID().toString();
      // Hashing the UUID text yields 64 hex characters, well above normalizeHex's 32-character
      // minimum.
      String newFingerprint = normalizeHex(sha256Hex(seed.getBytes(StandardCharsets.UTF_8)));
      if (newFingerprint.isEmpty())
        newFingerprint = "a0b1c2d3e4f5a6b7c8d9e0f1a2b3c4d5"; 
      sharedPreferences.edit().putString("device_fp_fallback", newFingerprint).apply();
      return newFingerprint;
    } catch (Throwable throwable) {
      return "a0b1c2d3e4f5a6b7c8d9e0f1a2b3c4d5";
    } 
  }
  
  public static String getSettingsDeviceId(Context context) {
    try {
      if (context == null)
        return "android000001"; 
      String androidId = sanitizeId(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
      // ANDROID_ID is accepted only if at least 6 alphanumeric characters remain; otherwise the
      // persisted random id from getFallbackId is used.
      return androidId.isEmpty() ? getFallbackId(context) : androidId;
    } catch (Throwable throwable) {
      return getFallbackId(context);
    } 
  }
  
  /**
   * Tries the DRM hash, then the Build hash, then the persisted random hash, returning the first
   * non-empty one; failures in the first two are swallowed so the chain always continues.
   */
  public static String getStableDeviceId(Context context) {
    try {
      String drmId = getDrmId();
      if (!drmId.isEmpty())
        return drmId; 
    } catch (Throwable throwable) {}
    try {
      String fingerprint = hardwareFingerprint(context);
      if (!fingerprint.isEmpty())
        return fingerprint; 
    } catch (Throwable throwable) {}
    return getFallbackFingerprint(context);
  }
  
  public static String getDrmId() {
    MediaDrm mediaDrm = null;
    try {
      mediaDrm = new MediaDrm(DRM_SCHEME_UUID);
      // A null or empty property array makes sha256Hex return "", which getStableDeviceId treats
      // as "try the next source".
      byte[] deviceUniqueId = mediaDrm.getPropertyByteArray("deviceUniqueId");
      String hash = sha256Hex(deviceUniqueId);
      try {
        // The handle is released before returning, and a failed release is ignored so the computed
        // hash is still returned.
        mediaDrm.release();
      } catch (Throwable throwable) {}
      return hash;
    } catch (Throwable throwable) {
      if (mediaDrm != null)
        try {
          mediaDrm.release();
        } catch (Throwable throwable1) {} 
      return "";
    } 
  }
  
  /**
   * Sanitizes each value and joins the non-empty ones with '|'; for example {"a", null, "b c"}
   * gives "a|bc".
   */
  public static String joinSanitized(String[] values) {
    if (values == null || values.length == 0)
      return ""; 
    StringBuilder stringBuilder = new StringBuilder();
    for (String value : values) {
      String token = sanitizeToken(value);
      if (!token.isEmpty()) {
        if (stringBuilder.length() > 0)
          stringBuilder.append('|'); 
        stringBuilder.append(token);
      } 
    } 
    return stringBuilder.toString();
  }
  
  public static String normalizeHex(String value) {
    if (value == null)
      return ""; 
    // Lowercases the input and keeps only 0-9 and a-f; for example " AB:CD " becomes "abcd", which
    // is then rejected because it is under 32 characters. Results longer than 64 characters are
    // cut to 64.
    String hex = value.trim().toLowerCase(Locale.ROOT).replaceAll("[^a-f0-9]", "");
    if (hex.length() > 64)
      hex = hex.substring(0, 64); 
    return (hex.length() < 32) ? "" : hex;
  }
  
  public static String sanitizeId(String value) {
    if (value == null)
      return ""; 
    // Keeps only ASCII letters and digits; for example "ab-12 34" becomes "ab1234", exactly 6
    // characters, so it is kept.
    String id = value.trim().replaceAll("[^a-zA-Z0-9]", "");
    if (id.length() > 64)
      id = id.substring(0, 64); 
    return (id.length() < 6) ? "" : id;
  }
  
  public static String sanitizeToken(String value) {
    if (value == null)
      return ""; 
    // Keeps letters, digits, '.', '_' and '-'. There is no minimum length, so this can return "".
    String token = value.trim().replaceAll("[^a-zA-Z0-9._\\-]", "");
    if (token.length() > 128)
      token = token.substring(0, 128); 
    return token;
  }
  
  public static String sha256Hex(byte[] data) {
    if (data == null || data.length == 0)
      return ""; 
    try {
      MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
      byte[] digest = messageDigest.digest(data);
      StringBuilder stringBuilder = new StringBuilder(digest.length * 2);
      for (byte value : digest) {
        // Masking with 0xFF makes the byte non-negative; byte -1 gives "ff", and byte 10 gives
        // "a", which the next step pads to "0a".
        String hex = Integer.toHexString(value & 0xFF);
        if (hex.length() == 1)
          stringBuilder.append('0'); 
        stringBuilder.append(hex);
      } 
      // A SHA-256 digest is 32 bytes, or 64 hex characters, so normalizeHex leaves it unchanged.
      return normalizeHex(stringBuilder.toString());
    } catch (Throwable throwable) {
      return "";
    } 
  }
}
