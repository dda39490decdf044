// Stand-in for the Samsung Accessory SDK (not served by any registry); README.md, "Stand-ins".
// The accessory framework is this stand-in itself, so it is always present.
package com.samsung.android.sdk.accessory;

import android.content.Context;
import com.samsung.android.sdk.SsdkUnsupportedException;

public class SA {
    public void initialize(Context context) throws SsdkUnsupportedException {
        if (context == null) {
            throw new IllegalArgumentException("context is null");
        }
    }
}
