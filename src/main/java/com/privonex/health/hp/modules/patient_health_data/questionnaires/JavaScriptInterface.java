package com.privonex.health.hp.modules.patient_health_data.questionnaires;

import android.app.Activity;
import android.util.Base64;
import android.webkit.JavascriptInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import app.util.AppUtils;

/**
 * The page's bridge to the app (named "Android" in the page): a file the page offers as a blob
 * comes back here as base64, is kept in the app's files and opened in the device's viewer.
 */
public class JavaScriptInterface {
    private final Activity activity;

    public JavaScriptInterface(Activity activity) {
        this.activity = activity;
    }

    /** Keeps the file ("data:<mime>;base64,...") and opens it. */
    @JavascriptInterface
    public void getBase64FromBlobData(String base64Data) throws IOException {
        File file = new File(activity.getFilesDir(), "questionnaire_" + System.currentTimeMillis() + ".pdf");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(Base64.decode(base64Data.substring(base64Data.indexOf(',') + 1), Base64.DEFAULT));
        }
        activity.runOnUiThread(() -> AppUtils.openPdfReport(file.toURI().toString(), activity));
    }

    /**
     * The script ("javascript:...") that reads the blob at the url in the page and hands it, as
     * base64 of that mime type, to getBase64FromBlobData; other urls give no script.
     */
    public static String getBase64StringFromBlobUrl(String blobUrl, String mimeType) {
        if (!blobUrl.startsWith("blob")) return "javascript: console.log('Not a blob url');";
        return "javascript: var xhr = new XMLHttpRequest();"
                + "xhr.open('GET', '" + blobUrl + "', true);"
                + "xhr.setRequestHeader('Content-type', '" + mimeType + "');"
                + "xhr.responseType = 'blob';"
                + "xhr.onload = function(e) {"
                + "  if (this.status == 200) {"
                + "    var reader = new FileReader();"
                + "    reader.readAsDataURL(this.response);"
                + "    reader.onloadend = function() { Android.getBase64FromBlobData(reader.result); };"
                + "  }"
                + "};"
                + "xhr.send();";
    }
}
