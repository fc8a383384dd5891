// Stand-in for Google Play services' Task (com.google.android.gms.tasks.Task), which is not
// available here. Only the members the game calls; a stand-in task is complete when it is made.
package com.google.android.gms.tasks;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class Task<T> {
    private final boolean successful;
    private final T result;

    public Task(boolean successful, T result) {
        this.successful = successful;
        this.result = result;
    }

    /** Whether it succeeded; SignInManager opens the sign-in screen when silent sign-in did not. */
    public boolean a() {
        return successful;
    }

    /**
     * Gives the result even when the task did not succeed; Play services' Task throws
     * RuntimeExecutionException then.
     */
    public T getResult() {
        return result;
    }

    /** Like the real Task, the listener runs later on the main thread, never inside this call. */
    public Task<T> addOnCompleteListener(Activity activity, final OnCompleteListener<T> listener) {
        post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(Task.this);
            }
        });
        return this;
    }

    /** Hands the result to the listener later on the main thread, only when the task succeeded. */
    public Task<T> a(final com.google.android.gms.e.e<? super T> listener) {
        if (successful) {
            post(new Runnable() {
                @Override
                public void run() {
                    listener.a(result);
                }
            });
        }
        return this;
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
