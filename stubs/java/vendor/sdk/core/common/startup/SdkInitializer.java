/*
 * Stand-in for the vendor SDK's start-up entry (the SDK is not served by any registry): it starts
 * nothing and only logs the call under the tag "SdkInitializer".
 */
package vendor.sdk.core.common.startup;

import android.content.Context;
import android.util.Log;

public class SdkInitializer {
    public static void init(Context context) {
        Log.d("SdkInitializer", "init " + context.getPackageName());
    }
}
