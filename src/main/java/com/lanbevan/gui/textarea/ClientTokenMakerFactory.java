/*
 * Supplies a document's token makers by taking each one from the shared default factory and
 * attaching the document's client. Makers that accept a client get it directly, and all others are
 * wrapped in a ClientTokenMaker.
 */
package com.lanbevan.gui.textarea;

import java.util.Set;

import org.fife.ui.rsyntaxtextarea.TokenMaker;
import org.fife.ui.rsyntaxtextarea.TokenMakerFactory;

/**
 * Hands out the shared factory's token makers, joined to the document's {@link DocumentClient}.
 */
public class ClientTokenMakerFactory extends TokenMakerFactory {
    final RSyntaxDocument document;

    public ClientTokenMakerFactory(RSyntaxDocument document) {
        this.document = document;
    }

    @Override
    protected TokenMaker getTokenMakerImpl(String key) {
        TokenMaker maker = TokenMakerFactory.getDefaultInstance().getTokenMaker(key);
        DocumentClient client = document.presetKeyWordManager;
        // Without a client the shared maker is returned untouched.
        if (client == null) {
            return maker;
        }
        if (maker instanceof ClientAwareTokenMaker) {
            ((ClientAwareTokenMaker)maker).setDocumentClient(client);
            return maker;
        }
        return new ClientTokenMaker(maker, client);
    }

    @Override
    public Set<String> keySet() {
        // Offers the same syntax styles as the shared factory.
        return TokenMakerFactory.getDefaultInstance().keySet();
    }
}
