/*
 * Immutable outcome of an environment check that carries two flags and four display strings. The
 * allowed flag says whether use may continue, and verified says whether a check produced the
 * verdict. The blocked factory is the only one that sets verified to false. The constructor passes
 * every text through safeText and substitutes a fixed default notice when the message ends up
 * blank, so none of the stored strings is ever null.
 */
package com.cyletra.mccms.security;

public final class CheckResult {

    public final boolean allowed;
    public final boolean verified;
    public final String title;

    public final String subtitle;
    public final String extra;
    public final String message;

    public CheckResult(boolean allowed, boolean verified, String title, String subtitle, String extra, String message) {
        this.allowed = allowed;
        this.verified = verified;
        // Null becomes empty and surrounding whitespace is dropped, so a title of "  A  " is
        // stored as "A".
        this.title = safeText(title);
        this.subtitle = safeText(subtitle);
        this.extra = safeText(extra);
        String safeMessage = safeText(message);
        // A null, empty or whitespace-only message falls back to the default notice.
        if (safeMessage.isEmpty()) {
            safeMessage = "当前设备环境存在异常，暂时无法继续使用。请更换正常设备环境后重试。";
        }
        this.message = safeMessage;
    }

    public static CheckResult success(String title, String subtitle, String extra) {
        return new CheckResult(true, true, title, subtitle, extra, "当前设备环境存在异常，暂时无法继续使用。请更换正常设备环境后重试。");
    }

    /**
     * Unlike success, this keeps the caller's message unless it is blank.
     */
    public static CheckResult successWithMessage(String title, String subtitle, String extra, String message) {
        return new CheckResult(true, true, title, subtitle, extra, message);
    }

    public static CheckResult denied(String title, String subtitle, String extra) {
        return new CheckResult(false, true, title, subtitle, extra, "当前设备环境存在异常，暂时无法继续使用。请更换正常设备环境后重试。");
    }

    public static CheckResult blocked() {
        return new CheckResult(false, false, "", "", "", "当前设备环境存在异常，暂时无法继续使用。请更换正常设备环境后重试。");
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getTitle() {
        return title;
    }

    public String getExtra() {
        return extra;
    }

    public String getMessage() {
        return message;
    }

    private static String safeText(String value) {
        return value == null ? "" : value.trim();
    }

    public boolean isAllowed() {
        return allowed;
    }

    public boolean isVerified() {
        return verified;
    }
}
