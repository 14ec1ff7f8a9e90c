/*
 * Single-method callback that receives one string of text.
 */
package com.lanbevan.gui;

public interface TextListener {
    void accept(String text);
}
