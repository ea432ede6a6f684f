/*
 * Plants a Timber tree that extends DebugTree but drops debug messages of the d(String, Object...)
 * form; error calls pass to DebugTree unchanged.
 */
package com.allanor.helpers;

public final class LogSetup {
    private static class SilentDebugTree extends timber.log.Timber.DebugTree {

        // Debug messages are dropped.
        @Override public void d(String message, Object... args) {
        }

        @Override public void e(String message, Object... args) {
            super.e(message, args);
        }

        @Override public void e(Throwable t, String message, Object... args) {
            super.e(t, message, args);
        }
    }

    /**
     * Each call plants one more tree.
     */
    public static void install() {
        timber.log.Timber.plant(new SilentDebugTree());
    }
}
