/*
 * Holds match text with tag and message flags; getEscapedText passes the text through
 * TextUtils.toSqlWhere with fixed options.
 */
package com.lanbevan.gui;

import com.lanbevan.gui.utils.TextUtils;

class MatchSettings
{
    String text = "";
    boolean matchTag = true;
    boolean matchMsg = true;

    public String getEscapedText()
    {
        return TextUtils.toSqlWhere(this.text, false, false, true);
    }
}
