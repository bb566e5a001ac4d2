package permission;

import app.util.AppUtils;

/** The signed-in user's role permissions, as the organization info grants them. */
public final class PermissionHelper {

    private PermissionHelper() {
    }

    public static boolean hasPermission(String key) {
        return AppUtils.hasPermission(key);
    }
}
