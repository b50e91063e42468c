package com.cyletra.mccms.security;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public final class InputGuard {

    private InputGuard() {}

    private static final Set<String> IGNORE_KEYS = new HashSet<>(Arrays.asList(
            "content", "text", "msg", "comment",
            "previous_works",
            "carry_content", "carry_feasibility",
            "translate_works", "translate_links", "translate_note",
            "original_works"
    ));

    private static final int DEFAULT_MAX_LEN = 20000;

    public static boolean isParamsSafe(Map<String, String> params) {
        if (params == null || params.isEmpty()) return true;

        for (Map.Entry<String, String> e : params.entrySet()) {
            String key = e.getKey();
            if (key != null && IGNORE_KEYS.contains(key)) continue;

            String val = e.getValue();
            if (val == null || val.isEmpty()) continue;
            if (val.length() > DEFAULT_MAX_LEN) return false;
            if (val.indexOf('\u0000') >= 0) return false;
            if (isBad(val)) return false;
        }
        return true;
    }

    public static boolean isBad(String raw) {
        if (raw == null || raw.isEmpty()) return false;
        String v = raw.toLowerCase(Locale.ROOT);

        if (v.contains("<script")) return true;
        if (v.contains("javascript:")) return true;
        if (v.contains("$(") || v.indexOf('`') >= 0) return true;

        if (v.contains("union select")) return true;
        if (v.contains("sleep(") || v.contains("benchmark(") || v.contains("load_file(")) return true;
        if (v.contains("into outfile")) return true;
        if (v.contains("updatexml(") || v.contains("extractvalue(")) return true;

        if (v.contains("curl http") || v.contains("wget http")) return true;

        return false;
    }
}
