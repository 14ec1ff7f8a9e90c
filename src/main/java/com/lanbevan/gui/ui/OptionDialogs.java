/*
 * Static wrappers for message, confirm, option and input prompts. In the plain path each blocking
 * JOptionPane call sits between WindowUtils.hideOtherWindows and WindowUtils.restoreHiddenWindows,
 * so windows come back only after the user dismisses the prompt. The return values there are
 * JOptionPane's own.
 */
package com.lanbevan.gui.ui;

import com.lanbevan.gui.AppSettings;
import com.lanbevan.gui.GUI;
import com.lanbevan.gui.utils.WindowUtils;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JOptionPane;

/**
 * Every method picks its path from AppSettings.enhanceDialog. When false, other windows are
 * hidden, a JOptionPane is shown, and then the hidden windows are restored. When true,
 * MessageDialog does the work.
 */
public class OptionDialogs {
    /**
     * In the plain path this returns the index of the chosen entry in list, or
     * JOptionPane.CLOSED_OPTION if the dialog is closed. The enhanced path passes only par,
     * message, title, icon, list and value, so type and msgType have no effect there.
     */
    public static int showOptionDialog(Component par, String message, String title, int type, int msgType, Icon icon, Object[] list, Object value) {
        int res;
        if (AppSettings.enhanceDialog == false) {
            WindowUtils.hideOtherWindows(par);
            res = JOptionPane.showOptionDialog(par, message, title, type, msgType, icon, list, value);
            WindowUtils.restoreHiddenWindows();
            return res;
        } else {
            return MessageDialog.showChoice(par, message, title, icon, list, value);
        }
    }

    public static void showMessageDialog(Component par, String message, String title, int msgType) {
        if (AppSettings.enhanceDialog == false) {
            System.out.println("showMessageDialog -- enhance");
            WindowUtils.hideOtherWindows(par);
            JOptionPane.showMessageDialog(par, message, title, msgType);
            WindowUtils.restoreHiddenWindows();
            return;
        } else {
            System.out.println("showMessageDialog -- show message");
            MessageDialog.showMessageType(par, message, title, msgType);
        }
    }

    /**
     * Same as showMessageDialog, but with the localized str_msg_Info title and INFORMATION_MESSAGE
     * in both paths.
     */
    public static void showInfoDialog(Component par, String msg) {
        if (AppSettings.enhanceDialog == false) {
            System.out.println("showMessageDialog -- enhance");
            WindowUtils.hideOtherWindows(par);
            JOptionPane.showMessageDialog(par, msg, GUI.getString("str_msg_Info"), JOptionPane.INFORMATION_MESSAGE);
            WindowUtils.restoreHiddenWindows();
            return;
        } else {
            System.out.println("showMessageDialog -- show message");
            MessageDialog.showMessageType(par, msg, GUI.getString("str_msg_Info"), JOptionPane.INFORMATION_MESSAGE);
        }
    }

    /**
     * The plain path hides windows relative to GUI.instance but shows a parentless prompt
     * prefilled with init. The enhanced path uses a null parent and the localized str_msg_input
     * title. The plain path returns the typed text, or null on cancel.
     */
    public static String showInputDialog(String msg, Object init) {
        String res;
        if (AppSettings.enhanceDialog == false) {
            WindowUtils.hideOtherWindows(GUI.instance);
            res = JOptionPane.showInputDialog(msg, init);
            WindowUtils.restoreHiddenWindows();
            return res;
        } else {
            return MessageDialog.showInput(null, GUI.getString("str_msg_input"), msg, init);
        }
    }

    public static String showInputDialog(String par) {
        String res;
        if (AppSettings.enhanceDialog == false) {
            WindowUtils.hideOtherWindows(GUI.instance);
            res = JOptionPane.showInputDialog(par);
            WindowUtils.restoreHiddenWindows();
            return res;
        } else {
            // Delegates to showInputDialog(String, Object) with an empty initial value, so it gets
            // the str_msg_input title and a null parent.
            return OptionDialogs.showInputDialog(par, "");
        }
    }

    public static String showInputDialog(Component parent, String title, String msg, Object init) {
        String res;
        if (AppSettings.enhanceDialog == false) {
            WindowUtils.hideOtherWindows(parent);
            // With null selection values, JOptionPane shows a text field and returns its String,
            // or null on cancel, so the cast holds.
            res = (String) JOptionPane.showInputDialog(parent,
                    msg,
                    title,
                    JOptionPane.QUESTION_MESSAGE,
                    null,
                    null,
                    init);
            WindowUtils.restoreHiddenWindows();
            return res;
        } else {
            return MessageDialog.showInput(parent, title, msg, init);
        }
    }

    public static String showInputDialog(Component parent, String title, String msg, Object init, int width, int height) {
        String res;
        if (AppSettings.enhanceDialog == false) {
            WindowUtils.hideOtherWindows(parent);
            // width and height are passed unchanged, here to InputOptionPane.showInputDialog and
            // in the enhanced path to MessageDialog.showSizedInput.
            res = (String) InputOptionPane.showInputDialog(parent,
                    msg,
                    title,
                    JOptionPane.QUESTION_MESSAGE,
                    null,
                    null,
                    init, width, height);
            WindowUtils.restoreHiddenWindows();
            return res;
        }  else {
            return MessageDialog.showSizedInput(parent, title, msg, init, width, height);
        }
    }

    public static Object showInputDialog(Component parent, Object msg, String title, int msgType, Icon icon, Object[] selectionValues, Object initialSelectionValue) {
        Object res;
        if (AppSettings.enhanceDialog == false) {
            WindowUtils.hideOtherWindows(parent);
            // With selectionValues given, JOptionPane offers those values and returns the chosen
            // one or null. With null, it falls back to a text field and returns a String.
            res = JOptionPane.showInputDialog(parent,
                    msg,
                    title,
                    msgType,
                    icon,
                    selectionValues,
                    initialSelectionValue);
            WindowUtils.restoreHiddenWindows();
            return res;
        }  else {
            return MessageDialog.showOption(parent, msg, title, msgType, icon, selectionValues, initialSelectionValue);
        }
    }

    /**
     * The plain path returns one of YES_OPTION, NO_OPTION, CANCEL_OPTION or OK_OPTION as
     * optionType allows, or CLOSED_OPTION.
     */
    public static int showConfirmDialog(Component par, String msg, String title, int optionType, int msgType) {
        int res;
        if (AppSettings.enhanceDialog == false) {
            WindowUtils.hideOtherWindows(par);
            res = JOptionPane.showConfirmDialog(par, msg, title, optionType, msgType);
            WindowUtils.restoreHiddenWindows();
            return res;
        }  else {
            return MessageDialog.showConfirm(par, msg, title, optionType, msgType);
        }
    }
}
