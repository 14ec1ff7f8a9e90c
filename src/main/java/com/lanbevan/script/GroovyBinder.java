package com.lanbevan.script;

import java.awt.Window;

/**
 * The public scripting API base: the script handlers (logcat, device, plug-in) extend it, and the
 * UML trace window script gets one directly. All behaviour lives in GroovyBinderImpl.
 */
public class GroovyBinder extends GroovyBinderImpl {

    public GroovyBinder() {
        super();
    }

    @Override
    public Window getCurrentWindow() {
        return super.getCurrentWindow();
    }
}
