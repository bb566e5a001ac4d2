package com.privonex.health.hp.modules.HealthNetworks.healthmodel;

/** An image or video attached to a post: attachment type 3 is a YouTube video, others images. */
public class BlogResources {
    private int attachmentType;
    private String sourceUrl;

    public int getAttachmentType() {
        return attachmentType;
    }

    public void setAttachmentType(int attachmentType) {
        this.attachmentType = attachmentType;
    }

    public String getSourceUrl() {
        return sourceUrl;
    }

    public void setSourceUrl(String sourceUrl) {
        this.sourceUrl = sourceUrl;
    }
}
