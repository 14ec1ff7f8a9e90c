package com.lanbevan.gui.ui;

import com.lanbevan.gui.AppConfig2;
import com.lanbevan.gui.GUI;
import com.lanbevan.gui.LookAndFeelManager;
import com.lanbevan.gui.utils.SystemUtils;
import com.lanbevan.gui.utils.WindowUtils;
import com.sun.webkit.LoadListenerClient;
import com.sun.webkit.WebPage;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.CookieHandler;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.stream.Collectors;

import javafx.application.Platform;
import javafx.concurrent.Worker;
import javafx.embed.swing.JFXPanel;
import javafx.event.EventHandler;
import javafx.scene.Scene;
import javafx.scene.input.KeyEvent;
import javafx.scene.input.MouseEvent;
import javafx.scene.input.ScrollEvent;
import javafx.scene.web.PopupFeatures;
import javafx.scene.web.WebEngine;
import javafx.scene.web.WebEvent;
import javafx.scene.web.WebView;
import javafx.util.Callback;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import netscape.javascript.JSObject;

public class BrowserPanel extends JPanel {
    /**
     * Hosts the FX scene; addKeyListener forwards here because key events go to this focused child
     * rather than to the enclosing panel.
     */
    private final JFXPanel jfxPanel = new JFXPanel();
    public WebView webView;
    WebEngine engine;
    /**
     * Written into the page's policyClient by setupBrowserPolicy; when it is null, that write
     * clears the page's client.
     */
    BrowserPolicy mBrowserPolicy = null;
    WebViewListener mBrowserEvent = null;
    /**
     * Set to true once sys.js has been read and executed with non-empty content, and never cleared
     * here; the search helpers call window.qtr_sys_* functions only while it is true.
     */
    boolean mLoadQtrSysScript = false;
    ActionListener mBrowserPanelListener = null;
    /**
     * Global names bound onto the JavaScript window by setupJsObject; the constructor always
     * registers "jconsole", which the rerouted console functions call.
     */
    HashMap<String, Object> mJsObjectMap = new HashMap<>();

    /**
     * Volatile because the timer callback clears it; while it is non-null, showToast reuses the
     * open frame instead of opening another.
     */
    volatile JFrame mToastFrame = null;
    Timer mToastFrameTimer = null;
    JLabel     toastLabel;
    /**
     * Non-null for about 200 ms after a wheel step on the overlay, so each burst of wheel events
     * zooms by only one step.
     */
    Timer mWheelTimer = null;

    /**
     * createScene only posts work to the FX thread, so webView and engine stay null until that
     * runnable runs; a policy made here is installed once the engine exists.
     */
    public BrowserPanel(WebViewListener event) {
        super(new BorderLayout());
        add(jfxPanel, BorderLayout.CENTER);
        mBrowserEvent = event;
        if (mBrowserEvent != null) {
            mBrowserPolicy = new BrowserPolicy(mBrowserEvent);
        }
        addJsObject("jconsole", new JConsole());
        createScene();
    }

    @Override
    public void addKeyListener(KeyListener l) {
        jfxPanel.addKeyListener(l);
    }

    /**
     * If the engine has not been built yet, setupBrowserPolicy returns at once and
     * createSceneInternal installs the policy later.
     */
    public void setupBrowserEvent(WebViewListener event) {
        mBrowserEvent = event;
        mBrowserPolicy = new BrowserPolicy(mBrowserEvent);
        if (mBrowserPolicy != null) {
            setupBrowserPolicy();
        }

    }

    public void setupBrowserPanelListener(ActionListener listener) {
        mBrowserPanelListener = listener;
    }

    public boolean isAlwaysOnTop() {
        return WindowUtils.isWindowAlwaysOnTop((Container) WindowUtils.findWindow(this));
    }

    /**
     * Writes null into the page's policyClient so no further navigation callbacks reach the old
     * listener after the window closes; does nothing if no policy was set.
     */
    public void onWindowClose() {
        if(mBrowserPolicy != null) {
            mBrowserEvent = null;
            mBrowserPolicy = null;
            setupBrowserPolicy();
        }
    }

    /**
     * WebEngine keeps a private WebPage in "page", whose "policyClient" field is replaced
     * directly; if either field is missing, the stack trace is printed and the page keeps its
     * current client.
     */
    private void setupBrowserPolicy() {
        if (engine == null) return;

        Class<?> clazz = engine.getClass();
        //Load the field
        try {
            Field field = clazz.getDeclaredField("page");
            field.setAccessible(true);
            Object page = field.get(engine);
            Field policy_field = page.getClass().getDeclaredField("policyClient");
            policy_field.setAccessible(true);
            policy_field.set(page, mBrowserPolicy);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

    }

    /**
     * Reinstalls the policy only when the page's client has become null; it runs on every mouse
     * and key press in the view, so the client comes back before the next user-driven navigation.
     */
    public void checkBrowserPolicy() {
        if (mBrowserPolicy == null) return;

        Class<?> clazz = engine.getClass();
        try {
            Field field = clazz.getDeclaredField("page");
            field.setAccessible(true);
            Object page = field.get(engine);
            Field policy_field = page.getClass().getDeclaredField("policyClient");
            policy_field.setAccessible(true);
            Object cur_policy = policy_field.get(page);
            if (cur_policy == null) {
                policy_field.set(page, mBrowserPolicy);
            }
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on the FX thread from createScene; the policy is installed before any load is started.
     */
    final void createSceneInternal() {
        webView = new WebView();
        engine = webView.getEngine();

        if (mBrowserPolicy != null)
            setupBrowserPolicy();
        // A single cookie manager is created lazily and set as the process-wide default handler, so
        // every panel shares the same cookies.
        if (AppConfig2.getInstance().cookieHandler == null) {
            AppConfig2.getInstance().cookieHandler = new java.net.CookieManager(null, java.net.CookiePolicy.ACCEPT_ALL);
        }

        CookieHandler.setDefault(AppConfig2.getInstance().cookieHandler);

        // Popup requests return this same engine, so window.open and new-window links load in this
        // view instead of opening a window.
        engine.setCreatePopupHandler(new Callback<PopupFeatures, WebEngine>() {
            @Override
            public WebEngine call(PopupFeatures config) {
                return engine;
            }
        });
        // Binding on SCHEDULED makes the objects available early, and binding again on SUCCEEDED
        // covers a window object replaced by the loaded page; setupJsObject's undefined check
        // stops double binding. onPageLoaded fires only on success.
        engine.getLoadWorker().stateProperty().addListener((value, oldState, newState) -> {
            if (newState == Worker.State.SUCCEEDED || newState == Worker.State.SCHEDULED) {
                setupJsObject();
            }

            if(newState == Worker.State.SUCCEEDED && mBrowserEvent != null) {
                mBrowserEvent.onPageLoaded(engine);
            }

        });

        engine.setOnAlert(new EventHandler<WebEvent<String>>() {
            @Override
            public void handle(WebEvent<String> event) {
                String s = event.getData();
                // alerts prefixed with [log]: are printed to stdout
                if (s.startsWith("[log]:")) {
                    // The prefix is stripped and no newline is added, so the script supplies its
                    // own line breaks.
                    System.out.print(s.substring("[log]:".length()));
                } else if (s.compareTo("[command]:[init]") == 0) {
                    setupJsObject();
                } else {
                    if (isAlwaysOnTop()) {
                        OptionDialogs.showInfoDialog(WindowUtils.findWindow(BrowserPanel.this), s);
                    } else {
                        OptionDialogs.showInfoDialog(WindowUtils.findWindow(BrowserPanel.this), s);
                    }
                }
            }
        });

        // The same private WebPage gives access to frame-level load events, which the public
        // WebEngine API does not report.
        try {
            Class<?> clazz = engine.getClass();
            Field field = clazz.getDeclaredField("page");
            field.setAccessible(true);
            final WebPage page = (WebPage) field.get(engine);
            page.addLoadListenerClient(new LoadListenerClient() {
                @Override
                public void dispatchLoadEvent(long frame, int state, String url, String contentType, double progress, int errorCode) {
                    // downloads are stopped and handed to the system browser
                    if (contentType != null &&
                            (contentType.startsWith("application/") ||
                                    (url != null && url.endsWith(".7z") && contentType.equals("text/plain")))
                    ) {
                        // The frame is stopped first, then the listener gets a "page_stop"
                        // command, and the URL is opened on the thread pool so the desktop call
                        // does not hold up the FX thread. For example "application/zip" is
                        // stopped, a ".7z" URL served as "text/plain" is stopped too, and
                        // "text/html" loads normally.
                        page.stop(frame);
                        if (mBrowserPanelListener != null) {
                            mBrowserPanelListener.actionPerformed(new ActionEvent("", 0, "page_stop"));
                        }
                        SystemUtils.threadPool.execute(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Desktop.getDesktop().browse(new URI(url));
                                } catch (IOException e) {
                                    e.printStackTrace();
                                } catch (URISyntaxException e) {
                                    e.printStackTrace();
                                }
                            }
                        });

                    }
                }

                // Per-resource events are ignored; only frame loads can trigger the download
                // hand-off.
                @Override
                public void dispatchResourceLoadEvent(long frame, int state, String url, String contentType, double progress, int errorCode) {

                }
            });
        } catch (NoSuchFieldException ex) {
            ex.printStackTrace();
        } catch (IllegalAccessException ex) {
            ex.printStackTrace();
        }

        // A return of 0, the value of JOptionPane.YES_OPTION, counts as confirmation; any other
        // result, including a closed dialog, makes the script's confirm() return false.
        engine.setConfirmHandler(new Callback<String, Boolean>() {
            @Override
            public Boolean call(String input) {
                int option = 0;
                boolean ok = false;
                if (isAlwaysOnTop()) {
                    option = OptionDialogs.showConfirmDialog(WindowUtils.findWindow(BrowserPanel.this), input, GUI.getString("str_confirm"), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
                } else {
                    option = OptionDialogs.showConfirmDialog(WindowUtils.findWindow(BrowserPanel.this), input, GUI.getString("str_confirm"), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
                }
                if (option == 0) ok = true;
                return ok;
            }
        });

        // setSceneEvents adds Ctrl+scroll zooming to the view once the scene is attached.
        Scene scene = new Scene(webView);
        jfxPanel.setScene(scene);

        setSceneEvents(scene);

        // Posted again rather than called directly, so onInit runs after this method has finished
        // its setup on the FX thread.
        Platform.runLater(new Runnable() {
            @Override
            public void run() {
                if(mBrowserEvent != null) {
                    mBrowserEvent.onInit(engine);
                }
            }
        });


        webView.setOnMousePressed(new EventHandler<MouseEvent>() {
            @Override
            public void handle(MouseEvent event) {
                checkBrowserPolicy();
            }
        });

        webView.setOnKeyPressed(new EventHandler<KeyEvent>() {
            @Override
            public void handle(KeyEvent keyEvent) {
                checkBrowserPolicy();
            }
        });

    }

    // escapes text placed inside a single-quoted JavaScript string literal
    static String escapeJs(String text) {
        // Null stays null. Backslashes are doubled first, so the backslashes added for quotes and
        // line breaks are not doubled again; "it's" becomes "it\'s".
        if (text == null)
            return null;
        return text.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
    }

    /**
     * Fetches the WebPage by reflection before posting the work; any exception is swallowed, and
     * then no search happens. With sys.js loaded, qtr_sys_find runs first and the native find runs
     * only when it returns true; ("a'b", true, true, false) builds the argument list
     * 'a\'b',true,true,false.
     */
    public void search(String what, boolean forward, boolean wrap, boolean cased) {
        try {
            Class<?> clazz = engine.getClass();
            //Load the field
            Field field = clazz.getDeclaredField("page");
            field.setAccessible(true);
            WebPage page = (WebPage) field.get(engine);

            Platform.runLater(new Runnable() {
                @Override
                public void run() {
                    if (mLoadQtrSysScript) {
                        String param = "'" + escapeJs(what) + "',";
                        param += (forward ? "true," : "false,");
                        param += (wrap ? "true," : "false,");

                        param += (cased ? "true" : "false");
                        boolean result = (Boolean) engine.executeScript("window.qtr_sys_find(" + param + ")");
                        if (result) {
                            page.find(what, forward, wrap, cased);
                        }
                    } else {
                        page.find(what, forward, wrap, cased);
                    }
                }
            });
        } catch (Exception e) {
        }

    }


    /**
     * Does nothing unless sys.js is loaded; it then passes the escaped text plus the wrap and case
     * flags to qtr_sys_highlight_search.
     */
    public void highlightSearch(String what, boolean wrap, boolean cased) {
        try {
            Class<?> clazz = engine.getClass();
            //Load the field
            Field field = clazz.getDeclaredField("page");
            field.setAccessible(true);
            Platform.runLater(new Runnable() {
                @Override
                public void run() {
                    if (mLoadQtrSysScript) {
                        String param = "'" + escapeJs(what) + "',";
                        param += (wrap ? "true," : "false,");
                        param += (cased ? "true" : "false");
                        engine.executeScript("window.qtr_sys_highlight_search(" + param + ")");
                    }
                }
            });
        } catch (Exception e) {
        }

    }


    /**
     * Calls qtr_sys_stop_find on the FX thread, and only when sys.js was loaded.
     */
    public void stopSearch() {
        Platform.runLater(new Runnable() {
            @Override
            public void run() {
                if (mLoadQtrSysScript) {
                    boolean result = (Boolean) engine.executeScript("window.qtr_sys_stop_find()");
                }
            }
        });
    }

    /**
     * Steps by 0.1 according to the sign of deltaY, so a zero delta zooms out. A result outside
     * 0.1 to 3 is dropped, yet the toast still shows the current zoom. For example, 1.0 with a
     * positive delta becomes 1.1 and the toast reads "110%".
     */
    void onZoomView(double deltaY) {
        double factor = webView.getZoom();
        if (deltaY > 0) {
            factor += 0.1;
        } else {
            factor -= 0.1;
        }
        if (factor <= 3 && factor >= 0.1) {
            webView.setZoom(factor);
        }

        showToastByProcessPanel(String.valueOf((int) (webView.getZoom() * 100)) + "%");
    }
    /**
     * Only Ctrl+scroll is consumed; plain scrolling still reaches the page.
     */
    private void setSceneEvents(Scene scene) {
        webView.setOnScroll(new EventHandler<ScrollEvent>() {
            @Override
            public void handle(ScrollEvent event) {
                if (!event.isControlDown())
                    return;
                event.consume();
                onZoomView(event.getDeltaY());
            }
        });
    }


    /**
     * Re-posts itself to the Swing event thread. While a toast is open, the timer restarts and
     * only the text changes, so repeated zoom steps keep one toast alive.
     */
    void showToast(String message) {
        if (!SwingUtilities.isEventDispatchThread()) {
            SwingUtilities.invokeLater(() -> showToast(message));
            return;
        }

        if (mToastFrame != null) {
            mToastFrameTimer.restart();
            toastLabel.setText("<html><bold><font size=7 color=\"#FF0000\">" + message + "</font></bold></html>");
            toastLabel.updateUI();
            return;
        }

        mToastFrame = new JFrame("");
        mToastFrame.setUndecorated(true);
        Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
        int maxHeight = dim.height;
        int maxWidth = dim.width;


        toastLabel = new JLabel("", SwingConstants.CENTER);
        toastLabel.setText("<html><bold><font size=7 color=\"#FF0000\">" + message + "</font></bold></html>");
        toastLabel.setBounds(0, 0, 400, 100);
        JFrame frame = mToastFrame;
        toastLabel.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(java.awt.event.MouseEvent e) {
                super.mouseClicked(e);
                // A click disposes the frame captured here; the field itself is cleared when the
                // timer fires.
                frame.dispose();
            }
        });
        // The light yellow background is used only when the dark theme is off.
        if(!LookAndFeelManager.darkTheme)
            mToastFrame.getContentPane().setBackground(new Color(255, 248, 147));
        mToastFrame.add(toastLabel, BorderLayout.CENTER);
        mToastFrame.pack();
        mToastFrame.setSize(300, 100);

        mToastFrame.setLocation(maxWidth / 2 - 200, maxHeight / 2 - 50);
        mToastFrame.setAlwaysOnTop(true);
        mToastFrame.setVisible(true);

        // A one-shot 1-second timer disposes the frame and clears the field, locking on the panel
        // while it does so.
        mToastFrameTimer = new Timer(1000, new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent actionEvent) {
                synchronized (BrowserPanel.this) {
                    if (mToastFrame != null) {
                        mToastFrame.dispose();
                        mToastFrame = null;
                    }
                }
            }
        });
        mToastFrameTimer.setRepeats(false);
        mToastFrameTimer.start();
    }

    /**
     * Tries the overlay first for 1000 ms and opens the toast frame only when showMessageFor
     * returns false. The overlay's wheel listener negates the rotation, so rolling up (negative
     * rotation) zooms in, as a positive deltaY does. mWheelTimer limits this to one step per 200
     * ms and is cleared on the FX thread.
     */
    void showToastByProcessPanel(String message) {
        boolean result = MessageOverlay.showMessageFor(this, message, 1000, true, new MouseWheelListener() {
            @Override
            public void mouseWheelMoved(MouseWheelEvent mouseWheelEvent) {
                if(mWheelTimer != null)
                    return;

                Platform.runLater(new Runnable() {
                    @Override
                    public void run() {
                        onZoomView(mouseWheelEvent.getWheelRotation() * -1);
                    }
                });
                mWheelTimer = new Timer(200, new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent actionEvent) {
                        Platform.runLater(new Runnable() {
                            @Override
                            public void run() {
                                mWheelTimer = null;
                            }
                        });
                    }
                });
                mWheelTimer.setRepeats(false);
                mWheelTimer.start();
            }
        });
        if (result)
            return;
        showToast(message);
    }

    /**
     * Sets the zoom with no range check, unlike onZoomView; 1.25 shows "125%".
     */
    public void setZoom(double zoomLevel) {
        Platform.runLater(new Runnable() {
            @Override
            public void run() {
                webView.setZoom(zoomLevel);
                int level = (int) (zoomLevel * 100);
                showToastByProcessPanel(String.valueOf(level) + "%");
            }
        });
    }

    /**
     * Objects are bound only if no registered key already exists on window; if any is already
     * set, the method returns before console is overridden or sys.js is run.
     */
    final void setupJsObject() {
        // A window member that was never set stringifies to "undefined"; any other value means the
        // objects are already bound, and the whole setup is skipped.
        JSObject window = (JSObject) engine.executeScript("window");
        boolean object_ok = true;
        for (Iterator<String> iterator = mJsObjectMap.keySet().iterator(); iterator.hasNext(); ) {
            String key = iterator.next();
            String obj_string = window.getMember(key).toString();
            if (obj_string.compareTo("undefined") != 0) {
                object_ok = false;
            }

        }

        if (!object_ok) return;

        for (Iterator<String> iterator = mJsObjectMap.keySet().iterator(); iterator.hasNext(); ) {
            String key = iterator.next();
            window.setMember(key, mJsObjectMap.get(key));
        }

        // Every argument is passed as one array to jconsole.printLog, and assert arguments go to
        // assertLog.
        String console_log = "" +
                "console.log = function(){jconsole.printLog(Array.prototype.slice.call(arguments));}";
        engine.executeScript(console_log);

        String console_assert = "" +
                "console.assert = function(){jconsole.assertLog(Array.prototype.slice.call(arguments));}";
        engine.executeScript(console_assert);

        // route debug/info/warn/error through console.log
        String extra_console = "" +
                "console.debug = console.log;\n" +
                "console.info = console.log;\n" +
                "console.warn = console.log;\n" +
                "console.error = console.log;\n";
        engine.executeScript(extra_console);


        // sys.js is resolved next to this class in its package; a missing or empty resource leaves
        // the flag unchanged. The reader uses the platform default charset.
        InputStream sys_js_stream = getClass().getResourceAsStream("sys.js");
        if (sys_js_stream != null) {
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(sys_js_stream))) {
                String js_data = reader.lines().collect(Collectors.joining("\n"));

                if (!js_data.isEmpty()) {
                    engine.executeScript(js_data);
                    mLoadQtrSysScript = true;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * After the scene is built on the FX thread, the default locale is set from GUI.locale on the
     * Swing event thread.
     */
    private void createScene() {
        Platform.runLater(new Runnable() {
            @Override
            public void run() {
                createSceneInternal();
                    SwingUtilities.invokeLater(new Runnable() {
                        @Override
                        public void run() {
                            Locale.setDefault(GUI.locale);
                        }
                    });


            }
        });
    }

    /**
     * Takes effect at the next setupJsObject run; a repeated key replaces the earlier object.
     */
    public void addJsObject(String key, Object value) {
        mJsObjectMap.put(key, value);
    }

    /**
     * Only stops future binding; a member already set on the current window stays there.
     */
    public void removeJsObject(String key) {
        if (mJsObjectMap.containsKey(key))
            mJsObjectMap.remove(key);
    }


    public WebEngine getWebEngine() {
        return engine;
    }

    /**
     * Goes back through the page's own history.back() script on the FX thread.
     */
    public void goBack() {
        Platform.runLater(() -> engine.executeScript("history.back()"));
    }

    /**
     * Reads the history on the calling thread; true whenever an entry exists before the current
     * one.
     */
    public boolean isGoBackEnable() {
        int index = engine.getHistory().getCurrentIndex();
        if (index > 0) {
            return true;
        } else {
            return false;
        }
    }

    public void goForward() {
        Platform.runLater(() -> engine.executeScript("history.forward()"));
    }

    /**
     * True while the current index is below the last entry's index, size minus one.
     */
    public boolean isGoForwardEnable() {
        int index = engine.getHistory().getCurrentIndex();
        if (index < engine.getHistory().getEntries().size() - 1) {
            return true;
        } else {
            return false;
        }

    }

    public void loadURL(String url) {
        Platform.runLater(new Runnable() {
            @Override
            public void run() {
                if(url == null)
                {
                    return;
                }
                String tmp = toURL(url);
                if(tmp == null)
                {
                    if(tmp == null)
                    {
                        tmp = toURL("http://" + url);
                    }
                }
                if(tmp == null)
                    tmp = url;

                String agent = engine.getUserAgent();
                if (agent == null || !agent.contains(" QTrace/" + "0.2.8.9")) {
                    agent += " QTrace/" + "0.2.8.9";
                    engine.setUserAgent(agent);
                }
                engine.load(tmp);
            }
        });

    }
    /**
     * Same normalization without runLater and without the user-agent suffix, for callers already
     * on the FX thread.
     */
    public void loadURLOnPlat(String url) {
        String tmp = toURL(url);
        if(tmp == null)
        {
            if(tmp == null)
            {
                tmp = toURL("http://" + url);
            }
        }
        if(tmp != null)
            url = tmp;
        else if(url != null)
            url = url;
        engine.load(url);

    }
    /**
     * Loads the HTML string directly on the FX thread, without URL handling.
     */
    public void loadContent(String content) {
        Platform.runLater(new Runnable() {
            @Override
            public void run() {
                engine.loadContent(content);
            }
        });

    }

    /**
     * Runs the script on the calling thread; WebEngine must only be used on the FX thread, so
     * callers need to be on it already.
     */
    public String getHtmlContent() {
        return (String) engine.executeScript("document.documentElement.outerHTML");
    }

    static String toURL(String str) {
        try {
            return new URL(str).toExternalForm();
        } catch (MalformedURLException exception) {
            return null;
        }
    }
}
