package channel;

import android.util.Log;

/**
 * Stand-in for the UI engine's method channel. The engine's UI side is absent, so a call is
 * logged, so that a run shows what was sent.
 */
public final class MethodChannel {
    public void invokeMethod(String method, Object arguments, Object callback) {
        // The callback is ignored here; a real channel would answer it.
        Log.i("MethodChannel", method + " " + arguments);
    }
}
