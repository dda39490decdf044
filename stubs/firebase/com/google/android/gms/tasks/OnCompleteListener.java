// Stand-in for the Play Services Tasks listener: see README.md, "Stand-ins".
package com.google.android.gms.tasks;

public interface OnCompleteListener<T> {
    void onComplete(Task<T> task);
}
