/*
 * Checks Android runtime permissions for phone calls and external storage. When a check fails, it
 * starts the system permission request and returns false right away. The caller learns the outcome
 * later, in the activity's permission result callback, keyed by the request code.
 */
package tr.com.ixtenia.ybpb2b.helper;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class PermissionHelper {

    /**
     * Requested as one group, so camera and audio are asked for along with storage. Only the two
     * storage entries are checked before asking.
     */
    private static String[] storagePermissions = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO
    };

    private static String[] phonePermissions = {
            Manifest.permission.CALL_PHONE
    };

    /**
     * Request codes passed to requestPermissions. The activity's onRequestPermissionsResult uses
     * them to tell the storage reply from the call reply.
     */
    private int storageRequestCode = 1;

    private int callRequestCode = 3;


    public PermissionHelper() {
    }

    /**
     * Returns true only if CALL_PHONE is already granted. Otherwise it fires an asynchronous
     * request and returns false, so the caller must retry the action after the user answers.
     */
    public boolean checkCallPermission(Activity context) {
        int permission = ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE);
        if (permission == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            ActivityCompat.requestPermissions(context, phonePermissions, callRequestCode);
            return false;
        }
    }

    /**
     * Both read and write must be granted to return true. If either is missing, the whole storage
     * group is requested.
     */
    public boolean checkStoragePermissions(Activity context) {
        int permissionReadExt = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE);
        int permissionWriteExt = ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permissionReadExt == PackageManager.PERMISSION_GRANTED && permissionWriteExt == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            ActivityCompat.requestPermissions(context, storagePermissions, storageRequestCode);
            return false;
        }

    }
}
