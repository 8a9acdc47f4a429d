// Stand-in for MobSDK: init only; the share and sign-in stand-ins in cn.sharesdk need no setup.
package com.mob;

import android.content.Context;

public class MobSDK {
    public static void init(Context context) {
    }
}
