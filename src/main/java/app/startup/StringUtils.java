/*
 * Plain string-joining helper; combine is ordinary Java concatenation of its two arguments.
 */
package app.startup;

public final class StringUtils {
    /**
     * Joins the two strings, a first. A null is written as "null", like any string concatenation.
     */
    public static String combine(String a, String b) {
        return a + b;
    }
}
