package com.privonex.health.hp.models;

import java.io.Serializable;

/**
 * One item of a drop-down or pick list: the text shown, the object it stands for (an id, a
 * "code,label" string, a Timezone ...) and an optional line of info.
 */
public class DropDownModel implements Serializable {
    private String text;
    private Object object;
    private String info;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    /** The label shown for the entry, which is its text. */
    public void setLabel(String label) {
        this.text = label;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }
}
