/*
 * Fail-fast checks: checkNotNull returns its argument for inline use, and checkArgument throws
 * IllegalArgumentException with the message's string form, which is "null" for a null message.
 */
package com.ixvilin.device;

public final class Preconditions {

    private Preconditions() {
    }

    public static <T> T checkNotNull(T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }

    public static void checkArgument(boolean expression, Object message) {
        if (!expression) {
            throw new IllegalArgumentException(String.valueOf(message));
        }
    }
}
