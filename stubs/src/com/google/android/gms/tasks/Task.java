/*
 * Stand-in for Play services' Task (com.google.android.gms.tasks), as Remote Config's fetch answers
 * it: the fetch is done when the task is handed back, so a listener is told at once.
 */
package com.google.android.gms.tasks;

public class Task<TResult> {

    public Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener) {
        listener.onComplete(this);
        return this;
    }
}
