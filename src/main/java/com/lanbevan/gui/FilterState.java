/*
 * Plain holder pairing a changed flag with a list of string items.
 */
package com.lanbevan.gui;

import java.util.ArrayList;

class FilterState {
    boolean changed;
    ArrayList<String> items;
}
