package com.lanbevan.gui.textarea;

/**
 * A token maker that consults the document's {@link DocumentClient} itself while scanning.
 */
public interface ClientAwareTokenMaker {

    void setDocumentClient(DocumentClient client);
}
