// Stand-in for the Samsung Accessory SDK (not served by any registry); README.md, "Stand-ins".
package com.samsung.android.sdk.accessory;

public class SAAuthenticationToken {
}
