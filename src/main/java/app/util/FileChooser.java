package app.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.widget.Toast;

import com.asterdmhealthcare.dreconsult.R;

/** Picking a file from the phone. */
public final class FileChooser {

    private FileChooser() {
    }

    public static final class FileChooserHelper {

        private FileChooserHelper() {
        }

        /** Opens the phone's file picker for files of the MIME type; the screen hears of the pick with request code 1983. */
        public static void open(Activity activity, String mimeType) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType(mimeType).addCategory(Intent.CATEGORY_OPENABLE);
            try {
                activity.startActivityForResult(intent, 1983);
            } catch (ActivityNotFoundException e) {
                AppUtils.showToast(activity, activity.getString(R.string.core_no_app_to_open), Toast.LENGTH_SHORT);
            }
        }
    }
}
