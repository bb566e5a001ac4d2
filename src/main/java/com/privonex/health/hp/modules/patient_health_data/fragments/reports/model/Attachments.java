package com.privonex.health.hp.modules.patient_health_data.fragments.reports.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import java.io.Serializable;

/**
 * An attachment as the gallery shows it: its id, title, the links the server gave and the address
 * to open.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Attachments implements Serializable {
    private String id;
    private String title;
    private String link;
    private String attachmentLink;
    private String url;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getAttachmentLink() {
        return attachmentLink;
    }

    public void setAttachmentLink(String attachmentLink) {
        this.attachmentLink = attachmentLink;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
