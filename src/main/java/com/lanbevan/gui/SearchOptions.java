/*
 * Holds one search request: the text, case matching (on by default) and whole-word matching.
 */
package com.lanbevan.gui;

class SearchOptions {
    String text = "";
    boolean matchCase = true, wholeWord = false;
  }
