/*
 * Holds one background-color rule: a numeric type code, the raw value text and the parsed forms
 * used for matching. setTypeAndValue stores the code and text, then fills keys, tags, indices or
 * the thread fields according to the code. getTypeName maps the same codes to the labels shown in
 * the table's first column.
 */
package com.lanbevan.gui;

import java.awt.Color;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;

import com.lanbevan.gui.utils.TextUtils;

/**
 * Background color setting of a log view.
 */
class Bookmark implements Serializable, Cloneable
{
    Color color = null;
    int type;
    private String rawValue;
    public String threadId;
    public String threadName;
    ArrayList<String> keys = new ArrayList<String>();
    HashSet<String> tags = new HashSet<String>();
    /**
     * Stays null until a type-5 value is set; no other type creates it.
     */
    public HashSet<Integer> indices = null;

    public String getTypeName() {
        if (type == 3)
            return "key";
        else if (type == 2)
            return "tag";
        else if (type == 0)
            return "pid";
        else if (type == 4)
            return "type";
        else if (type == 5)
            return "index";
        else if (type == 1)
            return "tid";
        return "";
    }

    public String getRawValue() {
        return rawValue;
    }

    /**
     * The argument is lowercased because setTypeAndValue stores every tag in lowercase.
     */
    public boolean containsTag(String s) {
        return tags.contains(s.toLowerCase());
    }

    public String getColorHex() {
        if (color != null)
            return TextUtils.toHexColor(color);
        return "";
    }

    /**
     * Type 3 lowercases and splits on "|" and drops empty pieces, so "Err||Warn" gives keys [err,
     * warn]. Type 5 keeps only decimal pieces, so "3|x|7" gives {3, 7}. Type 1 splits at the first
     * colon, so "12:main" gives threadId "12" and threadName "main". Without a colon, threadName
     * keeps its previous value. Switching type does not clear the collections of other types.
     */
    public void setTypeAndValue(int type2, String value) {
        type = type2;
        rawValue = value;
        if (type == 3)
        {
            String x[] = rawValue.toLowerCase().split("\\|");
            keys.clear();
            for (String y: x)
            {
                if (!y.isEmpty())
                        keys.add(y.toLowerCase());
            }
        }
        else if (type == 2)
        {
            String x[] = rawValue.split("\\|");
            tags.clear();
            for (String y: x)
            {
                if (!y.isEmpty())
                    tags.add(y.toLowerCase());

            }
        }
        else if (type == 5) {
            indices = new HashSet<Integer>();
            String x[] = rawValue.split("\\|");
            for (String y: x)
            {
                if (TextUtils.isParsableInRadix(y, 10))
                    indices.add(Integer.valueOf(y));
            }

        }
        else if (type == 0)
        {
            threadId = value;
        }
        else if (type == 1)
        {
            threadId = value;

            if (rawValue.contains(":"))
            {
                threadId = rawValue.substring(0, rawValue.indexOf(":"));
                threadName = rawValue.substring(rawValue.indexOf(":") + 1);
            }
        }
    }

    /**
     * Object.clone is shallow, so the copy shares its keys, tags and indices collections with the
     * original.
     */
    protected Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
