/*
 * Offers an RTF byte array to the clipboard under a single text/rtf flavor whose representation
 * class is InputStream.
 */
package com.lanbevan.gui;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.ByteArrayInputStream;

/**
 * Clipboard content holding an RTF document.
 */
public class RtfTransferable implements Transferable {
    /**
     * getTransferData throws UnsupportedFlavorException for any flavor not equal to this one.
     */
    static final DataFlavor RTF_FLAVOR = new DataFlavor("text/rtf; class=java.io.InputStream", "Rich Text Format");

    final byte[] data;

    public RtfTransferable(byte[] data) {
        this.data = data;
    }

    @Override
    public DataFlavor[] getTransferDataFlavors() {
        return new DataFlavor[] {RTF_FLAVOR};
    }

    @Override
    public boolean isDataFlavorSupported(DataFlavor flavor) {
        return RTF_FLAVOR.equals(flavor);
    }

    @Override
    public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException {
        if (!isDataFlavorSupported(flavor)) {
            throw new UnsupportedFlavorException(flavor);
        }
        // Each call returns a new stream, so every request reads the data from the start.
        return new ByteArrayInputStream(data);
    }
}
