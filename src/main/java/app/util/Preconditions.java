/*
 * Static checks that throw NullPointerException when a value is null. The stack trace is trimmed
 * so it starts past the last Preconditions frame, pointing at the caller. There are also small
 * helpers for null-aware equality and string joining.
 */
package app.util;

import java.util.Arrays;

public class Preconditions {
    private Preconditions() {}

    public static boolean equal(Object a, Object b) {
        // Two nulls count as equal and a null never equals a non-null. Otherwise a.equals(b)
        // decides.
        return a == null ? b == null : a.equals(b);
    }

    public static void requireNonNull(Object obj, String message) {
        // The message gets a suffix, so "context" becomes "context must not be null".
        if (obj == null) throw withCallerTrace(new NullPointerException(message + " must not be null"));
    }

    public static void checkNotNull(Object obj, String paramName) {
        if (obj == null) {
            throwNullParam(paramName);
        }
    }

    private static String buildNullMessage(String paramName) {
        // Index 4 is counted from the top of the current thread's trace. It relies on being
        // reached through checkNotNull and then throwNullParam at this depth.
        StackTraceElement caller = Thread.currentThread().getStackTrace()[4];
        return "Parameter specified as non-null is null: method "
                + caller.getClassName() + "." + caller.getMethodName()
                + ", parameter " + paramName;
    }

    private static <T extends Throwable> T withCallerTrace(T exception) {
        return trimStackTrace(exception, Preconditions.class.getName());
    }

    static <T extends Throwable> T trimStackTrace(T exception, String sentinelClassName) {
        StackTraceElement[] stack = exception.getStackTrace();
        int length = stack.length;
        int lastSentinelIndex = -1;
        // The last match is kept, so every frame from nested Preconditions calls is dropped. For
        // example, [Preconditions, Preconditions, Caller, Main] gives index 1 and leaves [Caller,
        // Main]. With no match, the index stays -1 and the full trace is kept.
        for (int i = 0; i < length; i++) {
            if (sentinelClassName.equals(stack[i].getClassName())) {
                lastSentinelIndex = i;
            }
        }
        exception.setStackTrace(Arrays.copyOfRange(stack, lastSentinelIndex + 1, length));
        return exception;
    }

    public static String concatValue(String prefix, Object suffix) {
        return prefix + suffix;
    }

    private static void throwNullParam(String paramName) {
        throw withCallerTrace(new NullPointerException(buildNullMessage(paramName)));
    }
}
