package permission;

import app.util.AppUtils;

/** Whether the signed-in user holds a permission of the practice (as AppUtils.hasPermission). */
public class PermissionHelper {

    public static boolean hasPermission(String key) {
        return AppUtils.hasPermission(key);
    }
}
