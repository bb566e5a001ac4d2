package com.privonex.health.hp.models;

import android.graphics.Bitmap;

/**
 * An image attached to a message, entry or record, as a row of thumbnails shows it: the attachment,
 * its file name or path, where it is shown (TYPE, e.g. "ON_BUBBLE"), the thumbnail's width (dp),
 * whether it is a local file not yet sent, the item it belongs to, where to download it, and the
 * picture itself when the screen holds it.
 */
public class AttachImageModel {
    private String attachmentId;
    private String imageFilePath;
    private String TYPE;
    private int imageIconWidth;
    private boolean isTempImage;
    private String questionContentId;
    private String downloadURL;
    private Bitmap bitmap;

    public String getAttachmentId() {
        return attachmentId;
    }

    public void setAttachmentId(String attachmentId) {
        this.attachmentId = attachmentId;
    }

    public String getImageFilePath() {
        return imageFilePath;
    }

    public void setImageFilePath(String imageFilePath) {
        this.imageFilePath = imageFilePath;
    }

    public String getTYPE() {
        return TYPE;
    }

    public void setTYPE(String TYPE) {
        this.TYPE = TYPE;
    }

    public int getImageIconWidth() {
        return imageIconWidth;
    }

    public void setImageIconWidth(int imageIconWidth) {
        this.imageIconWidth = imageIconWidth;
    }

    public boolean getIsTempImage() {
        return isTempImage;
    }

    public void setIsTempImage(boolean isTempImage) {
        this.isTempImage = isTempImage;
    }

    public String getQuestionContentId() {
        return questionContentId;
    }

    public void setQuestionContentId(String questionContentId) {
        this.questionContentId = questionContentId;
    }

    public String getDownloadURL() {
        return downloadURL;
    }

    public void setDownloadURL(String downloadURL) {
        this.downloadURL = downloadURL;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
