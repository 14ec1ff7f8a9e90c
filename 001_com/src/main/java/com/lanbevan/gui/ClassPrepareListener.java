package com.lanbevan.gui;

import com.lanbevan.b.ClassPrepareEvent;
import com.lanbevan.b.ClassUnloadEvent;
import com.lanbevan.b.DebugEventListener;
import com.lanbevan.b.EventAdapter;
import com.sun.jdi.ReferenceType;

class ClassPrepareListener extends EventAdapter implements DebugEventListener {
    final SourceIndex owner;

    ClassPrepareListener(SourceIndex owner) {
        this.owner = owner;
    }

    /**
     * Unloads are ignored; types already added to a source list stay there.
     */
    @Override
    public void classUnload(ClassUnloadEvent event) {
    }

    @Override
    public void classPrepare(ClassPrepareEvent event) {
        // skip unless the source-file option is on
        if (!ConfigStore.getSourceFileFromDevice) {
            return;
        }

        ReferenceType differentType = event.referenceType();
        // Types with no matching source list are dropped.
        SourceListModel match = owner.sourceFileOf(differentType);
        if (match != null) {
            match.addType(differentType);
        }
    }
}
