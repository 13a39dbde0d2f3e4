/*
 * Checks and requests Android runtime permissions for an Activity or a support Fragment, and sorts
 * the user's answers into permissions that were denied and those that can no longer be asked for.
 * A caller first uses requestPermissions, which returns true when nothing has to be asked.
 * Otherwise it starts the system dialog and returns false. When the answer arrives, the caller
 * passes it to buildRequestResult. That method keeps a per-permission "first ask" flag in
 * WSSettingUtils, and the flag is what lets it tell a first refusal from a permanent one.
 */
package com.lorrevo.mobile.bahelper.utils;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class PermissionUtils {
  public static boolean supportsRuntimePermissions() {
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
  }

  /**
   * Returns true when work can go on now; false means a request was started and the answer comes
   * back through the activity's permission callback with requestCode.
   */
  public static boolean requestPermissions(Activity activity, String[] permissions, int requestCode) {
    return requestPermissionsIfNeeded(activity, permissions, requestCode);
  }

  public static boolean requestPermissions(Fragment fragment, String[] permissions, int requestCode) {
    return requestPermissionsIfNeeded(fragment, permissions, requestCode);
  }

  private static boolean requestPermissionsIfNeeded(Object masterObject, String[] permissions,
                                                    int requestCode) {
    // Below Android 6.0 permissions are granted at install, so there is nothing to check or ask.
    if(!supportsRuntimePermissions() || permissions == null || permissions.length == 0) {
      //If the app doesn't support run-time permissions or no permissions need to be checked then proceed with what needs to done.
      return true;
    }

    List<String> deniedPermissions;
    if (masterObject instanceof Activity) {
      deniedPermissions = getDeniedPermissions((Activity) masterObject, permissions);
    } else {
      // A fragment has no permission check of its own, so the check runs against its host
      // activity.
      deniedPermissions = getDeniedPermissions(((Fragment) masterObject).getActivity(), permissions);
    }

    if(deniedPermissions.isEmpty()) {
      //All permissions are granted,I can call the relevant methods for further processing.
      return true;
    }

    //Permission checks failed. Requesting permissions.
    if (masterObject instanceof Activity) {
      // Only the permissions still missing are asked for, so the dialog never repeats ones already
      // granted.
      doRequestPermissions((Activity) masterObject, deniedPermissions.toArray(new String[deniedPermissions.size()]), requestCode);
    } else {
      doRequestPermissions((Fragment) masterObject, deniedPermissions.toArray(new String[deniedPermissions.size()]), requestCode);
    }
    return false;
  }

  private static void doRequestPermissions(Fragment fragment, String[] permissions, int requestCode) {
    fragment.requestPermissions(permissions, requestCode);
  }

  private static void doRequestPermissions(Activity activity, String[] permissions, int requestCode) {
    // Activity.requestPermissions exists only from API 23, which the SDK check above guarantees
    // before this is reached.
    activity.requestPermissions(permissions, requestCode);
  }

  /**
   * Keeps the input order and returns an empty list when every permission is granted.
   */
  public static List<String> getDeniedPermissions(Activity activity, String[] permissions) {
    List<String> deniedPermissions = new LinkedList<>();
    for(String permission : permissions) {
      if(ActivityCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED){
        deniedPermissions.add(permission);
      }
    }
    return deniedPermissions;
  }

  /**
   * Expects grantResults to match permissions index by index, as in the permission callback, and
   * returns null when all were granted.
   */
  public static PermissionRequestResult buildRequestResult(Activity activity,
                                                           String[] permissions,
                                                           int[] grantResults) {
    List<String> deniedPermissions = new LinkedList<>();
    List<String> neverAskPermissions = new LinkedList<>();

    for (int i = 0; i < permissions.length; i++) {
      String permission = permissions[i];
      String mPreKey = preKeyPrefix + permission;
      // The flag is stored under the prefix plus the permission name, with true passed for a
      // permission never asked before.
      boolean isFirstAsk = WSSettingUtils.getBoolean2(mPreKey, true);
      if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
        continue;
      }
      // A refusal counts as a plain denial on the first ask or while the system still offers a
      // rationale. For example, a later refusal with the rationale check false lands in
      // neverAskPermissions.
      if (PackageManager.PERMISSION_DENIED == grantResults[i]
              && (isFirstAsk || activity.shouldShowRequestPermissionRationale(permission)))
        deniedPermissions.add(permission);
      else
        neverAskPermissions.add(permission);
      // Reached only for refused permissions, because granted ones skip ahead, so only a refusal
      // clears the first-ask flag.
      WSSettingUtils.setBoolean(mPreKey, false);
    }
    if(deniedPermissions.isEmpty() && neverAskPermissions.isEmpty())
      return null;

    PermissionRequestResult result = new PermissionRequestResult();
    if (!deniedPermissions.isEmpty())
      result.permissionsByKey.put(PermissionRequestResult.deniedKeyName, deniedPermissions.toArray(new String[deniedPermissions.size()]));
    if (!neverAskPermissions.isEmpty())
      result.permissionsByKey.put(PermissionRequestResult.neverAskKeyName, neverAskPermissions.toArray(new String[neverAskPermissions.size()]));
    return result;
  }

  /**
   * A key is put in the map only when its list is non-empty, so the getters return null for a
   * category with no permissions.
   */
  public static class PermissionRequestResult {
    static final String deniedKeyName = "DENIED_KEY";
    static final String neverAskKeyName = "NEVER_ASK_KEY";
    Map<String, String[]> permissionsByKey;

    public PermissionRequestResult() {
      permissionsByKey = new HashMap<>(2);
    }

    public boolean hasDeniedPermissions() {
      return permissionsByKey.containsKey(deniedKeyName) && permissionsByKey.get(deniedKeyName).length > 0;
    }

    public boolean hasNeverAskPermissions() {
      return permissionsByKey.containsKey(neverAskKeyName) && permissionsByKey.get(neverAskKeyName).length > 0;
    }

    public String[] getDeniedPermissions() {
      return permissionsByKey.get(deniedKeyName);
    }

    public String[] getNeverAskPermissions() {
      return permissionsByKey.get(neverAskKeyName);
    }
  }

  private static final String preKeyPrefix = "permission_pre_key";
  public static final String[] storagePermissions = new String[]{
          android.Manifest.permission.READ_EXTERNAL_STORAGE,
          android.Manifest.permission.WRITE_EXTERNAL_STORAGE};

  /**
   * Opens this app's system details screen, where the user can grant permissions by hand; the
   * result returns with requestCode, and a null activity does nothing.
   */
  public static void openAppSettings(Activity activity, int requestCode) {
    if(activity != null) {
      final Intent appDetails = new Intent();
      appDetails.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
      appDetails.addCategory(Intent.CATEGORY_DEFAULT);
      appDetails.setData(Uri.parse("package:" + activity.getPackageName()));
      // NO_HISTORY keeps the settings screen out of the back stack once the user leaves it.
      appDetails.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
      activity.startActivityForResult(appDetails, requestCode);
    }
  }
}
