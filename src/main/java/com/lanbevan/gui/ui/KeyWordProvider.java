/*
 * Returns a list of keyword strings to whoever asks for them.
 */
package com.lanbevan.gui.ui;

import java.util.ArrayList;

public interface KeyWordProvider {
    ArrayList<String> getKeyWord();
}
