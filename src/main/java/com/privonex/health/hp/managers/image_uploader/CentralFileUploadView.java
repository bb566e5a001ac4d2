package com.privonex.health.hp.managers.image_uploader;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privonex.health.hp.models.AttachImageModel;

import java.util.ArrayList;

/**
 * The attachments of a record's form: it shows the files the record has (by their names) and hands
 * them back for the save. Picking and uploading new files is not rebuilt in this version, so no
 * upload is ever running and a picker's result changes nothing.
 */
public class CentralFileUploadView extends LinearLayout {
    private final ArrayList<AttachImageModel> attachImages = new ArrayList<>();

    public CentralFileUploadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /** Shows these attachments in place of the ones shown. */
    public void setAttachments(ArrayList<AttachImageModel> attachments) {
        attachImages.clear();
        attachImages.addAll(attachments);
        removeAllViews();
        for (AttachImageModel attachment : attachImages) {
            TextView name = new TextView(getContext());
            name.setText(attachment.getImageFilePath());
            addView(name);
        }
    }

    /** The attachments shown, which the record keeps when it is saved. */
    public ArrayList<AttachImageModel> getAttachImages() {
        return attachImages;
    }

    /** Whether a file is still uploading: never, as no upload runs in this version. */
    public boolean isUploading() {
        return false;
    }

    /** Whether a file is still uploading, as isUploading. */
    public boolean d() {
        return isUploading();
    }

    /** The result of a file picker that the view started; none is started in this version. */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /** As handleActivityResult. */
    public void f(int requestCode, int resultCode, Intent data) {
        handleActivityResult(requestCode, resultCode, data);
    }
}
