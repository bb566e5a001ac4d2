package com.privonex.health.hp.managers.image_uploader;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.asterdmhealthcare.dreconsult.R;
import com.privonex.health.hp.models.AttachImageModel;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Base64;

import app.config.ServerUrls;
import app.util.AppUtils;
import network.ApiRequest;
import network.ResponseError;
import session.SessionHelper;

/**
 * The attachments of a form: an "Attach a file" action that lets the user pick a file, which is
 * then uploaded at once (the upload address, ServerUrls.s3UploadUrl, answers with the attachment's
 * id), and the list of the form's attachments. The screen passes its activity results on
 * (handleActivityResult), asks whether uploads are still running before it saves, and sends the
 * ids of getAttachImages.
 */
public class CentralFileUploadView extends LinearLayout {
    /** The request code of the file picker. */
    public static final int REQUEST_PICK_FILE = 4301;

    private final ArrayList<AttachImageModel> attachments = new ArrayList<>();
    private final LinearLayout attachmentList;
    private int uploadsRunning;

    public CentralFileUploadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        TextView attach = new TextView(context);
        attach.setId(R.id.btnUploadAttach);
        attach.setText(R.string.upload_attach_file);
        attach.setPadding(0, 16, 0, 16);
        attach.setOnClickListener(v -> pickFile());
        addView(attach);
        attachmentList = new LinearLayout(context);
        attachmentList.setOrientation(VERTICAL);
        addView(attachmentList);
    }

    private void pickFile() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("*/*").addCategory(Intent.CATEGORY_OPENABLE);
        ((Activity) getContext()).startActivityForResult(Intent.createChooser(intent, getContext().getString(R.string.upload_attach_file)), REQUEST_PICK_FILE);
    }

    /** A file picked for this view is uploaded; other results are not this view's. */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_PICK_FILE || resultCode != Activity.RESULT_OK || data == null || data.getData() == null) return;
        upload(data.getData());
    }

    private void upload(Uri uri) {
        byte[] content = read((Activity) getContext(), uri);
        if (content == null) return;
        AttachImageModel attachment = new AttachImageModel();
        attachment.setImageFilePath(displayName(getContext(), uri));
        attachment.setIsTempImage(true);
        attachment.setTYPE("ON_ATTACHMENTS");
        attachments.add(attachment);
        uploadsRunning++;
        refresh();
        send(getContext(), uri, content, new ApiRequest.FormResponseListener() {
            @Override
            public void responseSuccess(String response) {
                uploadsRunning--;
                try {
                    JSONObject answer = new JSONObject(response);
                    attachment.setAttachmentId(answer.getString("attachmentId"));
                    attachment.setDownloadURL(answer.optString("url"));
                    attachment.setIsTempImage(false);
                } catch (Exception e) {
                    attachments.remove(attachment);
                }
                refresh();
            }

            @Override
            public void responseFailure(ResponseError error) {
                uploadsRunning--;
                attachments.remove(attachment);
                refresh();
                AppUtils.showToast((Activity) getContext(), error.getMessage(), Toast.LENGTH_SHORT);
            }
        });
    }

    private static String fileName(Uri uri) {
        return uri.getLastPathSegment() == null ? "file" : uri.getLastPathSegment();
    }

    /** The name the provider gives the file, else the uri's last segment. */
    private static String displayName(Context context, Uri uri) {
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst() && !cursor.isNull(0)) return cursor.getString(0);
        } catch (RuntimeException e) {
            // the provider does not give a name
        }
        return fileName(uri);
    }

    /** The file's content, or null (after a toast) when it cannot be read. */
    public static byte[] read(Activity activity, Uri uri) {
        try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; in != null && (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            return out.toByteArray();
        } catch (IOException | SecurityException e) {
            AppUtils.showToast(activity, activity.getString(R.string.upload_failed), Toast.LENGTH_SHORT);
            return null;
        }
    }

    /** Sends the file's content to the upload address, which answers with its attachmentId. */
    public static void send(Context context, Uri uri, byte[] content, ApiRequest.FormResponseListener listener) {
        String type = context.getContentResolver().getType(uri);
        new ApiRequest(ServerUrls.s3UploadUrl, false, null).sendRequest(context,
                new String[]{"fileName", "contentType", "file", "token"},
                new Object[]{displayName(context, uri), type == null ? "application/octet-stream" : type, Base64.getEncoder().encodeToString(content), SessionHelper.getToken(context)},
                1, listener);
    }

    private void refresh() {
        attachmentList.removeAllViews();
        for (AttachImageModel attachment : attachments) {
            TextView row = new TextView(getContext());
            row.setText(attachment.getIsTempImage()
                    ? getContext().getString(R.string.upload_in_progress, attachment.getImageFilePath())
                    : attachment.getImageFilePath());
            attachmentList.addView(row);
        }
    }

    /** As handleActivityResult. */
    public void f(int requestCode, int resultCode, Intent data) {
        handleActivityResult(requestCode, resultCode, data);
    }

    /** Shows these attachments (the ones saved before) in place of the ones shown. */
    public void setAttachments(ArrayList<AttachImageModel> saved) {
        attachments.clear();
        attachments.addAll(saved);
        refresh();
    }

    /** The uploaded attachments (each with its id). */
    public ArrayList<AttachImageModel> getAttachImages() {
        ArrayList<AttachImageModel> uploaded = new ArrayList<>();
        for (AttachImageModel attachment : attachments) {
            if (!attachment.getIsTempImage()) uploaded.add(attachment);
        }
        return uploaded;
    }

    /** Whether a file is still being uploaded. */
    public boolean hasPendingUploads() {
        return uploadsRunning > 0;
    }

    public boolean isUploadInProgress() {
        return hasPendingUploads();
    }

    public boolean hasIncompleteUploads() {
        return hasPendingUploads();
    }

    public boolean isUploading() {
        return hasPendingUploads();
    }

    public boolean isUploadIncomplete() {
        return hasPendingUploads();
    }

    public boolean isUploadPending() {
        return hasPendingUploads();
    }

    public boolean d() {
        return hasPendingUploads();
    }
}
