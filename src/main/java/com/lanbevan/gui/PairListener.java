/*
 * Callback that receives a pair of strings in one handlePair call.
 */
package com.lanbevan.gui;

public interface PairListener {
    void handlePair(String first, String second);
}
