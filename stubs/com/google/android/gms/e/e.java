// Stand-in for Google Play services' listener of a task that succeeded, which is not available
// here.
package com.google.android.gms.e;

public interface e<T> {
    /** Gets the result: MultiplayerController starts a screen's Intent or reads an id or bundle. */
    void a(T result);
}
