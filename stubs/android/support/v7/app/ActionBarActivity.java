// Stand-in for the support library's ActionBarActivity, written from this app's callers; a plain android.app.Activity.
package android.support.v7.app;

public class ActionBarActivity extends android.app.Activity {
}
