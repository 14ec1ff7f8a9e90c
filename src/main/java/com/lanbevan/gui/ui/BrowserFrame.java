/*
 * Shows a web page in a Swing window whose page area is a JavaFX WebView held by a BrowserPanel.
 * Around the page sit a URL bar with back and forward buttons, a status bar with a progress bar,
 * and a find bar that Ctrl+F opens. Swing actions reach the page through Platform.runLater, and
 * JavaFX engine events are passed back to Swing through SwingUtilities.invokeLater. The engine
 * handlers are attached only after construction, once the JavaFX thread runs createSceneInternal.
 * A static spare frame is built in advance, kept hidden, and handed out when a page opens a popup,
 * then a new spare is made in its place.
 */
package com.lanbevan.gui.ui;

import com.lanbevan.gui.FileIcons;
import com.lanbevan.gui.GUI;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

import javafx.application.Platform;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.concurrent.Worker;
import javafx.event.EventHandler;
import javafx.scene.web.PopupFeatures;
import javafx.scene.web.WebEngine;
import javafx.scene.web.WebEvent;
import javafx.scene.web.WebView;
import javafx.util.Callback;

import javax.imageio.ImageIO;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

@SuppressWarnings("serial")
public class BrowserFrame extends ProjectAwareFrame {

    private final JButton btnGo = new JButton("Go");

    /**
     * Root container that is placed in the content pane; the local variable of the same name in
     * initComponents shadows it, which is why this.panel is used there.
     */
    final JPanel panel = new JPanel(new BorderLayout());

    /**
     * Stays null until createSceneInternal runs on the JavaFX thread, so calls made right after
     * construction can still see null.
     */
    WebEngine engine;

    BrowserPanel browserPanel = null;

    final JLabel lblStatus = new JLabel();

    JButton btnForward = null, btnBack = null;

    final JTextField txtURL = new JTextField();

    public WebViewListener mBrowserEvent = null;

    /**
     * The address the engine was on before its latest location change; a page_stop event writes it
     * back into the URL field.
     */
    String mLastUrl = "";

    final JProgressBar progressBar = new JProgressBar();

    JPanel statusBar;
    JPanel toolbarPanel;

    JButton nextButton, prevButton, highlightTextButton;

    JTextField textSearch;
    JPanel mSearchFieldPane;

    /**
     * When false, popups load into this frame's own engine; when true, they go to the spare frame.
     */
    boolean mPopupWindow = false;

    /**
     * Set by switchToPanel so that closing the window leaves the embedded BrowserPanel running.
     */
    boolean mShowInPanel = false;

    HashMap<String, Object> mAppendDataMap = null;

    ActionListener mWindowListener = null;

    /**
     * Spare hidden frame shared by every instance; it is null only between a hand-out and the
     * scheduled rebuild.
     */
    public static BrowserFrame mBackBrowserFrame = null;

    /**
     * The listener's onFrameInit runs before initComponents, so at that point the frame has no
     * toolbar, page area or status bar yet.
     */
    public BrowserFrame(WebViewListener event) {
        this.mBrowserEvent = event;

        if (mBrowserEvent != null) mBrowserEvent.onFrameInit(this);

        initComponents(event);
    }

    private void initComponents(WebViewListener event) {
        ActionListener loadAction = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                loadURL(txtURL.getText());
            }
        };

        // Icons are looked up as resources relative to the GUI instance's class.
        btnBack = new JButton(new ImageIcon(GUI.instance.getClass()
                .getResource("images/goback16.png")));
        btnForward = new JButton(new ImageIcon(GUI.instance.getClass()
                .getResource("images/goforward16.png")));

        btnGo.addActionListener(loadAction);
        txtURL.addActionListener(loadAction);

        btnBack.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                browserPanel.goBack();
            }
        });

        btnForward.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                browserPanel.goForward();
            }
        });

        progressBar.setPreferredSize(new Dimension(150, 18));
        progressBar.setStringPainted(true);

        toolbarPanel = new JPanel(new BorderLayout(5, 0));
        toolbarPanel.setBorder(BorderFactory.createEmptyBorder(3, 5, 3, 5));

        // This local panel keeps its default flow layout, so the BorderLayout constraints have no
        // effect and the buttons line up in the order added: Go, back, forward.
        JPanel panel = new JPanel();
        panel.add(btnGo, BorderLayout.WEST);
        panel.add(btnBack, BorderLayout.CENTER);
        panel.add(btnForward, BorderLayout.EAST);

        toolbarPanel.add(txtURL, BorderLayout.CENTER);
        toolbarPanel.add(panel, BorderLayout.EAST);

        statusBar = new JPanel(new BorderLayout(5, 0));
        statusBar.setBorder(BorderFactory.createEmptyBorder(3, 5, 3, 5));
        statusBar.add(lblStatus, BorderLayout.CENTER);
        statusBar.add(progressBar, BorderLayout.EAST);

        this.panel.add(toolbarPanel, BorderLayout.NORTH);

        // The panel gets the same listener as the frame; createScene then queues engine setup on
        // the JavaFX thread, so the engine handlers are attached only later.
        browserPanel = new BrowserPanel(event);

        createScene();

        this.panel.add(browserPanel, BorderLayout.CENTER);

        mSearchFieldPane = new JPanel();

        textSearch = new JTextField(20); // Search content

        // Escape in the search field hides the find bar and clears the search, the same as the
        // close button; consuming the event stops it from reaching other listeners.
        textSearch.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent event) {
                if (event.getKeyCode() == KeyEvent.VK_ESCAPE
                        && mSearchFieldPane.isVisible()) {
                    mSearchFieldPane.setVisible(false);

                    browserPanel.stopSearch();

                    event.consume();
                }
            }
        });

        JButton closeButton = new JButton(new ImageIcon(GUI.instance.getClass()
                .getResource("images/browser_close.png")));

        closeButton.setMargin(new Insets(0, 0, 0, 0));
        closeButton.setContentAreaFilled(false);
        closeButton.setBorderPainted(false);

        mSearchFieldPane.add(closeButton, BorderLayout.WEST);
        mSearchFieldPane.add(textSearch, BorderLayout.WEST);

        nextButton = new JButton(FileIcons.searchNextIcon); // Next search
        mSearchFieldPane.add(nextButton, BorderLayout.EAST);

        prevButton = new JButton(FileIcons.searchPrevIcon); // Prev search
        mSearchFieldPane.add(prevButton, BorderLayout.EAST);

        highlightTextButton = new JButton(FileIcons.highlightTextIcon);
        mSearchFieldPane.add(highlightTextButton, BorderLayout.EAST);

        // The flow layout set here replaces the pane's layout, so the BorderLayout constraints
        // used above are ignored and the items appear in the order added.
        mSearchFieldPane.setLayout(new FlowLayout(FlowLayout.LEFT));

        JPanel southPanel = new JPanel(new BorderLayout(5, 0));
        southPanel.add(mSearchFieldPane, BorderLayout.NORTH);
        southPanel.add(statusBar, BorderLayout.SOUTH);

        this.panel.add(southPanel, BorderLayout.SOUTH);

        getContentPane().add(this.panel);

        setPreferredSize(new Dimension(1024, 600));

        pack();

        addWindowListener(new WindowAdapter() {
            @Override
            public void windowOpened(WindowEvent e) {
                if (mWindowListener != null)
                    mWindowListener.actionPerformed(new ActionEvent("", 0,
                            "open"));
            }

            // Disposes the page panel only when the frame is not embedded elsewhere, then fires
            // "close" once and drops the listener.
            @Override
            public void windowClosing(WindowEvent e) {
                if (browserPanel != null && !mShowInPanel) {
                    browserPanel.onWindowClose();

                    browserPanel = null;
                }

                if (mWindowListener != null)
                    mWindowListener.actionPerformed(new ActionEvent("", 0,
                            "close"));

                mWindowListener = null;

            }

            // Runs the closing logic again for windows that close without a closing event; if it
            // already ran, both browserPanel and mWindowListener are null and nothing happens.
            @Override
            public void windowClosed(WindowEvent e) {
                windowClosing(e);
            }
        });

        // Next and previous differ only in the second search argument, true for next and false for
        // previous.
        nextButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                browserPanel.search(textSearch.getText(), true, true, false);
            }
        });

        // Enter in the search field acts as a click on the next button.
        textSearch.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent e) {
                if (e.getKeyCode() == KeyEvent.VK_ENTER) nextButton.doClick();
            }
        });

        browserPanel.setupBrowserPanelListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // When loading is stopped, the URL field goes back to the previous address instead
                // of the one that was being loaded.
                if (e.getActionCommand().equals("page_stop")) {
                    txtURL.setText(mLastUrl);
                }
            }
        });

        prevButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                browserPanel.search(textSearch.getText(), false, true, false);
            }
        });

        highlightTextButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                browserPanel.highlightSearch(textSearch.getText(), true, false);
            }
        });

        closeButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                mSearchFieldPane.setVisible(false);

                browserPanel.stopSearch();
            }
        });

        mSearchFieldPane.setVisible(false);

        browserPanel.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent event) {
                // Only plain Ctrl+F opens the find bar; it does nothing if Alt or Shift is also
                // held.
                if (event.isControlDown() && !event.isAltDown()
                        && !event.isShiftDown()
                        && event.getKeyCode() == KeyEvent.VK_F) {
                    mSearchFieldPane.setVisible(true);

                    textSearch.requestFocus();

                    event.consume();
                } else if (event.getKeyCode() == KeyEvent.VK_ESCAPE
                        && mSearchFieldPane.isVisible()) {
                    mSearchFieldPane.setVisible(false);

                    browserPanel.stopSearch();

                    event.consume();
                }
            }
        });
    }

    public WebEngine getWebEngine() {
        return engine;
    }

    public WebView getWebView() {
        return browserPanel.webView;
    }

    /**
     * Does nothing while engine is still null. Otherwise it runs the script on the JavaFX thread
     * and, only for a non-null result, calls the listener on that same thread with the result as
     * the event source and the command "return".
     */
    public void executeScript(final String script, final ActionListener listener) {
        if (engine != null)
            Platform.runLater(new Runnable() {
                @Override
                public void run() {
                    Object result = engine.executeScript(script);

                    if (listener != null && result != null) {
                        listener.actionPerformed(new ActionEvent(result,
                                1, "return"));
                    }
                }
            });
    }

    public void executeScript(final String script) {
        executeScript(script, null);
    }

    /**
     * Must run on the JavaFX thread; it returns early if the window was already closed and
     * browserPanel was cleared.
     */
    final void createSceneInternal() {
        if (browserPanel == null) return;

        engine = browserPanel.getWebEngine();

        // A null return blocks the popup in JavaFX. When popup windows are on, the spare frame's
        // engine is returned, or null if no spare exists yet.
        engine.setCreatePopupHandler(new Callback<PopupFeatures, WebEngine>() {
            @Override
            public WebEngine call(PopupFeatures param) {
                browserPanel.checkBrowserPolicy();

                if (!mPopupWindow)
                    return engine;
                else {
                    BrowserFrame browserFrame = getBackBrowserFrame(getBrowserPanel()
                            .mBrowserEvent);

                    if (browserFrame == null) return null;
                    return browserFrame.getWebEngine();
                }
            }
        });

        // Title and status changes arrive on the JavaFX thread and are moved to the Swing event
        // thread before any component is changed.
        engine.titleProperty().addListener(new ChangeListener<String>() {
            @Override
            public void changed(ObservableValue<? extends String> observable,
                                String oldValue, final String newValue) {
                SwingUtilities.invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        setTitle(newValue);
                    }
                });
            }
        });

        engine.setOnStatusChanged(new EventHandler<WebEvent<String>>() {
            @Override
            public void handle(final WebEvent<String> event) {
                SwingUtilities.invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        // browserPanel may already be null after the window closed, so the buttons
                        // are updated only while it exists.
                        if (browserPanel != null) {
                            btnBack.setEnabled(browserPanel.isGoBackEnable());
                            btnForward
                                    .setEnabled(browserPanel.isGoForwardEnable());
                        }

                        lblStatus.setText(event.getData());
                    }
                });
            }
        });

        // Only when the global address-bar sync flag is on; it also records the old address so
        // that page_stop can restore it.
        engine.locationProperty().addListener(new ChangeListener<String>() {
            @Override
            public void changed(ObservableValue<? extends String> observable,
                                final String oldValue, final String newValue) {
                SwingUtilities.invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        if (txtURL != null && GUI.syncAddressBar) {
                            mLastUrl = oldValue;

                            txtURL.setText(newValue);
                        }
                    }
                });
            }
        });

        // The worker's work-done value is written straight into the bar, whose range stays at the
        // JProgressBar default of 0 to 100.
        engine.getLoadWorker().workDoneProperty()
                .addListener(new ChangeListener<Number>() {
                    public void changed(ObservableValue<? extends Number> observableValue, Number oldValue, final Number newValue) {
                        SwingUtilities.invokeLater(new Runnable() {
                            @Override
                            public void run() {
                                progressBar.setValue(newValue.intValue());
                            }
                        });
                    }
                });

        engine.getLoadWorker().exceptionProperty()
                .addListener(new ChangeListener<Throwable>() {
                    @Override
                    public void changed(ObservableValue<? extends Throwable> o, Throwable old, final Throwable value) {
                        // Reports only when the load worker has ended in FAILED. The message shows
                        // the current location plus the exception text, or "Unexpected error."
                        // when the exception is null.
                        if (engine.getLoadWorker().getState() == Worker.State.FAILED) {
                            SwingUtilities.invokeLater(new Runnable() {
                                @Override
                                public void run() {
                                    OptionDialogs.showMessageDialog(panel,
                                            (value != null) ? engine.getLocation()
                                                    + "\n" + value.getMessage()
                                                    : engine.getLocation()
                                                    + "\n"
                                                    + "Unexpected error.",
                                            "Loading error...", JOptionPane.ERROR_MESSAGE);
                                }
                            });
                        }
                    }
                });
    }

    /**
     * Returns the global modifier state kept by GUI, not a value owned by this frame.
     */
    public int getKeyEventModifiers() {
        return GUI.instance.keyModifiers;
    }

    /**
     * The map is created lazily. get and remove create it too, so after any call it is never null;
     * get returns null for a missing key.
     */
    public void setAppendData(String key, Object value) {
        if (mAppendDataMap == null) mAppendDataMap = new HashMap<String, Object>();

        mAppendDataMap.put(key, value);
    }

    public Object getAppendData(String key) {
        if (mAppendDataMap == null) mAppendDataMap = new HashMap<String, Object>();

        return mAppendDataMap.get(key);
    }

    public void removeAppendData(String key) {
        if (mAppendDataMap == null) mAppendDataMap = new HashMap<String, Object>();

        mAppendDataMap.remove(key);
    }

    /**
     * The listener gets "open" when the window first opens and "close" when it closes; it is
     * dropped after "close".
     */
    public void setWindowListener(ActionListener listener) {
        mWindowListener = listener;
    }

    private void createScene() {
        Platform.runLater(new Runnable() {
            @Override
            public void run() {
                createSceneInternal();
            }
        });
    }

    public BrowserPanel getBrowserPanel() {
        return browserPanel;
    }

    /**
     * The URL field shows an empty string for null, but the panel still receives the original
     * value, null included.
     */
    public void loadURL(String url) {
        if (url == null) txtURL.setText(""); else txtURL.setText(url);
        browserPanel.loadURL(url);
    }

    /**
     * Queued on the JavaFX thread; it relies on engine having been set by then.
     */
    public void loadContent(final String content) {
        Platform.runLater(new Runnable() {
            @Override
            public void run() {
                getWebEngine().loadContent(content);
            }
        });
    }

    /**
     * Returns the content pane so it can be placed in another container; the flag keeps window
     * closing from disposing the page panel.
     */
    public JPanel switchToPanel() {
        mShowInPanel = true;

        return (JPanel) getContentPane();
    }

    public String getHtmlContent() {
        return browserPanel.getHtmlContent();
    }

    /**
     * Controls the visibility of the toolbar with the URL bar.
     * @param show
     */
    public void showToolBar(boolean show) {
        toolbarPanel.setVisible(show);
    }

    /**
     * Controls the visibility of the status bar at the bottom of the browser stage.
     * @param show
     */
    public void showStatusBar(boolean show) {
        statusBar.setVisible(show);
    }

    /**
     * Reads the file at the given path twice into the icon list; a read failure is printed, and
     * the icons then stay as they were.
     */
    public void setIcon(String iconPath) {
        try {
            URI uri = new File(iconPath).toURI();

            ArrayList<Image> arr = new ArrayList<Image>();
            arr.add(ImageIO.read(uri.toURL()));
            arr.add(ImageIO.read(uri.toURL()));

            setIconImages(arr);
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    public void setPopupWindow(boolean value) {
        mPopupWindow = value;
    }

    /*
     * UTILITY / MAIN ENTRY POINT FUNCTIONS
     */

    /**
     * Opens a new frame and loads a specified page into that frame.
     * @param url is the URL of the page to be loaded.
     * @param sameThread whether the frame is shown right away.
     * @param hideArea whether the toolbar and the status bar are hidden.
     * @return the handle of the newly spawned frame.
     */
    private static BrowserFrame mainInternal(String url, WebViewListener event,
                                             boolean sameThread,
                                             boolean hideArea) {
        // setLocationRelativeTo(null) centres the frame on the screen.
        final BrowserFrame browser = new BrowserFrame(event);

        browser.setLocationRelativeTo(null);
        browser.setIconImage((new ImageIcon(GUI.instance.getClass()
                .getResource("images/browser.png"))).getImage());

        // Display the frame before loading the page
        if (sameThread) browser.setVisible(true);

        // When sameThread is false, the page loads into a hidden frame and showing it is left to
        // the caller.
        browser.loadURL(url);

        // Hide toolbar and status bar
        if (hideArea) {
            browser.toolbarPanel.setVisible(false);
            browser.statusBar.setVisible(false);
        }

        return browser;
    }

    /**
     * Special init function - Js support
     */
    public static void scriptBrowserInit() {
        // Creates a hidden frame without preparing a spare. Its listener turns on JavaScript and
        // loads a page with a single empty container div.
        mainInternal("about:blank", new WebViewListener() {
            @Override
            public void onFrameInit(JFrame browser) {
            }

            @Override
            public boolean onNavigation(URL url) {
                return false;
            }

            @Override
            public void onInit(WebEngine engine) {
                engine.setJavaScriptEnabled(true);

                engine.loadContent("<!DOCTYPE HTML>\n"
                                + "<html>\n"
                                + "<body>\n"
                                + "\t<div id=\"container\" style=\"min-width: 310px; max-width: 2000px; height: 800px; margin: 0 auto\">\n"
                                + "\t</div>\n" + "</body>\n" + "</html>",
                        "text/html");
            }

            @Override
            public void onPageLoaded(WebEngine engine) {
            }
        }, false, false);
    }

    /**
     * Makes sure a spare frame exists before the new frame is built, so that popups from it can be
     * given a window.
     */
    public static BrowserFrame main(String url, WebViewListener event,
                                    boolean sameThread) {
        setupBackBrowserFrame();

        return mainInternal(url, event, sameThread, false);
    }

    public static BrowserFrame main(String url, WebViewListener event,
                                    boolean sameThread, boolean hideArea) {
        setupBackBrowserFrame();

        return mainInternal(url, event, sameThread, hideArea);
    }

    /**
     * Shows the frame right away, with the toolbar and status bar visible.
     */
    public static BrowserFrame main(String url, WebViewListener event) {
        return main(url, event, true);
    }

    /**
     * Builds a hidden frame on about:blank with no listener, but only when no spare is held.
     */
    static void setupBackBrowserFrame() {
        if (mBackBrowserFrame == null)
            mBackBrowserFrame = mainInternal("about:blank", null, false, false);
    }

    /**
     * Takes the current spare, binds the given listener to its panel, shows it, and clears the
     * static field. A replacement is built later on the Swing event thread; until then a second
     * call returns null.
     */
    public static BrowserFrame getBackBrowserFrame(WebViewListener event) {
        if (BrowserFrame.mBackBrowserFrame != null) {
            BrowserFrame browser = BrowserFrame.mBackBrowserFrame;

            browser.getBrowserPanel().setupBrowserEvent(event);
            browser.setVisible(true);

            BrowserFrame.mBackBrowserFrame = null;

            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    setupBackBrowserFrame();
                }
            });

            return browser;
        }

        return null;
    }
}
