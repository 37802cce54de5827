/*
 * Passes both strings straight to StringUtils.combine and returns whatever it gives back.
 */
package app.startup;

public final class StringHelper {
    public static String combine(String a, String b) {
        return StringUtils.combine(a, b);
    }
}
