/*
 * Holds a single integer in a static field shared by all code that reads it.
 */
package com.lanbevan.gui;

public class IntState {
    public static int value;
}
