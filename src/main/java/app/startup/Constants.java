/*
 * Holds one shared flag, disabled, which is set to Boolean.FALSE.
 */
package app.startup;

public final class Constants {
    public static final Boolean disabled = Boolean.FALSE;
}
