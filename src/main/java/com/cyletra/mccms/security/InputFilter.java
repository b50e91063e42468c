package com.cyletra.mccms.security;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public abstract class InputFilter {
  public static final Set<String> TEXT_FIELD_NAMES = new HashSet<>(Arrays.asList(new String[] { 
        "content", "text", "msg", "comment", "previous_works", "carry_content", "carry_feasibility", "translate_works", "translate_links", "translate_note", 
        "original_works" }));
  
  /**
   * A null or empty map passes. Keys in TEXT_FIELD_NAMES skip every check, including the length
   * limit. Null keys are checked.
   */
  public static boolean isSafePayload(Map<String, String> paramMap) {
    if (paramMap == null || paramMap.isEmpty())
      return true; 
    for (Map.Entry<String, String> entry : paramMap.entrySet()) {
      String str = (String)entry.getKey();
      if (str != null && TEXT_FIELD_NAMES.contains(str))
        continue; 
      str = (String)entry.getValue();
      if (str == null || str.isEmpty())
        continue; 
      // Values over 20000 chars, containing a NUL char, or matching looksLikeInjection reject the
      // whole map.
      if (str.length() > 20000)
        return false; 
      if (str.indexOf(0) >= 0)
        return false; 
      if (looksLikeInjection(str))
        return false; 
    } 
    return true;
  }
  
  public static boolean looksLikeInjection(String paramString) {
    if (paramString == null || paramString.isEmpty())
      return false; 
    paramString = paramString.toLowerCase(Locale.ROOT);
    // Case-insensitive substring match, so "Sleep(" and "UNION SELECT" match. Any backtick matches
    // on its own.
    return paramString.contains("<script") || paramString.contains("javascript:") || paramString.contains("$(") || paramString.indexOf('`') >= 0
        || paramString.contains("union select") || paramString.contains("sleep(") || paramString.contains("benchmark(") || paramString.contains("load_file(")
        || paramString.contains("into outfile") || paramString.contains("updatexml(") || paramString.contains("extractvalue(") || paramString.contains("curl http")
        || paramString.contains("wget http");
  }
}
