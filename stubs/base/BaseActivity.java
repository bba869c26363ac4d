package base;

/**
 * Stand-in for the base activity class of another code base that PermissionActivity extends;
 * adds nothing to android.app.Activity.
 */
public class BaseActivity extends android.app.Activity {
}
