// Stand-in for the Facebook SDK's FacebookSdk (a plain stand-in: no Facebook service here, nothing to set up).
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
    private FacebookSdk() {
    }

    public static void sdkInitialize(Context context) {
    }
}
