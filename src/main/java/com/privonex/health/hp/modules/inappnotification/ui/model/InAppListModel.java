package com.privonex.health.hp.modules.inappnotification.ui.model;

/**
 * One in-app notification: its text, when it was made (epoch milliseconds), the module it belongs to,
 * whether it was read ("1") or not ("0"), and the JSON payload naming what it opens.
 */
public class InAppListModel {
    private String id;
    private String content;
    private String createdTs;
    private String module;
    private String readStatus;
    private String parseMessage;

    public String getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public String getCreatedTs() {
        return createdTs;
    }

    public String getModule() {
        return module;
    }

    public String getReadStatus() {
        return readStatus;
    }

    public void setReadStatus(String readStatus) {
        this.readStatus = readStatus;
    }

    public String getParseMessage() {
        return parseMessage;
    }
}
