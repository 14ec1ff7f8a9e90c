package com.lanbevan.gui.textarea;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import javax.swing.text.BadLocationException;

import org.fife.ui.rtextarea.Gutter;
import org.fife.ui.rtextarea.GutterIconInfo;
import org.fife.ui.rtextarea.IconRowHeader;

import com.lanbevan.gui.SourceEditorPanel;
import com.lanbevan.gui.utils.ReflectionUtils;

/**
 * Access to the gutter's icon column and its tracking icons (the gutter keeps them private).
 */
public class GutterWrap {

    /** The icon column of the gutter. */
    public static IconRowHeader updateGutterIconArea(Gutter gutter) {
        return (IconRowHeader) ReflectionUtils.getFieldValue(Gutter.class, gutter, "iconArea");
    }

    /** The tracking icons of the icon column ordered by offset, or null when there is no column. */
    public static ArrayList<GutterIconInfo> getGutterIconArea(IconRowHeader header) {
        if (header == null) {
            return null;
        }
        List<?> icons = (List<?>) ReflectionUtils.getFieldValue(IconRowHeader.class, header, "trackingIcons");
        if (icons == null) {
            return null;
        }
        ArrayList<GutterIconInfo> result = new ArrayList<>();
        for (Object icon : icons) {
            result.add((GutterIconInfo) icon);
        }
        result.sort(Comparator.comparingInt(GutterIconInfo::getMarkedOffset));
        return result;
    }

    public static int getPosFromGutterIconInfo(GutterIconInfo icon) {
        return icon.getMarkedOffset();
    }

    /** The 1-based line of the icon in the editor, or 0 when it cannot be found. */
    public static int getLineFromGutterIconInfo(SourceEditorPanel editor, GutterIconInfo icon) {
        try {
            return editor.textArea.getLineOfOffset(icon.getMarkedOffset()) + 1;
        } catch (BadLocationException e) {
            return 0;
        }
    }
}
