/*
 * Stand-in for Google Play services' Task, which can't be had here: a task that is already
 * complete, with its result or its failure.
 */
package com.google.android.gms.tasks;

public class Task<T> {
    private final T result;
    private final boolean successful;

    public Task(T result, boolean successful) {
        this.result = result;
        this.successful = successful;
    }

    public boolean isSuccessful() {
        return successful;
    }

    /**
     * Gives the result even after failure; the real one throws.
     */
    public T getResult() {
        return result;
    }

    /** The task is complete, so the listener runs at once, on the caller's thread. */
    public Task<T> addOnCompleteListener(OnCompleteListener<T> listener) {
        listener.onComplete(this);
        return this;
    }
}
