/*
 * Opens the getting-started guide in one shared BrowserFrame. The first call registers a script
 * handler for docs/getstart.hsc and keeps its URL. The page language follows the locale country,
 * CN giving ch and anything else en, and goes in the lang query parameter that
 * GetStartScriptHandler.getStr reads. Navigation is intercepted: demo links launch app features on
 * the Swing thread and minimise the guide. Other http links off the guide page open in the desktop
 * browser. Everything else loads in place. A right-click popup switches language, reloads, or
 * opens the guide externally.
 */
package com.lanbevan.gui.ui;

import com.lanbevan.gui.GUI;
import com.lanbevan.gui.HttpServer.HttpServerRegistry;
import com.lanbevan.gui.RemoteSearchFrame;
import com.lanbevan.gui.utils.SystemUtils;
import com.lanbevan.gui.utils.WindowUtils;
import com.lanbevan.script.HttpScriptHandler;

import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javafx.application.Platform;
import javafx.event.EventHandler;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.scene.web.WebEngine;

import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

/**
 * Show help
 */

public class GetStart {

    /**
     * The one guide window. It is null until first opened and reset to null when the window
     * closes, so the next call builds it again.
     */
    static BrowserFrame mGetStartFrame = null;

    /**
     * Current page language: true loads lang=en, false loads lang=ch. It is set from the locale on
     * each onGetStart call and flipped by the popup menu.
     */
    static boolean mGetStartEnglish = true;

    public static void onGetStart() {

        // Registered once; the returned URL is kept in a static field and reused for every later
        // load and reload.
        if (mGetStartUrl == null) {
            mGetStartUrl = HttpServerRegistry.registerScriptHandler("docs/getstart.hsc", new GetStartScriptHandler());
        }
        // Recomputed on each call, but it only reaches the URL when the frame is built below; an
        // open frame keeps its page.
        String country = GUI.locale.getCountry();
        if ("CN".equals(country)) {
            mGetStartEnglish = false;
        } else {
            mGetStartEnglish = true;
        }
        if (mGetStartFrame == null) {
            mGetStartFrame = BrowserFrame.main(mGetStartUrl + "?lang=" + (mGetStartEnglish ? "en" : "ch"), new WebViewListener() {

                @Override
                public void onInit(WebEngine webEngine) {

                }

                @Override
                public void onPageLoaded(WebEngine webEngine) {

                }

                @Override
                public boolean onNavigation(URL url) {
                    // The actions run later on the Swing event thread, while the decision to load
                    // is returned at once from the prefix checks below.
                    final String path = url.toString();
                    SwingUtilities.invokeLater(new Runnable() {

                        @Override
                        public void run() {
                            // Each demo prefix opens one feature and iconifies the guide; a URL
                            // matching none of them does nothing here.
                            if (path.startsWith("http://demo_logcat")) {
                                GUI.openLogcat();
                                mGetStartFrame.setExtendedState(mGetStartFrame.getExtendedState() | Frame.ICONIFIED);
                            } else if (path.startsWith("http://demo_memory_gc")) {
                                GUI.openLogcat();
                                // the logcat script of that id runs on the log view just opened
                                HashMap<String, Object> map = new HashMap<>();
                                GUI.activeEmbeddedPanel.createScriptHandler().callLogcatScript("LogcatMemoryGc", map, null);
                                mGetStartFrame.setExtendedState(mGetStartFrame.getExtendedState() | Frame.ICONIFIED);
                            } else if (path.startsWith("http://demo_battery")) {
                                GUI.openLogcat();
                                // the logcat script of that id runs on the log view just opened
                                HashMap<String, Object> map = new HashMap<>();
                                GUI.activeEmbeddedPanel.createScriptHandler().callLogcatScript("LogcatBattery", map, null);
                                mGetStartFrame.setExtendedState(mGetStartFrame.getExtendedState() | Frame.ICONIFIED);
                            } else if (path.startsWith("http://demo_adb")) {
                                HashMap<String, Object> map = new HashMap<>();
                                GUI.instance.pluginManager.callPlugin("Monitor", map, null);
                                mGetStartFrame.setExtendedState(mGetStartFrame.getExtendedState() | Frame.ICONIFIED);
                            } else if (path.startsWith("http://demo_traceview_uml")) {
                                HashMap<String, Object> map = new HashMap<>();
                                GUI.instance.pluginManager.callPlugin("TraceViewUML", map, null);
                                mGetStartFrame.setExtendedState(mGetStartFrame.getExtendedState() | Frame.ICONIFIED);
                            } else if (path.startsWith("http://demo_class_diagram")) {
                                // Here the guide is minimised first, then the bundled
                                // demo/Demo.java under the install directory is opened before the
                                // class-diagram plugin is called.
                                mGetStartFrame.setExtendedState(mGetStartFrame.getExtendedState() | Frame.ICONIFIED);
                                GUI.openFile(GUI.installDir + File.separator + "demo" + File.separator + "Demo.java");
                                HashMap<String, Object> map = new HashMap<>();
                                GUI.instance.pluginManager.callPlugin("UMLClassDiagram", map, null);
                            } else if (path.startsWith("http://demo_online_search")) {
                                Map<String, String> map = new HashMap<>();
                                RemoteSearchFrame.openRemoteSearchEx("ActivityThread", "", "", true, 2);
                                mGetStartFrame.setExtendedState(mGetStartFrame.getExtendedState() | Frame.ICONIFIED);
                            }
                        }
                    });
                    // Every demo URL returns false, so the page never navigates to these demo
                    // addresses; the same prefixes are tested above to pick the action.
                    if (path.startsWith("http://demo_logcat")) {
                        return false;
                    } else if (path.startsWith("http://demo_memory_gc")) {
                        return false;
                    } else if (path.startsWith("http://demo_battery")) {
                        return false;
                    } else if (path.startsWith("http://demo_adb")) {
                        return false;
                    } else if (path.startsWith("http://demo_traceview_uml")) {
                        return false;
                    } else if (path.startsWith("http://demo_class_diagram")) {
                        return false;
                    } else if (path.startsWith("http://demo_online_search")) {
                        return false;
                    } else if (path.startsWith("http")) {
                        if (!path.contains("getstart.hsc")) {
                            SwingUtilities.invokeLater(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // A malformed URI or a browser failure is only printed,
                                        // and the guide is then not minimised.
                                        Desktop.getDesktop().browse(new URI(url.toString()));
                                        mGetStartFrame.setExtendedState(mGetStartFrame.getExtendedState() | Frame.ICONIFIED);
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    } catch (URISyntaxException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                            return false;
                        }
                    }

                    // URLs not starting with http, and the guide page itself, are allowed to load.
                    return true;
                }

                @Override
                public void onFrameInit(JFrame frame) {

                }
            }, false);
            mGetStartFrame.setAlwaysOnTop(true);
            mGetStartFrame.showToolBar(false);
            mGetStartFrame.setVisible(true);
            WindowUtils.hideWindow(mGetStartFrame);
            // Example: a 1920x1080 screen gives x 320, y 135, width 1280 (two thirds) and height
            // 810 (six eighths).
            Dimension dimension = SystemUtils.getScreenSize2();
            mGetStartFrame.setBounds(Integer.valueOf(dimension.width * 1 / 6).intValue(), dimension.height / 8,
                    Integer.valueOf(dimension.width * 2 / 3).intValue(),
                    Integer.valueOf(dimension.height).intValue() * 6 / 8);
            // Clearing the field on both closing and closed makes the next onGetStart build a
            // fresh frame.
            mGetStartFrame.addWindowListener(new WindowAdapter() {
                @Override
                public void windowClosing(WindowEvent windowEvent) {
                    mGetStartFrame = null;
                }

                @Override
                public void windowClosed(WindowEvent e) {
                    mGetStartFrame = null;
                }
            });

            // Web view setup runs on the JavaFX thread. A right-click shows the Swing popup from
            // getStartPopupMenu at the click point over the browser panel, in place of the web
            // view's own menu.
            Platform.runLater(new Runnable() {
                @Override
                public void run() {
                    // disable context menu
                    mGetStartFrame.getWebView().setContextMenuEnabled(false);
                    // hook mouse press event
                    mGetStartFrame.getWebView().setOnMousePressed(new EventHandler<MouseEvent>() {

                        @Override
                        public void handle(MouseEvent arg0) {
                            // A new menu is built on every mouse press, so its language item
                            // matches the current mGetStartEnglish.
                            JPopupMenu menu = getStartPopupMenu();
                            if (arg0.getButton() == MouseButton.SECONDARY) {
                                menu.show(mGetStartFrame.getBrowserPanel(), (int) arg0.getX(), (int) arg0.getY());
                            }
                        }

                    });
                }
            });
        } else {
            // An existing frame is shown again and raised without a reload, so a locale change
            // since it opened is not applied.
            mGetStartFrame.setVisible(true);
            GUI.bringToFront(mGetStartFrame);
        }

        // The focus request is queued on the JavaFX thread (which creates the web view), after the
        // window has been shown or raised.
        Platform.runLater(new Runnable() {
            @Override
            public void run() {
                mGetStartFrame.getWebView().requestFocus();
            }
        });
    }

    /**
     * Base URL returned by HttpServerRegistry for the guide script; the lang parameter is appended
     * for each load.
     */
    static String mGetStartUrl = null;

    /**
     * Builds the guide's right-click menu. The first item switches to the other language and
     * reloads. After a separator, refresh reloads in the current language. The last item opens the
     * same URL in the desktop browser and minimises the guide. Page loads are posted to the JavaFX
     * thread because the WebEngine is used there.
     */
    static JPopupMenu getStartPopupMenu() {
        JPopupMenu ret = new JPopupMenu();
        JMenuItem item;
        if (mGetStartEnglish) {
            item = new JMenuItem(GUI.getString("str_lang_chinese"));
            item.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent actionEvent) {
                    // The flag is flipped on the Swing thread before the load is queued, so the
                    // URL built on the JavaFX thread carries the new language.
                    mGetStartEnglish = false;
                    Platform.runLater(new Runnable() {
                        @Override
                        public void run() {
                            mGetStartFrame.getWebEngine().load(mGetStartUrl + "?lang=" + (mGetStartEnglish ? "en" : "ch"));
                        }
                    });
                }
            });
        } else {
            item = new JMenuItem(GUI.getString("str_lang_en"));
            item.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent actionEvent) {
                    mGetStartEnglish = true;
                    Platform.runLater(new Runnable() {
                        @Override
                        public void run() {
                            mGetStartFrame.getWebEngine().load(mGetStartUrl + "?lang=" + (mGetStartEnglish ? "en" : "ch"));
                        }
                    });
                }
            });
        }
        ret.add(item);
        ret.addSeparator();
        item = new JMenuItem(GUI.getString("menu_title_refresh"));
        item.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent actionEvent) {
                Platform.runLater(new Runnable() {
                    @Override
                    public void run() {
                        mGetStartFrame.getWebEngine().load(mGetStartUrl + "?lang=" + (mGetStartEnglish ? "en" : "ch"));
                    }
                });
            }
        });
        ret.add(item);
        item = new JMenuItem(GUI.getString("str_open_in_browser"));
        item.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent actionEvent) {
                // Failures are only printed, and the guide is left as it is.
                try {
                    String url = mGetStartUrl + "?lang=" + (mGetStartEnglish ? "en" : "ch");
                    Desktop.getDesktop().browse(new URI(url));
                    mGetStartFrame.setExtendedState(mGetStartFrame.getExtendedState() | Frame.ICONIFIED);
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                }
            }
        });
        ret.add(item);
        return ret;
    }


    /**
     * Per-request helper for the guide script: getStr returns chineseRet only when the request's
     * lang parameter is exactly ch. Any other value, including a missing parameter, gives
     * englishRet.
     */
    public static class GetStartScriptHandler extends HttpScriptHandler {

        public String getStr(String englishRet, String chineseRet) {
            String lang = getPara("lang");
            if (lang != null && lang.equals("ch")) {
                return chineseRet;
            }
            return englishRet;
        }

    }

}
