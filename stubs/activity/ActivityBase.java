package activity;

import android.app.Activity;

/**
 * Stand-in for the UI engine's Android activity, which the app's screens run on; the engine is
 * not in this code.
 */
public class ActivityBase extends Activity {
}
