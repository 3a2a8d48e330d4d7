/*
 * Supplies two InputFilters for EditText that each reject a whole inserted chunk containing a
 * character they disallow, and applyFilters installs both. Each filter returns the kept text, with
 * its spans copied when the source is Spanned, or an empty result that cancels the insertion.
 */
package app.util;

import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.widget.EditText;

public class TextFilters {
    /**
     * Returns true for characters outside the allowed ranges (control characters other than
     * tab, line feed and carriage return, surrogates, U+FFFE and U+FFFF).
     */
    public static boolean isAllowedChar(char c) {
        return !(c == 0 || c == 9 || c == 10 || c == 13
                || (c >= 0x20 && c <= '\uD7FF')
                || (c >= '\uE000' && c <= '\uFFFD'));
    }

    public static boolean isSymbolChar(char c){
        // every type after LETTER_NUMBER: other numbers, separators, controls, punctuation and symbols
        return Character.getType(c) > 10;
    }

    public static InputFilter noControlCharsFilter() {
        return (source, start, end, dest, dstart, dend) -> {
            // Characters are gathered until one outside the allowed ranges appears; then the
            // buffer is cleared and the loop stops, so pasting "ab" followed by a control
            // character inserts nothing.
            StringBuffer buffer = new StringBuffer();
            for (int i = start; i < end; i ++) {
                char c = source.charAt(i);
                if (isAllowedChar(c)) {
                    buffer.setLength(0);
                    break;
                }
                buffer.append(c);
            }
            if (source instanceof Spanned) {
                SpannableString sp = new SpannableString(buffer);
                // Spans are copied only over the kept characters, which are either the whole
                // source range or none.
                TextUtils.copySpansFrom((Spanned) source, start, start + buffer.length(), null, sp, 0);
                return sp;
            } else {
                return buffer;
            }
        };
    }

    public static InputFilter noSymbolsFilter(){
        return (source, start, end, dest, dstart, dend) -> {
            StringBuffer buffer = new StringBuffer();
            for (int i = start; i < end; i ++) {
                char c = source.charAt(i);
                // Whitespace is checked first because space separators have a type above 10 and
                // would otherwise be rejected; letters, CJK included, and decimal digits pass.
                if(Character.isWhitespace(c)){
                    buffer.append(c);
                } else if (isSymbolChar(c)) {
                    buffer.setLength(0);
                    break;
                } else {
                    buffer.append(c);
                }
            }
            if (source instanceof Spanned) {
                SpannableString sp = new SpannableString(buffer);
                TextUtils.copySpansFrom((Spanned) source, start, start + buffer.length(), null, sp, 0);
                return sp;
            } else {
                return buffer;
            }
        };
    }

    public static void applyFilters(EditText editText) {
        InputFilter[] filters = new InputFilter[] {noControlCharsFilter(),noSymbolsFilter()};
        // setFilters replaces any filters already on the view, such as a maximum length.
        editText.setFilters(filters);
    }
}
