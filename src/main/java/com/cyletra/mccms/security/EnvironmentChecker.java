/*
 * Inspects the running app and device for integrity mismatches, debuggers and hooking, root,
 * proxies or capture apps, emulation, app cloning and inconsistent build data. Each check returns
 * a CheckResult with a code, a title and a detail string. checkEnvironment runs the checks in a
 * fixed order and returns the first result whose isAllowed() is true, otherwise
 * CheckResult.blocked(). The checks share probes: file existence over path lists,
 * installed-package lookups through PackageManager, reflective system-property reads and the first
 * lines of /proc/self/maps. Details pass through truncateValue, so they are single-line and at
 * most 240 characters.
 */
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

public abstract class EnvironmentChecker {
  /**
   * Array order matters because firstInstalledPackage reports only the first installed name found.
   */
  public static final String[] MULTI_OPEN_PACKAGES = new String[] { 
      "com.excelliance.dualaid", "com.excean.gspace", "com.lbe.parallel", "com.parallel.space", "com.parallel.space.lite", "com.qihoo.magic", "com.bly.dkplat", "com.dual.dualgenius", "com.jiubang.commerce.gomultiple", "com.cloneapp.parallelspace.dualspace" };
  
  /**
   * Probed by checkRoot only after no path in ROOT_PATHS exists.
   */
  public static final String[] ROOT_PACKAGES = new String[] { "com.topjohnwu.magisk", "com.topjohnwu.magisk.alpha", "me.weishu.kernelsu", "com.rifsxd.ksunext" };
  
  /**
   * Probed only after the maps scan, the class lookup and the stack scan in isXposedPresent find
   * nothing.
   */
  public static final String[] HOOK_PACKAGES = new String[] { "de.robv.android.xposed.installer", "org.lsposed.manager", "io.github.vvb2060.magisk", "io.va.exposed", "com.saurik.substrate" };
  
  /**
   * Probed last in checkProxy, after both proxy settings come back empty.
   */
  public static final String[] CAPTURE_PACKAGES = new String[] { "com.guoshi.httpcanary", "com.minhui.networkcapture", "app.greyshirts.sslcapture", "com.emanuelef.remote_capture", "eu.faircode.netguard" };
  
  /**
   * The first existing path is reported. A path containing "magisk" in any letter case selects the
   * alternate title in checkRoot.
   */
  public static final String[] ROOT_PATHS = new String[] { "/system/bin/su", "/system/xbin/su", "/sbin/su", "/su/bin/su", "/system/bin/.ext/su", "/system/usr/we-need-root/su", "/data/local/xbin/su", "/data/local/bin/su", "/data/local/su", "/system/app/Superuser.apk", 
      "/system/app/Magisk.apk", "/sbin/.magisk", "/data/adb/magisk", "/data/adb/ksu" };
  
  public static final String[] VIRTUAL_PATHS = new String[] { "/data/user/999", "/data/user_de/999", "/storage/emulated/999", "/storage/emulated/999/Android", "/data/data/com.lbe.parallel", "/data/data/com.excelliance.dualaid", "/data/data/com.parallel.space" };
  
  /**
   * checkEmulator checks these only after the build-string and ro.kernel.qemu tests find nothing.
   */
  public static final String[] EMULATOR_PATHS = new String[] { "/dev/socket/qemud", "/dev/qemu_pipe", "/system/lib/libc_malloc_debug_qemu.so", "/sys/qemu_trace", "/system/bin/ttVM-prop", "/system/bin/microvirt-prop" };
  
  /**
   * Lowercase keywords that isAppleDevice looks for as substrings of the lowercased brand,
   * manufacturer and model.
   */
  public static final Set<String> FRUIT_KEYWORDS = new HashSet<>(Arrays.asList("apple", "iphone", "ipad", "ios"));
  
  /**
   * Matching is case-insensitive and by substring, over the whole input.
   */
  public static boolean containsAny(String text, String... keywords) {
    // The text is trimmed as well as lowercased. A null or empty text, or a null keyword array,
    // gives false, and empty keywords are skipped.
    text = normalizeLower(text);
    if (text.isEmpty() || keywords == null)
      return false; 
    for (String keyword : keywords) {
      if (!TextUtils.isEmpty(keyword) && text.contains(keyword.toLowerCase(Locale.ROOT)))
        return true; 
    } 
    return false;
  }
  
  /**
   * The first check to report wins, so an earlier detection hides any later one; integrity is
   * checked first and build consistency last.
   */
  public static CheckResult checkEnvironment(Context context) {
    try {
      CheckResult checkResult = checkAppIntegrity(context);
      if (checkResult.isAllowed())
        return checkResult; 
      checkResult = checkHookFramework(context);
      if (checkResult.isAllowed())
        return checkResult; 
      checkResult = checkRoot(context);
      if (checkResult.isAllowed())
        return checkResult; 
      checkResult = checkProxy(context);
      if (checkResult.isAllowed())
        return checkResult; 
      checkResult = checkEmulator(context);
      if (checkResult.isAllowed())
        return checkResult; 
      checkResult = checkMultiOpen(context);
      if (checkResult.isAllowed())
        return checkResult; 
      checkResult = checkDeviceInfo();
      if (checkResult.isAllowed())
        return checkResult; 
      return CheckResult.blocked();
    } catch (Throwable throwable) {
      // An exception thrown by any check is reported as code "security_unknown", with the
      // exception message or class name as the detail.
      return CheckResult.success("security_unknown", "\u68c0\u6d4b\u5230\u8bbe\u5907\u73af\u5883\u5f02\u5e38", describeError(throwable));
    } 
  }
  
  /**
   * Reports, in order: a brand, manufacturer or model naming the fruit keywords; two recognised
   * but different vendors; then any of the three fields being empty.
   */
  public static CheckResult checkDeviceInfo() {
    String brand = normalizeLower(Build.BRAND);
    String manufacturer = normalizeLower(Build.MANUFACTURER);
    String model = normalizeLower(Build.MODEL);
    if (isAppleDevice(brand) || isAppleDevice(manufacturer) || isAppleDevice(model))
      return CheckResult.success("info_apple", "\u8bbe\u5907\u4fe1\u606f\u5f02\u5e38", describeDevice()); 
    String brandVendor = vendorOf(brand);
    String manufacturerVendor = vendorOf(manufacturer);
    // A mismatch needs both fields to map to a vendor. Brand "redmi" with manufacturer "samsung"
    // gives xiaomi versus samsung and is reported, while "redmi" with "xiaomi" maps both to xiaomi
    // and passes.
    if (!brandVendor.isEmpty() && !manufacturerVendor.isEmpty() && !brandVendor.equals(manufacturerVendor))
      return CheckResult.success("info_vendor", "\u8bbe\u5907\u4fe1\u606f\u5f02\u5e38", describeDevice()); 
    return (brand.isEmpty() || manufacturer.isEmpty() || model.isEmpty()) ? CheckResult.success("info_empty", "\u8bbe\u5907\u4fe1\u606f\u5f02\u5e38", describeDevice()) : CheckResult.blocked();
  }
  
  /**
   * Checks the JVM http.proxyHost property, then the system default proxy, then the installed
   * capture packages, and returns at the first hit.
   */
  public static CheckResult checkProxy(Context context) {
    String proxyHost = truncateValue(System.getProperty("http.proxyHost"));
    String proxyPort = truncateValue(System.getProperty("http.proxyPort"));
    // Only the host decides; if the port property is unset, the detail ends in an empty port, as
    // in "proxy=host:".
    if (!proxyHost.isEmpty())
      return CheckResult.success("proxy_http", "\u68c0\u6d4b\u5230\u6293\u5305\u73af\u5883", "proxy=" + proxyHost + ":" + proxyPort); 
    try {
      ConnectivityManager connectivityManager;
      if (context == null) {
        connectivityManager = null;
      } else {
        connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
      } 
      if (connectivityManager != null) {
        ProxyInfo proxyInfo = connectivityManager.getDefaultProxy();
        if (proxyInfo != null && !TextUtils.isEmpty(proxyInfo.getHost()))
          return CheckResult.success("proxy_net", "\u68c0\u6d4b\u5230\u6293\u5305\u73af\u5883", "proxy=" + truncateValue(proxyInfo.getHost()) + ":" + proxyInfo.getPort()); 
      } 
    } catch (Throwable throwable) {}
    String capturePackage = firstInstalledPackage(context, CAPTURE_PACKAGES);
    return !capturePackage.isEmpty() ? CheckResult.successWithMessage("capture_pkg", "\u68c0\u6d4b\u5230\u6293\u5305\u73af\u5883", capturePackage, "检测到抓包软件包名：" + capturePackage + "，请关闭或卸载后重试。") : CheckResult.blocked();
  }
  
  /**
   * Checks the build description keywords, then ro.kernel.qemu, then emulator paths, then
   * block-device model names, and returns at the first hit.
   */
  public static CheckResult checkEmulator(Context context) {
    String device = describeDevice();
    // The keywords are matched against the whole "key=value, ..." text from describeDevice, so a
    // hit in any field counts, including the fingerprint.
    if (containsAny(device,
          "generic", "qemu", "vbox", "goldfish", "ranchu", "genymotion", "emulator", "bluestacks", "nox", "microvirt", 
          "ttvm"))
      return CheckResult.success("emulator_build", "\u68c0\u6d4b\u4e3a\u6a21\u62df\u5668", device); 
    // getSystemProperty returns "" when the property is missing or unreadable, so only an exact
    // "1" triggers this.
    if ("1".equals(getSystemProperty("ro.kernel.qemu")))
      return CheckResult.success("emulator_prop", "\u68c0\u6d4b\u4e3a\u6a21\u62df\u5668", "ro.kernel.qemu=1"); 
    String emulatorPath = firstExistingPath(EMULATOR_PATHS);
    if (!emulatorPath.isEmpty())
      return CheckResult.success("emulator_path", "\u68c0\u6d4b\u4e3a\u6a21\u62df\u5668", emulatorPath); 
    String virtualDisk = findVirtualDisk();
    if (!virtualDisk.isEmpty())
      return CheckResult.success("emulator_disk", "\u68c0\u6d4b\u4e3a\u6a21\u62df\u5668", virtualDisk); 
    return CheckResult.blocked();
  }
  
  /**
   * The probes run in order, debugger, then instrumentation, then hooking, and evaluation stops at
   * the first true one.
   */
  public static CheckResult checkHookFramework(Context context) {
    return DebuggerDetector.isDebuggerAttached() ? CheckResult.success("debugger", "\u68c0\u6d4b\u5230\u8c03\u8bd5\u5668", describeDevice()) : (
      isFridaRunning() ? CheckResult.success("frida", "\u68c0\u6d4b\u5230Frida", describeDevice()) : (
      
      isXposedPresent(context) ? CheckResult.success("xposed", "\u68c0\u6d4b\u5230Xposed", describeDevice()) : CheckResult.blocked()));
  }
  
  public static CheckResult checkMultiOpen(Context context) {
    String multiOpenPackage = firstInstalledPackage(context, MULTI_OPEN_PACKAGES);
    // Unlike the other checks, a hit here is built with CheckResult.denied rather than success.
    return !multiOpenPackage.isEmpty() ? CheckResult.denied("multi_pkg", "\u68c0\u6d4b\u4e3a\u591a\u5f00\u73af\u5883", multiOpenPackage) : CheckResult.blocked();
  }
  
  /**
   * Checks root paths, then root packages, then the Build.TAGS marker, then system properties, and
   * returns at the first hit.
   */
  public static CheckResult checkRoot(Context context) {
    String rootPath = firstExistingPath(ROOT_PATHS);
    if (!rootPath.isEmpty()) {
      String rootTitle = "检测为ROOT";
      if (rootPath.toLowerCase(Locale.ROOT).contains("magisk"))
        rootTitle = "检测为Magisk"; 
      return CheckResult.success("root_path", rootTitle, rootPath);
    } 
    String rootPackage = firstInstalledPackage(context, ROOT_PACKAGES);
    if (!rootPackage.isEmpty()) {
      String packageTitle = "检测为ROOT";
      if (rootPackage.contains("magisk"))
        packageTitle = "检测为Magisk"; 
      return CheckResult.success("root_pkg", packageTitle, rootPackage);
    } 
    String tags = Build.TAGS;
    // The tags are trimmed, lowercased and checked by substring, so "release-keys,test-keys" also
    // matches.
    if (truncateValue(tags).toLowerCase(Locale.ROOT).contains("test-keys"))
      return CheckResult.success("root_tags", "检测为ROOT", "tags=" + truncateValue(tags)); 
    String secure = getSystemProperty("ro.secure");
    String debuggable = getSystemProperty("ro.debuggable");
    // Missing properties read as "" and match neither test; a hit records both values, for example
    // "ro.secure=0, ro.debuggable=".
    return ("0".equals(secure) || "1".equals(debuggable)) ? CheckResult.success("root_prop", "检测为ROOT", "ro.secure=" + secure + ", ro.debuggable=" + debuggable) : CheckResult.blocked();
  }
  
  /**
   * Checks the package name, then the signature, then the resource check, then the install path,
   * and returns at the first failure.
   */
  public static CheckResult checkAppIntegrity(Context context) {
    if (!PackageVerifier.isExpectedPackage(context, "example.vendor.client")) {
      String actual = (context != null) ? context.getPackageName() : "";
      return CheckResult.success("tamper_pkg", "应用完整性异常", "package=" + truncateValue("example.vendor.client") + ", actual=" + 
          truncateValue(actual));
    } 
    if (!PackageVerifier.isSignatureValid(context, "")) {
      String sign = PackageVerifier.getSignature(context);
      return CheckResult.success("tamper_sign", "应用完整性异常", "sign=" + truncateValue(sign));
    } 
    if (!ResourceVerifier.isResourceIntact(context))
      return CheckResult.success("tamper_res", "应用完整性异常", "resource_guard=false"); 
    String sourceDir = "";
    if (context != null && context.getApplicationInfo() != null)
      sourceDir = truncateValue(context.getApplicationInfo().sourceDir); 
    // The path passes unless it contains "/virtual/" or "/parallel/". An empty path, such as with
    // a null context, therefore passes.
    if (!sourceDir.contains("/virtual/") && !sourceDir.contains("/parallel/"))
      return CheckResult.blocked(); 
    return CheckResult.success("tamper_path", "应用完整性异常", "sourceDir=" + sourceDir);
  }
  
  /**
   * Returns the first path in array order that exists. An exception on one path is ignored and the
   * scan moves on.
   */
  public static String firstExistingPath(String[] paths) {
    if (paths == null)
      return ""; 
    for (String path : paths) {
      try {
        if (!TextUtils.isEmpty(path) && new File(path).exists())
          return path; 
      } catch (Throwable throwable) {}
    } 
    return "";
  }
  
  public static String firstInstalledPackage(Context context, String[] packageNames) {
    if (context == null || packageNames == null || packageNames.length == 0)
      return ""; 
    PackageManager packageManager = context.getPackageManager();
    if (packageManager == null)
      return ""; 
    for (String packageName : packageNames) {
      if (TextUtils.isEmpty(packageName))
        continue; 
      try {
        // getPackageInfo throws when the package is absent; that is caught and the next name is
        // tried, so a returned name was resolvable.
        packageManager.getPackageInfo(packageName, 0);
        return packageName;
      } catch (Throwable throwable) {}
    } 
    return "";
  }
  
  public static String getSystemProperty(String key) {
    String value = "";
    try {
      // Calls SystemProperties.get(String) through reflection. Any failure leaves value as "", and
      // a non-null result is trimmed.
      Object result = Class.forName("android.os.SystemProperties")
        .getMethod("get", String.class).invoke(null, key);
      if (result != null)
        value = String.valueOf(result).trim(); 
    } catch (Throwable throwable) {}
    return value;
  }
  
  public static boolean isAppleDevice(String value) {
    String text = normalizeLower(value);
    for (String keyword : FRUIT_KEYWORDS) {
      if (text.contains(keyword))
        return true; 
    } 
    return false;
  }
  
  public static boolean isFridaRunning() {
    String maps = readProcMaps();
    // Only the first 80 lines of the maps file are searched, as read by readProcMaps.
    if (containsAny(maps, "frida", "gum-js-loop", "gadget"))
      return true; 
    // local ports of common instrumentation servers
    int[] ports = { 27042, 27043, 23946 };
    // Each attempt is a loopback TCP connect with a 120 ms timeout; the first connection that
    // succeeds counts as detection.
    for (int port : ports) {
      Socket socket = null;
      try {
        socket = new Socket();
        socket.connect(new InetSocketAddress("127.0.0.1", port), 120);
      } catch (Throwable throwable1) {
        // The socket is closed after a failed connect so it is not leaked before the next port is
        // tried.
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
  
  public static boolean isXposedPresent(Context context) {
    String maps = readProcMaps();
    if (containsAny(maps, "xposed", "lsposed", "zygisk"))
      return true; 
    try {
      // This succeeds only if the named class can be loaded in this process.
      Class.forName("de.robv.android.xposed.XposedBridge");
      return true;
    } catch (Throwable throwable) {
      try {
        // Walks the current call stack and treats any frame class name containing "xposed" in any
        // letter case as a sign of hooking.
        StackTraceElement[] stackTrace = new Throwable().getStackTrace();
        for (StackTraceElement stackTraceElement : stackTrace) {
          String className = (stackTraceElement == null) ? "" : String.valueOf(stackTraceElement.getClassName()).toLowerCase(Locale.ROOT);
          if (className.contains("xposed"))
            return true; 
        } 
      } catch (Throwable throwable1) {}
      // The package probe runs last, reached only when the class lookup failed and the stack scan
      // found nothing.
      String hookPackage = firstInstalledPackage(context, HOOK_PACKAGES);
      return !hookPackage.isEmpty();
    } 
  }
  
  public static String normalizeLower(String value) {
    if (value == null)
      return ""; 
    return value.trim().toLowerCase(Locale.ROOT);
  }
  
  /**
   * Builds an ordered "key=value" list joined by ", " and omits empty fields; for example
   * "brand=google, model=Pixel 7".
   */
  public static String describeDevice() {
    LinkedHashMap<String, String> fields = new LinkedHashMap<>();
    fields.put("brand", truncateValue(Build.BRAND));
    fields.put("manufacturer", truncateValue(Build.MANUFACTURER));
    fields.put("model", truncateValue(Build.MODEL));
    fields.put("product", truncateValue(Build.PRODUCT));
    fields.put("hardware", truncateValue(Build.HARDWARE));
    fields.put("fingerprint", truncateValue(Build.FINGERPRINT));
    LinkedHashSet<String> parts = new LinkedHashSet<>();
    for (Map.Entry<String, String> entry : fields.entrySet()) {
      if (!entry.getValue().isEmpty())
        parts.add(entry.getKey() + "=" + entry.getValue()); 
    } 
    return TextUtils.join(", ", parts);
  }
  
  public static String findVirtualDisk() {
    // listFiles returns null when the directory is missing or unreadable, which yields "".
    File[] blockDevices = new File("/sys/class/block").listFiles();
    if (blockDevices == null)
      return ""; 
    for (File file : blockDevices) {
      File modelFile = new File(file, "device/model");
      if (modelFile.isFile()) {
        String model = readFirstLine(modelFile);
        // A hit returns "deviceName:model" for the first block device whose first model line
        // contains a virtual-disk keyword.
        if (containsAny(model, "vbox", "virtual", "qemu", "virtio"))
          return file.getName() + ":" + model; 
      } 
    } 
    return "";
  }
  
  /**
   * Returns the trimmed first line, or "" when the file is missing, empty or unreadable.
   */
  public static String readFirstLine(File file) {
    if (file != null && file.isFile())
      try (BufferedReader bufferedReader = new BufferedReader(new FileReader(file))) {
        String line = bufferedReader.readLine();
        return (line == null) ? "" : line.trim();
      } catch (Throwable throwable) {
        return "";
      }  
    return "";
  }
  
  public static String readProcMaps() {
    StringBuilder stringBuilder = new StringBuilder();
    try (BufferedReader bufferedReader = new BufferedReader(new FileReader("/proc/self/maps"))) {
      int lineCount = 0;
      String line;
      // At most 80 lines are collected, so mappings further down the file are never seen. The text
      // is lowercased for the keyword checks.
      while ((line = bufferedReader.readLine()) != null && lineCount < 80) {
        stringBuilder.append(line).append('\n');
        lineCount++;
      } 
    } catch (Throwable throwable) {}
    return stringBuilder.toString().toLowerCase(Locale.ROOT);
  }
  
  public static String truncateValue(String value) {
    if (value == null)
      return ""; 
    // Line breaks become spaces so each detail stays on one line, and the result is cut to 240
    // characters.
    value = value.trim().replace('\n', ' ').replace('\r', ' ');
    return (value.length() > 240) ? value.substring(0, 240) : value;
  }
  
  public static String describeError(Throwable throwable) {
    if (throwable == null)
      return ""; 
    String message = throwable.getMessage();
    // Uses the exception's simple class name when there is no usable message.
    return (message == null || message.trim().isEmpty()) ? throwable.getClass().getSimpleName() : truncateValue(message);
  }
  
  /**
   * Returns the name of the first group with a matching keyword, in the listed order, or "" if
   * none matches; for example "oneplus" maps to "oppo", and "honor" maps to "huawei".
   */
  public static String vendorOf(String value) {
    String name = normalizeLower(value);
    if (containsAny(name, "xiaomi", "redmi", "miui", "poco"))
      return "xiaomi"; 
    if (containsAny(name, "huawei", "honor"))
      return "huawei"; 
    if (containsAny(name, "oppo", "realme", "oneplus"))
      return "oppo"; 
    if (containsAny(name, "vivo", "iqoo"))
      return "vivo"; 
    if (containsAny(name, "samsung"))
      return "samsung"; 
    if (containsAny(name, "google", "pixel"))
      return "google"; 
    if (containsAny(name, "meizu"))
      return "meizu"; 
    if (containsAny(name, "lenovo", "motorola", "moto"))
      return "lenovo"; 
    if (containsAny(name, "sony"))
      return "sony"; 
    return containsAny(name, "apple", "iphone", "ipad", "ios") ? "apple" : "";
  }
}
