package navigation;

import android.app.Activity;

import app.config.ServerUrls;
import app.util.AppUtils;

/** Opens the help page of a screen, named by the screen's help number. */
public class NavigationHelper {

    /** 11, 12, 13: a monitoring plan's patients, details and team; other numbers the help's first page. */
    public static void showHelp(Activity activity, int helpNo) {
        String url;
        switch (helpNo) {
            case 11:
                url = ServerUrls.remoteMonitoringPatientsHelpUrl1;
                break;
            case 12:
                url = ServerUrls.remoteMonitoringPatientsHelpUrl2;
                break;
            case 13:
                url = ServerUrls.remoteMonitoringPatientsHelpUrl3;
                break;
            default:
                url = ServerUrls.helpBaseUrl;
        }
        AppUtils.openUrlInChrome(activity, url);
    }

    /** The help page of the screen's help number, as showHelp opens it. */
    public static void open(Activity activity, int helpNo) {
        showHelp(activity, helpNo);
    }

    /** The help page of the screen's help number, as showHelp opens it. */
    public static void openHelp(Activity activity, int helpNo) {
        showHelp(activity, helpNo);
    }

    /** The help page of the screen's help number, as showHelp opens it. */
    public static void openScreen(Activity activity, int helpNo) {
        showHelp(activity, helpNo);
    }

    /** The help page of the screen's help number, as showHelp opens it. */
    public static void navigateToMenu(Activity activity, int helpNo) {
        showHelp(activity, helpNo);
    }
}
