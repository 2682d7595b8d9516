/* Stand-in for Play Core's OnSuccessListener. */
package com.google.android.play.core.tasks;

public interface OnSuccessListener {
    void onSuccess(Object result);
}
