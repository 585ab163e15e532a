/*
 * Null-tolerant string helpers that read null as the empty string.
 */
package br.com.pi.util.helpers;

import java.util.Objects;

public class StringHelper {

    public static String truncAt(String string, int maxLenght) {
        String value = Objects.requireNonNullElse(string, "");
        if (value.length() > maxLenght) {
            // A negative maxLenght always passes the length check and is clamped to 0, giving "".
            // For example, ("abcdef", 3) gives "abc".
            int position = (maxLenght > 0) ? maxLenght : 0;
            return value.substring(0, position);
        }
        return value;
    }

    public static Boolean isBlanck(String string) {
        return Objects.requireNonNullElse(string, "").isBlank();
    }
}
