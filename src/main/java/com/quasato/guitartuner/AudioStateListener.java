/*
 * Callback for AudioController; onError receives code 1 when the player reports an error.
 */
package com.quasato.guitartuner;

public interface AudioStateListener {
    void onStateChanged(int currentState);

    void onError(int errorCode);
}
