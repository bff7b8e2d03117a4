/*
 * Static helpers for Android runtime permissions and related dialogs. Each grand/grant method
 * checks one permission on Android 6.0 (M) and later and, if it is missing, starts a request
 * tagged with one of the request-code constants. The outcome arrives later in the activity's
 * onRequestPermissionsResult, where checkPermission reads it. The two settings-screen permissions
 * report back through onActivityResult instead. The exit dialogs finish the activity and kill the
 * process so the app cannot go on without the permission.
 */
package cn.valnoTix.utils;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.Html;

import java.util.List;

/**
 * The annotation only silences API-level lint for the class; each method still guards itself at
 * run time with an SDK_INT check, so calls on older devices skip the request.
 */
@TargetApi(Build.VERSION_CODES.M)
public class GrantPermissions {
    public static final int REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS = 124;

    /**
     * Request codes handed to requestPermissions. The result callback gets the same code back, so
     * each value must stay distinct to tell the requests apart, and fit in the lower 16 bits,
     * the limit that support-library activities set on request codes.
     */
    public static final int STORAGE = 1401;
    public static final int READ_PHONE_STATE = 1402;
    public static final int GET_TASKS = 1405;
    public static final int SMS = 1406;
    public static final int CONTACTS = 1407;
    public static final int RECIVER = 1408;
    public static final int SMARTCARD = 1409;
    public static final int SYSTEM_ALERT_WINDOW = 1410;
    public static final int READ_LOGS = 1411;
    public static final int WRITE_SETTINGS = 1412;
    public static final int CHANGE_CONFIGURATION = 1413;
    public static final int MANAGE_ACCOUNTS = 1415;
    public static final int AUTHENTICATE_ACCOUNTS = 1416;
    public static final int ACCESS_FINE_LOCATION = 1430;
    public static final int CAMERA=1417;

    /**
     * Walks permissions and grantResults in step with the index i and reports the grant state of
     * the first entry equal to permissionRequired. Returns false for a null permissionRequired or
     * when the permission is absent. Example: permissions {CAMERA, READ_CONTACTS}, results
     * {GRANTED, DENIED}, required READ_CONTACTS gives i = 1 and false. A null element in
     * permissions throws NullPointerException on equals.
     */
    public static boolean checkPermission(String[] permissions, int[] grantResults, String permissionRequired) {
        if (permissionRequired == null) return false;
        int i = 0;
        for (String permission : permissions) {
            if (permission.equals(permissionRequired)) {
                return grantResults[i] == PackageManager.PERMISSION_GRANTED;
            }
            ++i;
        }
        return false;
    }

    /**
     * Returns true when write-storage access is already held or the device is older than M.
     * Returns false after launching the request, since the answer only comes later with request
     * code STORAGE.
     */
    public static boolean grantSds(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int hasWriteStoragePermission = activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (hasWriteStoragePermission != PackageManager.PERMISSION_GRANTED) {
                activity.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, STORAGE);
                return false;
            } else {
                return true;
            }
        }
        return true;
    }

    /**
     * Same contract as grantSds, for READ_PHONE_STATE, with request code READ_PHONE_STATE.
     */
    public static boolean grandPhoneStates(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int hasPhoneStatusPermission = activity.checkSelfPermission(Manifest.permission.READ_PHONE_STATE);
            if (hasPhoneStatusPermission != PackageManager.PERMISSION_GRANTED) {
                activity.requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE}, READ_PHONE_STATE);
                return false;
            } else {
                return true;
            }
        } else return true;
    }

    /**
     * Fire-and-forget: nothing is returned, so the caller learns the outcome only from the
     * callback carrying CONTACTS.
     */
    public static void grandReadContact(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int hasContactPermission = activity.checkSelfPermission(Manifest.permission.READ_CONTACTS);
            if (hasContactPermission != PackageManager.PERMISSION_GRANTED) {
                activity.requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, CONTACTS);
            }
        }
    }

    /**
     * Asks for RECEIVE_SMS under the SMS request code.
     */
    public static void grandSMS(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int hasReadSMSPermission = activity.checkSelfPermission(Manifest.permission.RECEIVE_SMS);
            if (hasReadSMSPermission != PackageManager.PERMISSION_GRANTED) {
                activity.requestPermissions(new String[]{Manifest.permission.RECEIVE_SMS}, SMS);
            }
        }
    }

    public static void grandLocation(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int hasLocationPermission = activity.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION);
            if (hasLocationPermission != PackageManager.PERMISSION_GRANTED) {
                activity.requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, ACCESS_FINE_LOCATION);
            }
        }
    }

    public static void grandAlertWindow(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // A special permission, granted on its settings screen rather than by a runtime request.
            if (!Settings.canDrawOverlays(activity)) {
                // The package: URI opens the screen for this app only; the user's choice returns
                // through onActivityResult with SYSTEM_ALERT_WINDOW, so Settings.canDrawOverlays
                // must be queried again there.
                activity.startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + activity.getPackageName())), SYSTEM_ALERT_WINDOW);
            }
        }
    }

    public static void grandReadLog(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int hasReadLog = activity.checkSelfPermission(Manifest.permission.READ_LOGS);
            if (hasReadLog != PackageManager.PERMISSION_GRANTED) {
                activity.requestPermissions(new String[]{Manifest.permission.READ_LOGS}, READ_LOGS);
            }
        }
    }

    public static void grandWriteSetting(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Also a special permission with its own settings screen.
            if (!Settings.System.canWrite(activity)) {
                // As with the overlay screen, the result comes back through onActivityResult with
                // WRITE_SETTINGS and must be re-read with Settings.System.canWrite.
                activity.startActivityForResult(new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + activity.getPackageName())), WRITE_SETTINGS);
            }
        }
    }

    public static void grandChange_configuration(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int hasPermission = activity.checkSelfPermission(Manifest.permission.CHANGE_CONFIGURATION);
            if (hasPermission != PackageManager.PERMISSION_GRANTED) {
                activity.requestPermissions(new String[]{Manifest.permission.CHANGE_CONFIGURATION}, CHANGE_CONFIGURATION);
            }
        }
    }

    public static void grandSmartCard(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // A permission named by string, not a Manifest constant; the same string is used for
            // both the check and the request.
            int hasPermission = activity.checkSelfPermission("org.simalliance.openmobileapi.SMARTCARD");
            if (hasPermission != PackageManager.PERMISSION_GRANTED) {
                activity.requestPermissions(new String[]{"org.simalliance.openmobileapi.SMARTCARD"}, SMARTCARD);
            }
        }
    }

    public static void grandCAMERAS(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int hasPermission = activity.checkSelfPermission(Manifest.permission.CAMERA);
            if (hasPermission != PackageManager.PERMISSION_GRANTED) {
                activity.requestPermissions(new String[]{Manifest.permission.CAMERA}, CAMERA);
            }
        }
    }
    /**
     * The cast runs before the version check, so a non-Activity argument throws ClassCastException
     * even on old devices. It shares the CAMERA code with grandCAMERAS, so the callback cannot
     * tell the two apart.
     */
    public static void grandCAMERA(Object activity) {
        Activity activity1=(Activity) activity;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int hasPermission = activity1.checkSelfPermission(Manifest.permission.CAMERA);
            if (hasPermission != PackageManager.PERMISSION_GRANTED) {
                activity1.requestPermissions(new String[]{Manifest.permission.CAMERA}, CAMERA);
            }
        }
    }

    /**
     * Does nothing for a null or finishing activity, so no dialog is attached to a window that is
     * going away. Cancel has no listener and just dismisses.
     */
    public static void showMessageOKCancel(Activity activity, String message, DialogInterface.OnClickListener okListener) {
        if (activity != null && !activity.isFinishing()) {
            new AlertDialog.Builder(activity)
                    .setMessage(message)
                    .setPositiveButton("OK", okListener)
                    .setNegativeButton("Cancel", null)
                    .create()
                    .show();
        }
    }

    /**
     * Adds the permission to permissionsList when it is not held, as a side effect. Returns false
     * only in that case and only when no rationale should be shown. Returns true when the
     * permission is held or a rationale is due.
     */
    private boolean addPermission(Activity activity, List<String> permissionsList, String permission) {
        if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
            permissionsList.add(permission);
            // Check for Rationale Option
            if (!activity.shouldShowRequestPermissionRationale(permission))
                return false;
        }
        return true;
    }

    public static void permisionExitDialog(final Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle("提示")
                .setMessage(Html.fromHtml("你已经禁止了read_phone_state权限，这将导致应用无法正常启动，可到设置－应用权限管理打开权限"))
                .setCancelable(false)
                .setPositiveButton("确定", (dialog, which) -> {

                    // The activity is finished before System.exit(0) ends the whole process.
                    activity.finish();
                    System.exit(0);
                })
                .show();
    }

    /**
     * Non-cancelable like permisionExitDialog, so the only way out of the dialog is the button
     * that exits the app.
     */
    public static void permissionAlertExitDialog(final Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle("未获取手机状态权限")
                .setMessage(Html.fromHtml("我们需要获取电话设备的某些信息，用于管理您的账户信息；否则，您将无法正常使用神笔动漫。<br>设置路径：设置->应用->神笔动漫->权限</br>"))
                .setCancelable(false)
                .setPositiveButton("确定", (dialog, which) -> {
                    activity.finish();
                    System.exit(0);
                })
                .create()
                .show();
    }

    /**
     * This dialog stays cancelable, so the cancel listener makes Back or an outside tap exit the
     * app just as the button does.
     */
    public static void permissionAlertSDExitDialog(final Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle("未获取sd卡权限")
                .setMessage(Html.fromHtml("我们需要获取电话设备的本地存储能力，用于加载内容，存储必要数据；否则，您将无法正常使用本应用。<br>设置路径：设置->应用->神笔动漫->权限</br>"))
                .setOnCancelListener(dialog -> {
                    activity.finish();
                    System.exit(0);
                })
                .setPositiveButton("确定", (dialog, which) -> {
                    activity.finish();
                    System.exit(0);
                })
                .create()
                .show();
    }
}
