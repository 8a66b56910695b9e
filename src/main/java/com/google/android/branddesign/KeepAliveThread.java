/*
 * Runs a thread that lowers itself to the lowest thread priority and then waits on its own monitor
 * until interrupted.
 */
package com.google.android.branddesign;

final class KeepAliveThread extends Thread {
    KeepAliveThread(ThreadGroup group, String name) {
        super(group, "GmsDynamite");
    }

    // Parks the thread at low priority until it is interrupted.
    @Override
    public final void run() {
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_LOWEST);

        synchronized (this) {
            try {
                // The loop waits again after any notify, so only an interrupt ends the thread.
                while (true) {
                    this.wait();
                }
            } catch (InterruptedException e) {
            }
        }
    }
}
