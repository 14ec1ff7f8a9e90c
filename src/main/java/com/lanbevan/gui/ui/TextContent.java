package com.lanbevan.gui.ui;

/**
 * A row whose text may carry style tags (see TextStyles) and is shown by a StyledText.
 */
public interface TextContent {
    String getText();

    /** Whether the styled text is meant for a dark background. */
    boolean isDark();
}
