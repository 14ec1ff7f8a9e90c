/*
 * A glass-pane panel that shows a text box over a JFrame and hides it again. showMessage installs
 * one MessageOverlay per frame as its glass pane and reuses it on later calls. The box is centred
 * horizontally, and its vertical position comes from the heights given to the top and bottom
 * spacer panels. The overlay hides after a delay through a one-shot Swing Timer, on a mouse press
 * if enabled, or when dismiss is called. Mouse-wheel events can be passed through to a caller's
 * listener. showMessageFor derives the spacer heights from a component, so the box sits over that
 * component's band of the frame.
 */
package com.lanbevan.gui.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseWheelListener;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.Timer;

import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;
import com.lanbevan.gui.ThemeColors;
import com.lanbevan.gui.utils.WindowUtils;

public class MessageOverlay extends JPanel {
    private JPanel messageBox;
    public JPanel contentPanel;
    public JLabel messageLabel;
    private JPanel topSpacer;
    private JPanel bottomSpacer;

    /**
     * The pending auto-hide timer, or null. At most one is held, because scheduleHide and dismiss
     * stop the old one first.
     */
    Timer hideTimer = null;

    /**
     * Replaces any pending timer with a one-shot timer that calls dismiss after delay
     * milliseconds. A stopped timer never fires, so only the latest request counts.
     */
    private void scheduleHide(int delay) {
        if (this.hideTimer != null) {
            this.hideTimer.stop();
            this.hideTimer = null;
        }
        this.hideTimer = new Timer(delay, new TimerHideListener(this));
        this.hideTimer.setRepeats(false);
        this.hideTimer.start();
    }

    /**
     * Also drops the external wheel listener, so the wheel forwarder goes quiet. contentPanel's
     * parent is this overlay, added in the constructor, so the whole overlay is hidden.
     */
    public void dismiss() {
        if (this.hideTimer != null) {
            this.hideTimer.stop();
            this.hideTimer = null;
        }
        this.externalWheelListener = null;
        contentPanel.getParent().setVisible(false);
    }

    /**
     * The current target for forwarded wheel events. WheelForwarder reads it on every event, so
     * replacing it takes effect without re-registering.
     */
    MouseWheelListener externalWheelListener = null;
    MouseWheelListener wheelForwarder = new WheelForwarder(this);

    MouseAdapter pressListener = new PressDismissListener(this);

    /**
     * A null msg dismisses an existing overlay, or just hides a glass pane of another kind, and
     * returns null. A visible overlay only gets its text and wheel target replaced, so the
     * offsets, delay and receiveKeyEvent are ignored and any running timer keeps going. Otherwise
     * the overlay is created if needed and fully laid out. A hideDelay of zero or less means it
     * stays until dismissed.
     */
    public static JPanel showMessage(JFrame frame, String msg, int upOffset, int downOffset, int hideDelay, boolean receiveKeyEvent, MouseWheelListener mouseWheelListener) {
        Component glassPane = frame.getGlassPane();
        MessageOverlay overlay;

        if (glassPane instanceof MessageOverlay) {
            overlay = (MessageOverlay) glassPane;
            if (msg == null) {
                overlay.dismiss();
                return null;
            }

            overlay.externalWheelListener = mouseWheelListener;

            if (overlay.isVisible()) {
                overlay.messageLabel.setText(msg);
                return overlay;
            }
        } else {
            if (msg == null) {
                glassPane.setVisible(false);
                return null;
            }

            overlay = new MessageOverlay();

            // The press and wheel listeners are attached only here, when the overlay is first
            // created. Later calls can change the wheel target but add no listeners.
            if (receiveKeyEvent) {
                overlay.contentPanel.addMouseListener(overlay.pressListener);
            }

            overlay.externalWheelListener = mouseWheelListener;

            if (mouseWheelListener != null) {
                overlay.contentPanel.addMouseWheelListener(overlay.wheelForwarder);
            }

            frame.setGlassPane(overlay);
        }

        overlay.messageLabel.setText(msg);
        overlay.messageBox.setBackground(ThemeColors.bookmarkCommentBackground);
        overlay.contentPanel.setOpaque(false);
        overlay.topSpacer.setOpaque(false);
        overlay.bottomSpacer.setOpaque(false);
        // The spacer heights set the gap above and below the box; their widths are left as they
        // are.
        overlay.topSpacer.setPreferredSize(new Dimension(overlay.topSpacer.getWidth(), upOffset));
        overlay.bottomSpacer.setPreferredSize(new Dimension(overlay.bottomSpacer.getWidth(), downOffset));

        overlay.setOpaque(false);
        overlay.setVisible(true);

        if (hideDelay > 0) {
            overlay.scheduleHide(hideDelay);
        }

        return overlay;
    }

    /**
     * Returns false without showing anything when comp lives in a dialog or in no window yet. Otherwise it shows the
     * message over comp's vertical span of the frame and returns true.
     */
    public static boolean showMessageFor(Component comp, String msg, int hideDelay, boolean receiveKeyEvent, MouseWheelListener mouseWheelListener) {
        Window window;

        // A frame or dialog passed in is used directly; any other component is looked up in its
        // window.
        if (comp instanceof JFrame || comp instanceof JDialog) {
            window = (Window) comp;
        } else {
            window = WindowUtils.findWindow(comp);
        }

        if (window == null || window instanceof JDialog) {
            return false;
        }

        JFrame frame = (JFrame) window;
        int upOffset = 0;
        int downOffset = 0;

        // Place the message over the component by padding above and below it
        if (frame != null) {
            // The offsets are differences in screen coordinates. Example: a frame at y=100 that is
            // 800 high, with comp at y=250 and 300 high, gives up 150 and down 800−300−150 = 350.
            // comp must be showing on screen, since getLocationOnScreen throws otherwise.
            Point ptSmalWindow = comp.getLocationOnScreen();
            Point pt = frame.getLocationOnScreen();

            upOffset = ptSmalWindow.y - pt.y;
            downOffset = frame.getHeight() - comp.getHeight() - upOffset;
        }

        showMessage(frame, msg, upOffset, downOffset, hideDelay, receiveKeyEvent, mouseWheelListener);
        return true;
    }

    /**
     * Builds a 5x3 grid. The box sits in the middle cell of row 2 between horizontal spacers that
     * grow, so it stays centred. Rows 1 and 3 hold growable vertical spacers, and rows 0 and 4
     * hold the top and bottom panels whose heights showMessage sets.
     */
    private void buildUi() {
        contentPanel = new JPanel();
        contentPanel.setLayout(new GridLayoutManager(5, 3, new Insets(0, 0, 0, 0), -1, -1));
        final Spacer spacer1 = new Spacer();
        contentPanel.add(spacer1, new GridConstraints(1, 0, 1, 3, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL, 1, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null));
        messageBox = new JPanel();
        messageBox.setLayout(new GridLayoutManager(1, 2, new Insets(10, 20, 10, 20), -1, -1));
        // This initial background is replaced by the theme colour each time showMessage lays the
        // overlay out.
        messageBox.setBackground(new Color(-865170));
        messageBox.setOpaque(true);
        contentPanel.add(messageBox, new GridConstraints(2, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null, 1));
        messageLabel = new JLabel();
        {
            // Keeps the label font's name and style and sets the size to 22.
            final Font label1Font = this.resolveFont(null, -1, 22, messageLabel.getFont());
            if (label1Font != null) messageLabel.setFont(label1Font);
        }
        messageLabel.setText("Label");
        messageBox.add(messageLabel, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final Spacer spacer2 = new Spacer();
        messageBox.add(spacer2, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, 1, null, null, null));
        final Spacer spacer3 = new Spacer();
        contentPanel.add(spacer3, new GridConstraints(3, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL, 1, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null));
        final Spacer spacer4 = new Spacer();
        contentPanel.add(spacer4, new GridConstraints(2, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, 1, null, null, null));
        final Spacer spacer5 = new Spacer();
        contentPanel.add(spacer5, new GridConstraints(2, 2, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, 1, null, null, null));
        topSpacer = new JPanel();
        topSpacer.setLayout(new GridLayoutManager(1, 1, new Insets(0, 0, 0, 0), -1, -1));
        contentPanel.add(topSpacer, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        bottomSpacer = new JPanel();
        bottomSpacer.setLayout(new GridLayoutManager(1, 1, new Insets(0, 0, 0, 0), -1, -1));
        contentPanel.add(bottomSpacer, new GridConstraints(4, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
    }

    /**
     * Builds a font from currentFont with overrides. A fontName is used only if a 10-point plain
     * font of that name can draw 'a' and '1'. A negative style or size keeps the current one, and
     * null is returned when currentFont is null. Example: (null, -1, 22, f) gives f's name and
     * style at size 22.
     */
    private Font resolveFont(String fontName, int style, int size, Font currentFont) {
        if (currentFont == null) return null;
        String resultName;
        if (fontName == null) {
            resultName = currentFont.getName();
        } else {
            Font testFont = new Font(fontName, Font.PLAIN, 10);
            if (testFont.canDisplay('a') && testFont.canDisplay('1')) {
                resultName = fontName;
            } else {
                resultName = currentFont.getName();
            }
        }
        return new Font(resultName, style >= 0 ? style : currentFont.getStyle(), size >= 0 ? size : currentFont.getSize());
    }

    public MessageOverlay() {
        super(new BorderLayout());
        buildUi();
        add(contentPanel, BorderLayout.CENTER);
    }
}
