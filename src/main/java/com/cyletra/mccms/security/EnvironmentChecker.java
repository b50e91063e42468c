package com.cyletra.mccms.security;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.ProxyInfo;
import android.os.Build;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Each check returns the first matching finding. A finding carries a code, a label and detail.
 * When nothing matches, the check returns CheckResult.blocked().
 */
public abstract class EnvironmentChecker {
  public static final String[] MULTI_OPEN_PACKAGES = new String[] { 
      "com.excelliance.dualaid", "com.excean.gspace", "com.lbe.parallel", "com.parallel.space", "com.parallel.space.lite", "com.qihoo.magic", "com.bly.dkplat", "com.dual.dualgenius", "com.jiubang.commerce.gomultiple", "com.cloneapp.parallelspace.dualspace" };
  
  public static final String[] ROOT_PACKAGES = new String[] { "com.topjohnwu.magisk", "com.topjohnwu.magisk.alpha", "me.weishu.kernelsu", "com.rifsxd.ksunext" };
  
  public static final String[] HOOK_PACKAGES = new String[] { "de.robv.android.xposed.installer", "org.lsposed.manager", "io.github.vvb2060.magisk", "io.va.exposed", "com.saurik.substrate" };
  
  public static final String[] CAPTURE_PACKAGES = new String[] { "com.guoshi.httpcanary", "com.minhui.networkcapture", "app.greyshirts.sslcapture", "com.emanuelef.remote_capture", "eu.faircode.netguard" };
  
  public static final String[] ROOT_PATHS = new String[] { "/system/bin/su", "/system/xbin/su", "/sbin/su", "/su/bin/su", "/system/bin/.ext/su", "/system/usr/we-need-root/su", "/data/local/xbin/su", "/data/local/bin/su", "/data/local/su", "/system/app/Superuser.apk", 
      "/system/app/Magisk.apk", "/sbin/.magisk", "/data/adb/magisk", "/data/adb/ksu" };
  
  public static final String[] VIRTUAL_PATHS = new String[] { "/data/user/999", "/data/user_de/999", "/storage/emulated/999", "/storage/emulated/999/Android", "/data/data/com.lbe.parallel", "/data/data/com.excelliance.dualaid", "/data/data/com.parallel.space" };
  
  public static final String[] EMULATOR_PATHS = new String[] { "/dev/socket/qemud", "/dev/qemu_pipe", "/system/lib/libc_malloc_debug_qemu.so", "/sys/qemu_trace", "/system/bin/ttVM-prop", "/system/bin/microvirt-prop" };
  
  public static final Set<String> FRUIT_KEYWORDS = new HashSet<>(Arrays.asList("apple", "iphone", "ipad", "ios"));
  
  /**
   * Matching is case-insensitive and by substring, over the whole input.
   */
  public static boolean containsAny(String paramString, String... paramVarArgs) {
    paramString = normalizeLower(paramString);
    if (paramString.isEmpty() || paramVarArgs == null)
      return false; 
    for (String str : paramVarArgs) {
      if (!TextUtils.isEmpty(str) && paramString.contains(str.toLowerCase(Locale.ROOT)))
        return true; 
    } 
    return false;
  }
  
  /**
   * Returns the first result whose isAllowed() is true, so earlier checks take precedence:
   * integrity, hooks, root, proxy, emulator, multi-open, then device info. An exception anywhere
   * yields the "security_unknown" result.
   */
  public static CheckResult checkEnvironment(Context paramContext) {
    try {
      CheckResult checkResult = checkAppIntegrity(paramContext);
      if (checkResult.isAllowed())
        return checkResult; 
      checkResult = checkHookFramework(paramContext);
      if (checkResult.isAllowed())
        return checkResult; 
      checkResult = checkRoot(paramContext);
      if (checkResult.isAllowed())
        return checkResult; 
      checkResult = checkProxy(paramContext);
      if (checkResult.isAllowed())
        return checkResult; 
      checkResult = checkEmulator(paramContext);
      if (checkResult.isAllowed())
        return checkResult; 
      checkResult = checkMultiOpen(paramContext);
      if (checkResult.isAllowed())
        return checkResult; 
      checkResult = checkDeviceInfo();
      if (checkResult.isAllowed())
        return checkResult; 
      return CheckResult.blocked();
    } catch (Throwable throwable) {
      return CheckResult.success("security_unknown", "\u68c0\u6d4b\u5230\u8bbe\u5907\u73af\u5883\u5f02\u5e38", describeError(throwable));
    } 
  }
  
  /**
   * Flags three cases: an Apple keyword in brand, manufacturer or model; brand and manufacturer
   * mapping to different known vendors; or any of the three fields being empty.
   */
  public static CheckResult checkDeviceInfo() {
    String str = normalizeLower(Build.BRAND);
    String str1 = normalizeLower(Build.MANUFACTURER);
    String str2 = normalizeLower(Build.MODEL);
    if (isAppleDevice(str) || isAppleDevice(str1) || isAppleDevice(str2))
      return CheckResult.success("info_apple", "\u8bbe\u5907\u4fe1\u606f\u5f02\u5e38", describeDevice()); 
    String str3 = vendorOf(str);
    String str4 = vendorOf(str1);
    // Both sides must map to a known vendor. "redmi" and "xiaomi" both give "xiaomi" and pass, and
    // an unknown brand never mismatches.
    if (!str3.isEmpty() && !str4.isEmpty() && !str3.equals(str4))
      return CheckResult.success("info_vendor", "\u8bbe\u5907\u4fe1\u606f\u5f02\u5e38", describeDevice()); 
    return (str.isEmpty() || str1.isEmpty() || str2.isEmpty()) ? CheckResult.success("info_empty", "\u8bbe\u5907\u4fe1\u606f\u5f02\u5e38", describeDevice()) : CheckResult.blocked();
  }
  
  /**
   * JVM proxy properties are checked first, then the system default proxy, then installed capture
   * apps. The port may appear empty in the detail.
   */
  public static CheckResult checkProxy(Context paramContext) {
    String str2 = System.getProperty("http.proxyHost");
    String str1 = System.getProperty("http.proxyPort");
    str2 = truncateValue(str2);
    str1 = truncateValue(str1);
    if (!str2.isEmpty())
      return CheckResult.success("proxy_http", "\u68c0\u6d4b\u5230\u6293\u5305\u73af\u5883", "proxy=" + str2 + ":" + str1); 
    try {
      ConnectivityManager connectivityManager;
      if (paramContext == null) {
        connectivityManager = null;
      } else {
        connectivityManager = (ConnectivityManager)paramContext.getSystemService("connectivity");
      } 
      if (connectivityManager != null) {
        ProxyInfo proxyInfo = connectivityManager.getDefaultProxy();
        if (proxyInfo != null && !TextUtils.isEmpty(proxyInfo.getHost()))
          return CheckResult.success("proxy_net", "\u68c0\u6d4b\u5230\u6293\u5305\u73af\u5883", "proxy=" + truncateValue(proxyInfo.getHost()) + ":" + proxyInfo.getPort()); 
      } 
    } catch (Throwable throwable) {}
    String str3 = firstInstalledPackage(paramContext, CAPTURE_PACKAGES);
    // Only this finding carries an extra user-facing message naming the package.
    return !str3.isEmpty() ? CheckResult.successWithMessage("capture_pkg", "\u68c0\u6d4b\u5230\u6293\u5305\u73af\u5883", str3, "检测到抓包软件包名：" + str3 + "，请关闭或卸载后重试。") : CheckResult.blocked();
  }
  
  public static CheckResult checkEmulator(Context paramContext) {
    String str1 = describeDevice();
    // Matched against the describeDevice string, so a keyword in any field counts. For example a
    // FINGERPRINT starting with "generic/" matches.
    if (containsAny(str1, new String[] { 
          "generic", "qemu", "vbox", "goldfish", "ranchu", "genymotion", "emulator", "bluestacks", "nox", "microvirt", 
          "ttvm" }))
      return CheckResult.success("emulator_build", "\u68c0\u6d4b\u4e3a\u6a21\u62df\u5668", str1); 
    // getSystemProperty returns "" when the property is unreadable, so only an explicit "1"
    // counts.
    if ("1".equals(getSystemProperty("ro.kernel.qemu")))
      return CheckResult.success("emulator_prop", "\u68c0\u6d4b\u4e3a\u6a21\u62df\u5668", "ro.kernel.qemu=1"); 
    String str2 = firstExistingPath(EMULATOR_PATHS);
    if (!str2.isEmpty())
      return CheckResult.success("emulator_path", "\u68c0\u6d4b\u4e3a\u6a21\u62df\u5668", str2); 
    String str3 = findVirtualDisk();
    if (!str3.isEmpty())
      return CheckResult.success("emulator_disk", "\u68c0\u6d4b\u4e3a\u6a21\u62df\u5668", str3); 
    return CheckResult.blocked();
  }
  
  public static CheckResult checkHookFramework(Context paramContext) {
    // Order decides which finding is reported: debugger, then Frida, then Xposed.
    return DebuggerDetector.isDebuggerAttached() ? CheckResult.success("debugger", "\u68c0\u6d4b\u5230\u8c03\u8bd5\u5668", describeDevice()) : (
      isFridaRunning() ? CheckResult.success("frida", "\u68c0\u6d4b\u5230Frida", describeDevice()) : (
      
      isXposedPresent(paramContext) ? CheckResult.success("xposed", "\u68c0\u6d4b\u5230Xposed", describeDevice()) : CheckResult.blocked()));
  }
  
  public static CheckResult checkMultiOpen(Context paramContext) {
    String str = firstInstalledPackage(paramContext, MULTI_OPEN_PACKAGES);
    // Reported through CheckResult.denied, unlike the other checks, which use success.
    return !str.isEmpty() ? CheckResult.denied("multi_pkg", "\u68c0\u6d4b\u4e3a\u591a\u5f00\u73af\u5883", str) : CheckResult.blocked();
  }
  
  /**
   * Checks run in order: su and Magisk paths, root manager packages, test-keys build tags, then
   * system properties.
   */
  public static CheckResult checkRoot(Context paramContext) {
    String str2 = firstExistingPath(ROOT_PATHS);
    if (!str2.isEmpty()) {
      String str3 = "检测为ROOT";
      if (str2.toLowerCase(Locale.ROOT).contains("magisk"))
        str3 = "检测为Magisk"; 
      return CheckResult.success("root_path", str3, str2);
    } 
    String str1 = firstInstalledPackage(paramContext, ROOT_PACKAGES);
    if (!str1.isEmpty()) {
      String str = "检测为ROOT";
      // This match is case-sensitive, unlike the path check above. Package names in ROOT_PACKAGES
      // are lowercase.
      if (str1.contains("magisk"))
        str = "检测为Magisk"; 
      return CheckResult.success("root_pkg", str, str1);
    } 
    str1 = Build.TAGS;
    if (truncateValue(str1).toLowerCase(Locale.ROOT).contains("test-keys"))
      return CheckResult.success("root_tags", "检测为ROOT", "tags=" + truncateValue(str1)); 
    str2 = getSystemProperty("ro.secure");
    String str4 = getSystemProperty("ro.debuggable");
    // Missing properties read as "", so only ro.secure=0 or ro.debuggable=1 trigger this.
    return ("0".equals(str2) || "1".equals(str4)) ? CheckResult.success("root_prop", "检测为ROOT", "ro.secure=" + str2 + ", ro.debuggable=" + str4) : CheckResult.blocked();
  }
  
  /**
   * Checks run in order: package name, signature, resources, then install path. A sourceDir
   * containing "/virtual/" or "/parallel/" is reported.
   */
  public static CheckResult checkAppIntegrity(Context paramContext) {
    if (!PackageVerifier.isExpectedPackage(paramContext, "example.vendor.client")) {
      String actual = (paramContext != null) ? paramContext.getPackageName() : "";
      return CheckResult.success("tamper_pkg", "应用完整性异常", "package=" + truncateValue("example.vendor.client") + ", actual=" + 
          truncateValue(actual));
    } 
    if (!PackageVerifier.isSignatureValid(paramContext, "")) {
      String sign = PackageVerifier.getSignature(paramContext);
      return CheckResult.success("tamper_sign", "应用完整性异常", "sign=" + truncateValue(sign));
    } 
    if (!ResourceVerifier.isIntact(paramContext))
      return CheckResult.success("tamper_res", "应用完整性异常", "resource_guard=false"); 
    String str = "";
    if (paramContext != null && paramContext.getApplicationInfo() != null)
      str = truncateValue(paramContext.getApplicationInfo().sourceDir); 
    boolean bool = str.contains("/virtual/");
    if (!bool && !str.contains("/parallel/"))
      return CheckResult.blocked(); 
    return CheckResult.success("tamper_path", "应用完整性异常", "sourceDir=" + str);
  }
  
  /**
   * Returns the first path in array order that exists. Per-path exceptions are ignored, so
   * unreadable paths count as absent.
   */
  public static String firstExistingPath(String[] paramArrayOfString) {
    if (paramArrayOfString == null)
      return ""; 
    for (String str : paramArrayOfString) {
      try {
        boolean bool = TextUtils.isEmpty(str);
        if (!bool && (new File(str)).exists())
          return str; 
      } catch (Throwable throwable) {}
    } 
    return "";
  }
  
  /**
   * getPackageInfo throws for packages that are not installed. Any throwable is therefore read as
   * "absent", and the scan continues.
   */
  public static String firstInstalledPackage(Context paramContext, String[] paramArrayOfString) {
    if (paramContext == null || paramArrayOfString == null || paramArrayOfString.length == 0)
      return ""; 
    PackageManager packageManager = paramContext.getPackageManager();
    if (packageManager == null)
      return ""; 
    for (String str : paramArrayOfString) {
      if (TextUtils.isEmpty(str))
        continue; 
      try {
        packageManager.getPackageInfo(str, 0);
        return str;
      } catch (Throwable throwable) {}
    } 
    return "";
  }
  
  /**
   * Reads properties through reflection on android.os.SystemProperties. Returns "" on any failure
   * and trims a found value.
   */
  public static String getSystemProperty(String paramString) {
    String str = "";
    try {
      Object object = Class.forName("android.os.SystemProperties")
        .getMethod("get", new Class[] { String.class }).invoke(null, new Object[] { paramString });
      if (object != null)
        str = String.valueOf(object).trim(); 
    } catch (Throwable throwable) {}
    return str;
  }
  
  public static boolean isAppleDevice(String paramString) {
    String str = normalizeLower(paramString);
    for (String str1 : FRUIT_KEYWORDS) {
      if (str.contains(str1))
        return true; 
    } 
    return false;
  }
  
  /**
   * Each port probe waits up to 120 ms. With three ports closed, this adds roughly 360 ms at
   * worst. A successful connect counts as detection.
   */
  public static boolean isFridaRunning() {
    String str = readProcMaps();
    if (containsAny(str, new String[] { "frida", "gum-js-loop", "gadget" }))
      return true; 
    // local ports of common instrumentation servers
    int[] arrayOfInt = { 27042, 27043, 23946 };
    for (byte b = 0; b < 3; b++) {
      int i = arrayOfInt[b];
      Socket socket = null;
      try {
        socket = new Socket();
        socket.connect(new InetSocketAddress("127.0.0.1", i), 120);
      } catch (Throwable throwable1) {
        if (socket != null)
          try {
            socket.close();
          } catch (Throwable throwable2) {} 
        continue;
      } 
      try {
        socket.close();
      } catch (Throwable throwable2) {}
      return true;
    } 
    return false;
  }
  
  public static boolean isXposedPresent(Context paramContext) {
    String str1 = readProcMaps();
    if (containsAny(str1, new String[] { "xposed", "lsposed", "zygisk" }))
      return true; 
    // If the XposedBridge class loads, the check succeeds at once. Otherwise the current stack
    // trace and known packages are checked.
    try {
      Class.forName("de.robv.android.xposed.XposedBridge");
      return true;
    } catch (Throwable throwable) {
      try {
        StackTraceElement[] arrayOfStackTraceElement = (new Throwable()).getStackTrace();
        for (StackTraceElement stackTraceElement : arrayOfStackTraceElement) {
          String str = (stackTraceElement == null) ? "" : String.valueOf(stackTraceElement.getClassName()).toLowerCase(Locale.ROOT);
          if (str.contains("xposed"))
            return true; 
        } 
      } catch (Throwable throwable1) {}
      String str2 = firstInstalledPackage(paramContext, HOOK_PACKAGES);
      return !str2.isEmpty();
    } 
  }
  
  public static String normalizeLower(String paramString) {
    if (paramString == null)
      return ""; 
    return paramString.trim().toLowerCase(Locale.ROOT);
  }
  
  /**
   * Empty fields are omitted and insertion order is kept, for example "brand=x, model=y".
   */
  public static String describeDevice() {
    LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<String, String>();
    linkedHashMap.put("brand", truncateValue(Build.BRAND));
    linkedHashMap.put("manufacturer", truncateValue(Build.MANUFACTURER));
    linkedHashMap.put("model", truncateValue(Build.MODEL));
    linkedHashMap.put("product", truncateValue(Build.PRODUCT));
    linkedHashMap.put("hardware", truncateValue(Build.HARDWARE));
    linkedHashMap.put("fingerprint", truncateValue(Build.FINGERPRINT));
    LinkedHashSet<String> linkedHashSet = new LinkedHashSet<String>();
    for (Map.Entry<String, String> entry2 : linkedHashMap.entrySet()) {
      if (!entry2.getValue().isEmpty())
        linkedHashSet.add(entry2.getKey() + "=" + entry2.getValue()); 
    } 
    return TextUtils.join(", ", linkedHashSet);
  }
  
  public static String findVirtualDisk() {
    // listFiles returns null when the directory is missing or unreadable, which is treated as "no
    // virtual disk".
    File[] arrayOfFile = (new File("/sys/class/block")).listFiles();
    if (arrayOfFile == null)
      return ""; 
    for (File file : arrayOfFile) {
      File modelFile = new File(file, "device/model");
      if (modelFile.isFile()) {
        String str1 = readFirstLine(modelFile);
        if (containsAny(str1, new String[] { "vbox", "virtual", "qemu", "virtio" }))
          return file.getName() + ":" + str1; 
      } 
    } 
    return "";
  }
  
  public static String readFirstLine(File paramFile) {
    if (paramFile != null && paramFile.isFile())
      try (BufferedReader bufferedReader = new BufferedReader(new FileReader(paramFile))) {
        String str = bufferedReader.readLine();
        return (str == null) ? "" : str.trim();
      } catch (Throwable throwable) {
        return "";
      }  
    return "";
  }
  
  public static String readProcMaps() {
    StringBuilder stringBuilder = new StringBuilder();
    // Reads only the first 80 lines and lowercases them. Read errors leave whatever was collected
    // so far.
    try (BufferedReader bufferedReader = new BufferedReader(new FileReader("/proc/self/maps"))) {
      byte b = 0;
      String str;
      while ((str = bufferedReader.readLine()) != null && b < 80) {
        stringBuilder.append(str).append('\n');
        b++;
      } 
    } catch (Throwable throwable) {}
    return stringBuilder.toString().toLowerCase(Locale.ROOT);
  }
  
  public static String truncateValue(String paramString) {
    if (paramString == null)
      return ""; 
    // Newlines are flattened so values fit on one detail line.
    paramString = paramString.trim().replace('\n', ' ').replace('\r', ' ');
    return (paramString.length() > 240) ? paramString.substring(0, 240) : paramString;
  }
  
  public static String describeError(Throwable paramThrowable) {
    if (paramThrowable == null)
      return ""; 
    String str = paramThrowable.getMessage();
    // Blank messages fall back to the exception's simple class name, so the detail is never empty
    // for a non-null throwable.
    return (str == null || str.trim().isEmpty()) ? paramThrowable.getClass().getSimpleName() : truncateValue(str);
  }
  
  /**
   * The first matching group wins, so "honor" maps to "huawei" and "oneplus" to "oppo". "moto" is
   * a substring match.
   */
  public static String vendorOf(String paramString) {
    String str = normalizeLower(paramString);
    if (containsAny(str, new String[] { "xiaomi", "redmi", "miui", "poco" }))
      return "xiaomi"; 
    if (containsAny(str, new String[] { "huawei", "honor" }))
      return "huawei"; 
    if (containsAny(str, new String[] { "oppo", "realme", "oneplus" }))
      return "oppo"; 
    if (containsAny(str, new String[] { "vivo", "iqoo" }))
      return "vivo"; 
    if (containsAny(str, new String[] { "samsung" }))
      return "samsung"; 
    if (containsAny(str, new String[] { "google", "pixel" }))
      return "google"; 
    if (containsAny(str, new String[] { "meizu" }))
      return "meizu"; 
    if (containsAny(str, new String[] { "lenovo", "motorola", "moto" }))
      return "lenovo"; 
    if (containsAny(str, new String[] { "sony" }))
      return "sony"; 
    return containsAny(str, new String[] { "apple", "iphone", "ipad", "ios" }) ? "apple" : "";
  }
}
