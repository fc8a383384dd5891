// Stand-in for Google Play services' task listener, which is not available here: it tells
// SignInManager when a sign-in or sign-out task has ended.
package com.google.android.gms.tasks;

public interface OnCompleteListener<T> {
    void onComplete(Task<T> task);
}
