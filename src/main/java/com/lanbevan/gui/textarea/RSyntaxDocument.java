package com.lanbevan.gui.textarea;

import java.util.List;

import javax.swing.event.DocumentEvent;

/**
 * The editor's document: carries the debug line, the coloured line bands and the
 * {@link DocumentClient} that recolours identifiers and hears about edits.
 */
public class RSyntaxDocument extends org.fife.ui.rsyntaxtextarea.RSyntaxDocument {

    /** Offset of the current debug line, -1 for none. */
    public int mDebugPos = -1;

    /** Coloured line bands: {firstLine, lastLine, argb}, 0-based and inclusive. */
    public List<int[]> mMarkRange;

    public DocumentClient presetKeyWordManager;

    public RSyntaxDocument() {
        this(SYNTAX_STYLE_NONE);
    }

    public RSyntaxDocument(String syntaxStyle) {
        super(syntaxStyle);
    }

    public void setPresetKeyWordManager(DocumentClient client) {
        presetKeyWordManager = client;
        setTokenMakerFactory(new ClientTokenMakerFactory(this));
        setSyntaxStyle(getSyntaxStyle());
    }

    @Override
    protected void fireInsertUpdate(DocumentEvent e) {
        super.fireInsertUpdate(e);
        notifyClient(e);
    }

    @Override
    protected void fireRemoveUpdate(DocumentEvent e) {
        super.fireRemoveUpdate(e);
        notifyClient(e);
    }

    private void notifyClient(DocumentEvent e) {
        if (presetKeyWordManager != null) {
            presetKeyWordManager.onDocumentChange(getDefaultRootElement().getElementIndex(e.getOffset()));
        }
    }
}
