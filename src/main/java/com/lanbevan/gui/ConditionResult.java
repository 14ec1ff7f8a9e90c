/*
 * Return value of showDialog: the condition text and the current-view-only choice.
 */
package com.lanbevan.gui;

class ConditionResult {
    String text = "";
    boolean currentOnly = false;
}
