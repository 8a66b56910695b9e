package com.google.android.branddesign;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Consumer;

/**
 * Runs work off the main thread and hands the result back on the main thread.
 */
public class TaskRunner {
    private static TaskRunner instance;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Receives the bundle of the screen to show, for a host that embeds it.
     */
    public interface BundleCallback<T> {
        void onResult(T bundle);
    }

    public static TaskRunner getInstance() {
        if (instance == null) {
            instance = new TaskRunner();
        }
        return instance;
    }

    public <R> void execute(Callable<R> callable, Consumer<R> callback) {
        runInBackground(() -> {
            R result = null;
            try {
                result = callable.call();
            } catch (Exception e) {
                AppContainer.getInstance().getLogger().error("TaskRunner", "task failed", e);
            }
            final R value = result;
            postToMain(() -> callback.accept(value));
        });
    }

    public void runInBackground(Runnable work) {
        executor.execute(work);
    }

    public void postToMain(Runnable work) {
        handler.post(work);
    }
}
