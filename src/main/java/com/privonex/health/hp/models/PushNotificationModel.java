package com.privonex.health.hp.models;

import a9.ModelBase;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class PushNotificationModel extends ModelBase {
    private LinkToContext linkToContext;

    @Override
    public String toString() {
        // Uses linkToContext's own toString. A null field is printed as "null".
        return "ClassPojo [linkToContext = " + this.linkToContext + "]";
    }

    public LinkToContext getLinkToContext() {
        return this.linkToContext;
    }

    public void setLinkToContext(LinkToContext linkToContext2) {
        this.linkToContext = linkToContext2;
    }
}
