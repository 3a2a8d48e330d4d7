/*
 * Tests whether an entire input matches a regular expression, compiling the pattern anew on every
 * call.
 */
package app.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegexUtils {

  /**
   * An invalid pattern throws PatternSyntaxException.
   */
  public static boolean matches(String pattern, CharSequence input) {
    Pattern regex = Pattern.compile(pattern);
    Matcher m = regex.matcher(input);
    return m.matches();
  }
}
