/*
 * Screens string maps before they are used. Keys listed in TEXT_FIELD_NAMES are exempt. Any other
 * value is rejected if it exceeds 20000 characters, contains a NUL character, or contains any of a
 * fixed set of script or query fragments.
 */
package com.cyletra.mccms.security;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public abstract class InputFilter {
  /**
   * Keys are matched exactly and case-sensitively, so "Content" is screened while "content" is
   * not.
   */
  public static final Set<String> TEXT_FIELD_NAMES = new HashSet<>(Arrays.asList(
        "content", "text", "msg", "comment", "previous_works", "carry_content", "carry_feasibility", "translate_works", "translate_links", "translate_note", 
        "original_works"));
  
  public static boolean isSafePayload(Map<String, String> payload) {
    // A null or empty map passes. An entry with a null key is not exempt and is screened like any
    // other.
    if (payload == null || payload.isEmpty())
      return true; 
    for (Map.Entry<String, String> entry : payload.entrySet()) {
      String key = entry.getKey();
      if (key != null && TEXT_FIELD_NAMES.contains(key))
        continue; 
      String value = entry.getValue();
      if (value == null || value.isEmpty())
        continue; 
      if (value.length() > 20000)
        return false; 
      // indexOf(0) looks for the character with code 0, so any embedded NUL rejects the whole map.
      if (value.indexOf(0) >= 0)
        return false; 
      if (looksLikeInjection(value))
        return false; 
    } 
    return true;
  }
  
  public static boolean looksLikeInjection(String value) {
    if (value == null || value.isEmpty())
      return false; 
    // Matching is by lowercase substring, so "Union Select" is caught, and a single backtick
    // anywhere is enough to reject the value.
    value = value.toLowerCase(Locale.ROOT);
    return value.contains("<script") || value.contains("javascript:") || value.contains("$(") || value.indexOf('`') >= 0
        || value.contains("union select") || value.contains("sleep(") || value.contains("benchmark(") || value.contains("load_file(")
        || value.contains("into outfile") || value.contains("updatexml(") || value.contains("extractvalue(") || value.contains("curl http")
        || value.contains("wget http");
  }
}
