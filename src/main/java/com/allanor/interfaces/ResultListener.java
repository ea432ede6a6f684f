/*
 * Callback that carries an on/off flag together with a number.
 */
package com.allanor.interfaces;

public interface ResultListener {
    void onResult(boolean enabled, int number);
}
