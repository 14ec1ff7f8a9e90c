package com.lanbevan.gui.textarea;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.Arrays;

import javax.swing.JMenu;
import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;
import javax.swing.event.CaretEvent;
import javax.swing.text.Document;

import org.fife.ui.rsyntaxtextarea.Style;
import org.fife.ui.rsyntaxtextarea.SyntaxScheme;
import org.fife.ui.rsyntaxtextarea.Token;
import org.fife.ui.rtextarea.RTextAreaUI;
import org.fife.ui.rtextarea.RecordableTextAction;

/**
 * The program's editor pane: its document carries the debug line, line bands and structure hook,
 * its scheme has the two extra token types for members (39) and fields (40), and its folding menu
 * has "Toggle Full Fold".
 */
public class TextEditorPane extends org.fife.ui.rsyntaxtextarea.TextEditorPane {

    /** Token type of a member name known to the structure tree. */
    public static final int TOKEN_MEMBER = 39;
    /** Token type of a field or variable known to the structure tree. */
    public static final int TOKEN_FIELD = 40;

    public static RecordableTextAction toggleFullFoldAction;

    public TextEditorPane() {
        super();
        // F2 and Ctrl+F2 are the program's bookmark keys (Edit menu): the library's gutter bookmarks are not used
        getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_F2, 0), "none");
        getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_F2, InputEvent.CTRL_DOWN_MASK), "none");
    }

    @Override
    protected Document createDefaultModel() {
        return new RSyntaxDocument(SYNTAX_STYLE_NONE);
    }

    @Override
    protected RTextAreaUI createRTextAreaUI() {
        return new LbSyntaxTextAreaUI(this);
    }

    /** Tells the caret listeners about the caret even when it did not move. */
    public void fireCaretUpdate() {
        fireCaretUpdate(new CaretEvent(this) {
            @Override
            public int getDot() {
                return getCaret().getDot();
            }

            @Override
            public int getMark() {
                return getCaret().getMark();
            }
        });
    }

    @Override
    protected void appendFoldingMenu(JPopupMenu popup) {
        super.appendFoldingMenu(popup);
        if (toggleFullFoldAction == null) {
            toggleFullFoldAction = new RSyntaxTextAreaEditorKit.ToggleFullFoldAction();
            toggleFullFoldAction.putValue(RecordableTextAction.NAME, "Toggle Full Fold");
        }
        Component last = popup.getComponent(popup.getComponentCount() - 1);
        if (last instanceof JMenu) {
            JMenu folding = (JMenu)last;
            folding.insert(createPopupMenuItem(toggleFullFoldAction), Math.min(1, folding.getItemCount()));
        }
    }

    @Override
    public void setSyntaxScheme(SyntaxScheme scheme) {
        if (scheme != null && scheme.getStyleCount() <= TOKEN_FIELD) {
            Style[] styles = Arrays.copyOf(scheme.getStyles(), TOKEN_FIELD + 1);
            Style ident = styles[Token.IDENTIFIER] != null ? styles[Token.IDENTIFIER] : new Style();
            Font font = ident.font;
            Color fg = ident.foreground;
            boolean dark = getBackground() != null
                    && (getBackground().getRed() + getBackground().getGreen() + getBackground().getBlue()) < 384;
            styles[TOKEN_MEMBER] = new Style(fg, null, font != null ? font.deriveFont(Font.BOLD) : null);
            styles[TOKEN_FIELD] = new Style(dark ? new Color(0x9876AA) : new Color(0x660E7A), null, font);
            scheme.setStyles(styles);
        }
        super.setSyntaxScheme(scheme);
    }
}
