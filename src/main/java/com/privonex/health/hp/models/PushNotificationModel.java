package com.privonex.health.hp.models;

import a9.ModelBase;

import v2.IgnoreProperties;
import v2.IncludeRule;

@IgnoreProperties(ignoreUnknown = true)
@IncludeRule(IncludeRule.Policy.NON_EMPTY)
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
