package com.privonex.health.hp.models;

import java.io.Serializable;

/** One entry of a drop-down or picker list: the text shown and the object it stands for. */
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
