/*
 * Event carrying only its source, handled by SourcePathChangeListener.handle.
 */
package com.lanbevan.gui;

import java.util.EventObject;

public class SourcePathChangeEvent extends EventObject {
    
    public SourcePathChangeEvent(Object source) {
        super(source);
    }
}
