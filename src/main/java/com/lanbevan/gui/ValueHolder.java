package com.lanbevan.gui;

/**
 * A mutable box for handing a value out of a callback or a dialog.
 */
public class ValueHolder {

    Object value;

    public ValueHolder(Object value) {
        this.value = value;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }
}
