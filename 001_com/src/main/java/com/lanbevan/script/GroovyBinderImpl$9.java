package com.lanbevan.script;

import com.lanbevan.gui.ui.WebViewListener;

import java.net.URL;

import javafx.scene.web.WebEngine;

import javax.swing.JFrame;

/**
 * Same forwarding as the sibling listener, except onInit tolerates a null browserEvent. The other
 * three callbacks still dereference it.
 */
class GroovyBinderImpl$9 
        implements WebViewListener 
{

    final ScriptBrowserEvent browserEvent;

    final  GroovyBinderImpl outer;

   

    GroovyBinderImpl$9(GroovyBinderImpl groovybinderimpl, ScriptBrowserEvent scriptbrowserevent)
    {
       
        outer = groovybinderimpl;
        browserEvent = scriptbrowserevent;
    }

    @Override
    public void onFrameInit(JFrame frame)
    {
        browserEvent.onFrameInit(frame);
    }

    @Override
    public boolean onNavigation(URL url)
    {
        return browserEvent.onNavigation(url);
    }

    @Override
    public void onInit(WebEngine webengine)
    {
        if (browserEvent != null)
            browserEvent.onInit(webengine);
    }

    @Override
    public void onPageLoaded(WebEngine webengine)
    {
        browserEvent.onPageLoaded(webengine);
    }
}
