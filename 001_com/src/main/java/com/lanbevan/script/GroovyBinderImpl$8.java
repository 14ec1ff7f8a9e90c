package com.lanbevan.script;

import com.lanbevan.gui.ui.WebViewListener;

import java.net.URL;

import javafx.scene.web.WebEngine;

import javax.swing.JFrame;

/**
 * Forwards every WebViewListener callback to the script's ScriptBrowserEvent, so browserEvent must
 * be non-null for all four callbacks.
 */
class GroovyBinderImpl$8 
        implements WebViewListener 
{

    final ScriptBrowserEvent browserEvent;

    final  GroovyBinderImpl outer;


    GroovyBinderImpl$8(GroovyBinderImpl groovybinderimpl, ScriptBrowserEvent scriptbrowserevent)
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
        browserEvent.onInit(webengine);
    }

    @Override
    public void onPageLoaded(WebEngine webengine)
    {
        browserEvent.onPageLoaded(webengine);
    }
}
