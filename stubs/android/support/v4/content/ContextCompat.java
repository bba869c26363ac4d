// Stand-in for ContextCompat of the Android support library (an AAR-only library that a plain
// Maven build cannot put on the class path): only the member the project calls.
package android.support.v4.content;

import android.content.Context;
import android.os.Process;

public class ContextCompat {

    public static int checkSelfPermission(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }
}
