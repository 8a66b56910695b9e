/*
 * Contract for something that can start, pause, clear, merge with another Playable and report its
 * state.
 */
package com.google.android.branddesign;

public interface Playable {
    void start();

    void pause();

    void clear();

    boolean tryMerge(Playable other);

    boolean isPrepared();

    boolean isRunning();

    boolean isPaused();

    boolean isEnded();
}
