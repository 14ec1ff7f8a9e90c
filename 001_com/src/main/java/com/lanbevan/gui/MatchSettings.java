package com.lanbevan.gui;

import com.lanbevan.gui.utils.TextUtils2;

class MatchSettings
{
    /**
     * Defaults give empty text with both Tag and Msg matching on.
     */
    String text = "";
    boolean matchTag = true;
    boolean matchMsg = true;

    public String getEscapedText()
    {
        return TextUtils2.toSqlWhere(this.text, false, false, true);
    }
}
