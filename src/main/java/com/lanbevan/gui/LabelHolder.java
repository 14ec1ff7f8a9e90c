/*
 * Builds one ClassPathIndex at construction and returns that same object from every getLabel()
 * call.
 */
package com.lanbevan.gui;

public class LabelHolder {
    private ClassPathIndex label;

    @SuppressWarnings("ALL")
    public LabelHolder(VmSession vm) {
        label = new ClassPathIndex("");
    }

    public ClassPathIndex getLabel() {
        return label;
    }
}
