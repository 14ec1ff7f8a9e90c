/*
 * A console window that wraps a DebugPanel. Log text is queued to the panel's console output, and
 * logcat link markers are formatted into that text. The static mDefaultCommandToolFrame points to
 * the frame opened by showFrame. closeFrame and the windowClosed handler clear it only while it
 * still points at this frame, and both notify GUI.onConsoleFrameClosed. Frames are built by
 * createFrameInternal, either around a given panel (showFrame, which also shows it) or around a
 * new DebugPanel (createFrame, which leaves showing to the caller).
 */
package com.lanbevan.gui.ui;

import com.lanbevan.gui.DebugPanel;
import com.lanbevan.gui.GUI;
import com.lanbevan.gui.utils.SystemUtils;
import com.lanbevan.script.LogCatScriptHandlerImpl;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.SwingUtilities;

/**
 * 命令工具窗口。显示日志和logCat链接。
 */

public class CommandToolFrame extends ProjectAwareFrame {

    DebugPanel mLogInfoTool;

    /**
     * Set by setupLogCat; when present, showLogcatLink puts this view id in front of the logcat
     * id.
     */
    private String mLogViewId = null;

    public static CommandToolFrame mDefaultCommandToolFrame = null;

    public CommandToolFrame(DebugPanel logInfoTool) {
        this.mLogInfoTool = logInfoTool;
        add(logInfoTool);
        // Closing goes through closeFrame, which clears the static reference if it points here,
        // disposes the frame and notifies GUI. windowClosed clears and notifies too.
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent windowEvent) {
                closeFrame();
            }

            @Override
            public void windowClosed(WindowEvent e) {
                if (mDefaultCommandToolFrame == CommandToolFrame.this) {
                    mDefaultCommandToolFrame = null;
                }
                GUI.onConsoleFrameClosed();
            }
        });
    }

    public void showLog(String log) {
        if (mLogInfoTool != null) {
            // The append is deferred to the Swing event thread, so the panel's output is only
            // touched there.
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    mLogInfoTool.console.output.enqueueLog(log, false);
                }
            });
        }
    }

    public void showLogcatLink(String logcatId) {
        // Example: view id v1 and logcat id 7 give <logcat:#v1:7>; with no view id the text is
        // <logcat:#7>.
        if (mLogViewId != null) {
            showLog("<logcat:#" + mLogViewId + ":" + logcatId + ">");
        } else {
            showLog("<logcat:#" + logcatId + ">");
        }
    }

    final void closeFrame() {
        if (mDefaultCommandToolFrame == this) {
            mDefaultCommandToolFrame = null;
        }
        dispose();
        GUI.onConsoleFrameClosed();
    }

    public void onThemeChange() {
        mLogInfoTool.console.output.resetColors();
    }

    public static void showFrame(DebugPanel logInfoTool) {
        CommandToolFrame frame = createFrameInternal(logInfoTool, null);
        mDefaultCommandToolFrame = frame;
        if (frame != null) {
            frame.setVisible(true);
        }
    }

    private static CommandToolFrame createFrameInternal(DebugPanel logInfoTool, String title) {
        CommandToolFrame ret = new CommandToolFrame(logInfoTool);
        if (title == null) {
            ret.setTitle(GUI.getString("str_console"));
        } else {
            ret.setTitle(title);
        }
        // Full screen width and half its height, centred on screen by setLocationRelativeTo(null)
        // below.
        Dimension dimension = SystemUtils.getScreenSize2();
        ret.setSize(dimension.width, dimension.height / 2);
        ret.setBackground(Color.lightGray);
        // A failure to read the icon is only printed; the frame is still returned, just without
        // icon images.
        try {
            URL inputURL = GUI.instance.getClass().getResource("images/console.png");
            List<Image> list = new ArrayList<>();
            list.add(ImageIO.read(inputURL));
            list.add(ImageIO.read(inputURL));
            ret.setIconImages(list);
        } catch (IOException e) {
            e.printStackTrace();
        }
        ret.setLocationRelativeTo(null);
        return ret;
    }

    public void setupLogCat(LogCatScriptHandlerImpl catLogcat) {
        mLogViewId = catLogcat.getLogCatViewId();
    }

    public static CommandToolFrame createFrame(String title) {
        DebugPanel logInfoTool = new DebugPanel(GUI.consoleOwner, false);
        return createFrameInternal(logInfoTool, title);
    }

}
