/*
 * Debug-event listener that reacts when a class is prepared in the debugged VM. If the
 * source-from-device setting is on, it hands the new type to the source list model for its file,
 * so that model can mark the type's executable lines. Class unload events are ignored.
 */
package com.lanbevan.gui;

import com.lanbevan.debug.ClassPrepareEvent;
import com.lanbevan.debug.ClassUnloadEvent;
import com.lanbevan.debug.DebugEventListener;
import com.lanbevan.debug.EventAdapter;
import com.sun.jdi.ReferenceType;

class ClassPrepareListener extends EventAdapter implements DebugEventListener {
    final SourceIndex owner;

    ClassPrepareListener(SourceIndex owner) {
        this.owner = owner;
    }

    @Override
    public void onClassUnload(ClassUnloadEvent event) {
    }

    @Override
    public void onClassPrepare(ClassPrepareEvent event) {
        // skip unless the source-file option is on
        if (!AppSettings.getSourceFileFromDevice) {
            return;
        }

        ReferenceType differentType = event.referenceType();
        // A null result means no source model matches the type, and the event is dropped.
        SourceListModel match = owner.sourceFileOf(differentType);
        if (match != null) {
            match.addType(differentType);
        }
    }
}
