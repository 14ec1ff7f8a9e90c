/*
 * Maps every mode of 3 or more to 0; smaller values, negatives included, pass through.
 */
package com.lanbevan.gui;

public class ColorModeNormalizer {
    static int normalizeMode(int mode) {
        if (mode >= 3)
            return 0;
        return mode;
    }
}
