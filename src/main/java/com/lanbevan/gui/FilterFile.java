/*
 * Holds a loaded filter's text and its name without the extension; both start null.
 */
package com.lanbevan.gui;

class FilterFile
{
    String name;
    String content;
    FilterFile()
    {
        name = null;
        content = null;
    }
}
