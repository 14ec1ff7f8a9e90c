/*
 * Holds one documentation entry's name, position, line, paths and text, and flattens them into a
 * string map keyed by field name.
 */
package com.sun.tools.doclets.formats.html;

import java.util.HashMap;

public class JavaDocNode {

    public String mName;
    public int mPos;
    public String mRawText;

    public String mClassPath;
    public String mJavaPath;
    public String mContent;

    public String mContentCache = null;
    public int mLine;

    public JavaDocNode() {
    }

    /**
     * Null string fields map to null, and the int fields become decimal strings, so an mPos of 42
     * becomes "42".
     */
    public HashMap<String, String> toHashMap() {

        HashMap<String, String> map = new HashMap<>();

        map.put("mRawText", mRawText);
        map.put("mName", mName);
        map.put("mClassPath", mClassPath);
        map.put("mJavaPath", mJavaPath);
        map.put("mPos", String.valueOf(mPos));
        // mContent must be non-null here, because toString is called on it.
        map.put("mContent", mContent.toString());
        map.put("mContentCache", mContentCache);
        map.put("mLine", String.valueOf(mLine));
        map.put("mRawText", mRawText);
        map.put("mRawText", mRawText);


        return map;

    }
}
