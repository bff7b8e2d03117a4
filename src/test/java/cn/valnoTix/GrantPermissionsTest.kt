/*
 * Tests the GrantPermissions helpers against Robolectric activities. checkPermission reads a
 * permission's result from the matching index of two parallel arrays. grantSds returns true only
 * when storage writing is already granted; otherwise it requests that permission under the STORAGE
 * code. The overlay and write-settings helpers start their system settings screens for a result.
 * showMessageOKCancel skips the dialog for an activity that is finishing.
 */
package cn.valnoTix

import android.Manifest.permission.CAMERA
import android.Manifest.permission.READ_CONTACTS
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.app.Activity
import android.app.AppOpsManager
import android.content.pm.PackageManager.PERMISSION_DENIED
import android.content.pm.PackageManager.PERMISSION_GRANTED
import android.os.Process
import android.provider.Settings
import cn.valnoTix.utils.GrantPermissions
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

class GrantPermissionsTest : AppTest() {

    @Test
    fun checkPermissionReadsTheParallelArrays() {
        val names = arrayOf(READ_CONTACTS, WRITE_EXTERNAL_STORAGE)
        // results[i] belongs to names[i]: WRITE_EXTERNAL_STORAGE is granted at index 1 and
        // READ_CONTACTS is denied at index 0.
        val results = intArrayOf(PERMISSION_DENIED, PERMISSION_GRANTED)
        assertTrue(GrantPermissions.checkPermission(names, results, WRITE_EXTERNAL_STORAGE))
        assertFalse(GrantPermissions.checkPermission(names, results, READ_CONTACTS))
        // A name missing from the array and a null name both give false rather than an error.
        assertFalse(GrantPermissions.checkPermission(names, results, CAMERA))
        assertFalse(GrantPermissions.checkPermission(names, results, null))
    }

    @Test
    fun grantSdsRequestsStorageOnlyWhenMissing() {
        val activity = Robolectric.setupActivity(Activity::class.java)
        // A missing grant gives false and a request for exactly one permission,
        // WRITE_EXTERNAL_STORAGE, under the STORAGE code.
        assertFalse(GrantPermissions.grantSds(activity))
        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(listOf(WRITE_EXTERNAL_STORAGE), request.requestedPermissions.toList())
        assertEquals(GrantPermissions.STORAGE, request.requestCode)

        val granted = Robolectric.setupActivity(Activity::class.java)
        shadowOf(granted).grantPermissions(WRITE_EXTERNAL_STORAGE)
        assertTrue(GrantPermissions.grantSds(granted))
        // Once the permission is granted, no request is made at all.
        assertNull(shadowOf(granted).lastRequestedPermission)
    }

    @Test
    fun overlayAndWriteSettingsOpenTheirSettingsScreens() {
        val activity = Robolectric.setupActivity(Activity::class.java)
        // Neither is granted, as on a new install.
        shadowOf(activity.getSystemService(AppOpsManager::class.java))
            .setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), activity.packageName, AppOpsManager.MODE_ERRORED)
        val shadow = shadowOf(activity)
        GrantPermissions.grandAlertWindow(activity)
        // The overlay helper uses startActivityForResult with ACTION_MANAGE_OVERLAY_PERMISSION,
        // and the write-settings helper does the same with ACTION_MANAGE_WRITE_SETTINGS.
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadow.nextStartedActivityForResult.intent.action)
        GrantPermissions.grandWriteSetting(activity)
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, shadow.nextStartedActivityForResult.intent.action)
        // Neither helper goes through a runtime permission request.
        assertNull(shadow.lastRequestedPermission)
    }

    @Test
    fun showMessageOKCancelSkipsAFinishingActivity() {
        val finishing = Robolectric.setupActivity(Activity::class.java)
        finishing.finish()
        // A finishing activity gets no dialog at all, so no latest alert dialog exists.
        GrantPermissions.showMessageOKCancel(finishing, "忽略", null)
        assertNull(ShadowAlertDialog.getLatestAlertDialog())

        GrantPermissions.showMessageOKCancel(Robolectric.setupActivity(Activity::class.java), "显示", null)
        // The message string is passed through unchanged as the dialog's message.
        assertEquals("显示", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message)
    }
}
