/*
 * Runs a loaded Groovy script when a load event arrives. It first forwards the event to an
 * optional delegate and closes the progress dialog. It then binds the script arguments into the
 * handler, sets the script path, invokes the script's run method with the handler and prints any
 * non-empty result.
 */
package com.lanbevan.gui;

import com.lanbevan.gui.utils.ScriptUtils;
import com.lanbevan.script.LogCatScriptHandlerImpl;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;

class ScriptRunListener implements ActionListener {
    final LogCatStore owner;
    final HashMap params;
    final String scriptPath;
    final ActionListener delegate;
    final LogCatScriptHandlerImpl scriptHandler;
    final IndeterminateProgressDialog dialog;
    final Script scriptContext;


    ScriptRunListener(final LogCatStore pOwner, final ActionListener deleg, final IndeterminateProgressDialog diag, final LogCatScriptHandlerImpl handler, final Script scriptCtx, final HashMap pParams, final String pPath) {
        owner = pOwner;
        delegate = deleg;
        dialog = diag;
        scriptHandler = handler;
        scriptContext = scriptCtx;
        params = pParams;
        scriptPath = pPath;
    }

    public void actionPerformed(final ActionEvent e) {
        if (delegate != null) {
            delegate.actionPerformed(e);
        }
        // A stopped dialog ends handling here, so the script does not run; otherwise the dialog is
        // disposed before the command is checked, so it closes on any event.
        if (dialog != null) {
            if (dialog.stopped) {
                return;
            } else {
                dialog.dispose();
            }
        }
        if (!"load_ok".equals(e.getActionCommand())) {
            return;
        }
        // The event source must be a GroovyObject; this cast sits outside the try block, so a
        // wrong type propagates to the caller.
        groovy.lang.GroovyObject tmp = (groovy.lang.GroovyObject) e.getSource();
        if (tmp == null) {
            return;
        }

        try {
            LogCatStore.bindScriptArgs(scriptHandler, scriptContext, params);
            if (ScriptUtils.getScriptId(scriptPath) != null) {
                LogCatScriptHandlerImpl._setScriptPath(scriptHandler, ScriptUtils.getScriptId(scriptPath));
            }
            Object result = tmp.invokeMethod("run", scriptHandler);

            if (result != null && !result.toString().isEmpty()) {
                GUI.print(result.toString(), true);
            }
        } catch (Exception e1) { // log error report
            // Errors from binding or from the script itself are reported to the handler and to
            // stderr, and are not rethrown.
            scriptHandler.logException(e1);
            System.err.println("Script Runtime Error:" + ScriptUtils.getScriptId(scriptPath));
            e1.printStackTrace();
        }
    }
}
