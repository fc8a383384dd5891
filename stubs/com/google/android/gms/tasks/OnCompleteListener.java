// Stand-in for Google Play services' OnCompleteListener, which is not available here.
package com.google.android.gms.tasks;

public interface OnCompleteListener<T> {
    void onComplete(Task<T> task);
}
