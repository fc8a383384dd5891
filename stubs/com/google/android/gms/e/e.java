// Stand-in for Google Play services' OnSuccessListener (shrunk name com.google.android.gms.e.e),
// which is not available here.
package com.google.android.gms.e;

public interface e<T> {
    /** onSuccess */
    void a(T result);
}
