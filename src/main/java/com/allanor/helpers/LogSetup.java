package com.allanor.helpers;

public final class LogSetup {
    /**
     * Only the two overloads below forward to the superclass.
     */
    private static class SilentDebugTree extends c.a.a_2.a_3 {

        // Debug messages are dropped.
        @Override public void a(String message, Object... args) {
        }

        @Override public void b(String message, Object... args) {
            super.b(message, args);
        }

        @Override public void a(Throwable t, String message, Object... args) {
            super.a(t, message, args);
        }
    }

    /**
     * Registers SilentDebugTree; debug messages are then dropped.
     */
    public static void install() {
        c.a.a_2.a(new SilentDebugTree());
    }
}
