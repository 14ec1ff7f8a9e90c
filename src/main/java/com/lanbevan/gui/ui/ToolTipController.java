/*
 * Shows tooltips for registered Swing components in a popup, driven by three one-shot timers and
 * by mouse, key and focus events. registerComponent attaches this controller as mouse listener
 * plus a motion helper and a key helper. A mouse move over a component records it in component and
 * lastEvent and restarts showTimer, whose listener calls showToolTip. showToolTip places the popup
 * inside the usable screen and starts dismissTimer, and hideToolTip tears it down. The
 * package-private fields are state shared with the listener classes, which read and write them
 * directly.
 */
package com.lanbevan.gui.ui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Insets;
import java.awt.KeyboardFocusManager;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.FocusListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;

import javax.swing.JApplet;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JToolTip;
import javax.swing.JWindow;
import javax.swing.KeyStroke;
import javax.swing.Popup;
import javax.swing.PopupFactory;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.UIManager;

import com.lanbevan.gui.utils.ReflectionUtils;

import sun.awt.AppContext;

public class ToolTipController extends MouseAdapter implements MouseMotionListener {

    // values of PopupFactory's private "popupType" field
    private static final int LIGHT_WEIGHT_POPUP = 0;

    private static final int MEDIUM_WEIGHT_POPUP = 1;
 
	/**
	 * Fires once, 750 ms after the last recorded move, to show the tip through ShowTimerListener.
	 */
	Timer showTimer;

    /**
     * Started when a tip is hidden; when it fires 500 ms later, quickShow is cleared and tips stop
     * appearing without delay.
     */
    Timer reshowTimer;

    /**
     * The timer object is replaced by setDismissDelay and resetDismissDelay, so every use has to
     * go through this field.
     */
    Timer dismissTimer;

    /**
     * Null means the text is not known yet and is fetched from the component at lastEvent when
     * showTimer fires.
     */
    String tipText;

    /**
     * Offset from the component's screen origin as the component reports it; null anchors the tip
     * near the mouse instead.
     */
    Point tipLocation;

    JComponent component;

    MouseEvent lastEvent;

    /**
     * True while the next hover shows its tip at once instead of waiting for showTimer.
     */
    boolean quickShow;
    
    /**
     * Key under which the single instance for each AppContext is stored.
     */
    private static final Object APP_KEY = new Object();

    transient Popup popup;
    
    /**
     * Window hosting the popup when that window differs from the component's own window. This
     * controller listens to its mouse events so that moving onto the tip can be told apart from
     * leaving.
     */
    private Window tipWindow;

    JToolTip toolTip;
    
	/**
	 * Tip bounds before screen clamping, reused to measure how far the tip overflows its owning
	 * window.
	 */
	private Rectangle toolTipBounds = null;
	
	private Rectangle parentBounds = null;
	
	/**
	 * When false, showToolTip returns without showing anything.
	 */
	boolean adjustToScreen = true;

    private boolean showing = false;
    
    FocusListener focusListener = null;
    
	private MouseMotionListener motionListener = null;
	
	private KeyListener keyListener = null;
	
    /**
     * Ctrl+F1 shows the tip for a component and Esc hides it, both handled through
     * ToolTipKeyListener.
     */
    KeyStroke showKeyStroke;
    
    KeyStroke hideKeyStroke;

	/**
	 * When true, only a tip that overflows its window asks for a medium-weight popup; when false,
	 * medium weight is used for every tip.
	 */
	protected boolean avoidOverlap = true;

	protected boolean keepPopup = false;

    /**
     * Set while dismissTimer carries a delay from setDismissDelay, so hideToolTip knows to restore
     * the default.
     */
    boolean customDelay = false;
    
    /**
     * Enables longer dismiss delays for long tip text.
     */
    boolean autoDismiss = true;

    /**
     * True between a press and a release or exit; a tip shown in that time keeps its dismissTimer
     * stopped.
     */
    boolean pressed = false;
    
    /**
     * Builds the one-shot timers with 750, 500 and 4000 ms delays, plus the helper listeners; none
     * of the timers is started here.
     */
    ToolTipController() {
        showTimer = new Timer(750, new ShowTimerListener(this));
        showTimer.setRepeats(false);
        
        reshowTimer = new Timer(500, new ReshowDelayListener(this));
        reshowTimer.setRepeats(false);
        
        dismissTimer = new Timer(4000, new DismissTimerListener(this));
        dismissTimer.setRepeats(false);
    
        motionListener = new ToolTipMotionListener(this);
        
        keyListener = new ToolTipKeyListener(this);
        
        this.showKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_F1, InputEvent.CTRL_MASK);
        this.hideKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
    }

    /**
     * Replaces dismissTimer instead of changing its delay, stopping the old timer first so it
     * cannot fire later.
     */
    void setDismissDelay(int delay) {
        dismissTimer.stop();
        dismissTimer = new Timer(delay, new DismissTimerListener(this));
        dismissTimer.setRepeats(false);
        this.customDelay = true;
    }
 
    /**
     * Restores a 6000 ms dismiss timer and clears customDelay.
     */
    void resetDismissDelay() {
        dismissTimer.stop();
        dismissTimer = new Timer(6000, new DismissTimerListener(this));
        dismissTimer.setRepeats(false);
        this.customDelay = false;
    }

	/**
	 * Returns the first configuration, over all screen devices, whose bounds contain p, or null
	 * when p lies on no screen.
	 */
	private GraphicsConfiguration getConfigAt(Point p) {
		GraphicsEnvironment env = GraphicsEnvironment.getLocalGraphicsEnvironment();
		GraphicsDevice[] gs = env.getScreenDevices();
		GraphicsConfiguration[] gc;
		int len = gs.length;
		for (int j = 0; j < len; j++) {
			gc = gs[j].getConfigurations();
			for (int i = 0; i < gc.length; i++) {
				if (gc[i].getBounds().contains(p)) {
					return gc[i];
				}
			}
		}
		return null;
	}
    
    /**
     * Needs lastEvent to be set when tipLocation is null, because the mouse position then supplies
     * the anchor.
     */
    void showToolTip() {
        if (component == null || !component.isShowing()) {
            return;
        }
		
		// In activeApplication mode, tips show only while some window of this application has
		// focus.
		String mode = UIManager.getString("ToolTipManagerEx.enableToolTipMode");
		if ("activeApplication".equals(mode)) {
			KeyboardFocusManager fm = KeyboardFocusManager.getCurrentKeyboardFocusManager();
			if (fm.getFocusedWindow() == null) {
				return;
			}
		}

		if (!adjustToScreen) {
			return;
		}

		Point location = component.getLocationOnScreen();
		Point screenLocation;
		if (tipLocation != null) {
			screenLocation = new Point(location.x + tipLocation.x, location.y + tipLocation.y);
		} else {
			screenLocation = lastEvent.getLocationOnScreen();
		}
		// If the anchor lies on no screen, retry with the mouse position, then fall back to the
		// component's own configuration.
		GraphicsConfiguration gc = getConfigAt(screenLocation);
		if (gc == null) {
			if (lastEvent != null) {
				screenLocation = lastEvent.getLocationOnScreen();
				gc = getConfigAt(screenLocation);
			}
			if (gc == null) {
				gc = component.getGraphicsConfiguration();
			}
		}
		// Shrinks the screen bounds by the insets the toolkit reports, so the tip avoids reserved
		// areas such as task bars.
		Rectangle screenBounds = gc.getBounds();
		Insets screenInsets = Toolkit.getDefaultToolkit().getScreenInsets(gc);
		screenBounds.x += screenInsets.left;
		screenBounds.y += screenInsets.top;
		screenBounds.width -= screenInsets.left + screenInsets.right;
		screenBounds.height -= screenInsets.top + screenInsets.bottom;
		
		// Holds true for left-to-right orientation; the tip is shifted left by its width only when
		// this is false.
		boolean rightToLeft = component.getComponentOrientation().isLeftToRight();

		// Any earlier popup is closed before the new tooltip is built.
		hideToolTip();
		toolTip = component.createToolTip();
		toolTip.setTipText(tipText);
		
		Dimension preferredSize = toolTip.getPreferredSize();
		
		Point point;
        if (tipLocation != null) {
            point = screenLocation;
            if (!rightToLeft) {
                point.x -= preferredSize.width;
            }
        } else {
            // Without a tip location, the tip sits 20 px below the mouse, and the left shift is
            // skipped if it would give a negative x.
            point = new Point(location.x + lastEvent.getX(), location.y + lastEvent.getY() + 20);
            if (!rightToLeft  &&  point.x - preferredSize.width >= 0) {
                point.x -= preferredSize.width;
            }
        }
        
        if (toolTipBounds == null) {
            toolTipBounds = new Rectangle();
        }
        // Recorded before clamping, so the overlap checks below see where the tip would have been
        // placed.
        toolTipBounds.setBounds(point.x, point.y, preferredSize.width, preferredSize.height);
        // keep the tooltip inside the usable screen area
		if (point.x < screenBounds.x) {
			point.x = screenBounds.x;
		}
		else if (point.x - screenBounds.x + preferredSize.width > screenBounds.width) {
			// Example: screen x 0 and width 1920, with a 300 px wide tip at x 1800; 1800 + 300
			// exceeds 1920, so x becomes 1620. A tip wider than the screen is pinned to its left
			// edge.
			point.x = screenBounds.x + Math.max(0, screenBounds.width - preferredSize.width);
		}
		
		if (point.y < screenBounds.y) {
			point.y = screenBounds.y;
		}
		else if (point.y - screenBounds.y + preferredSize.height > screenBounds.height) {
			// The same rule is applied vertically, against the usable screen height.
			point.y = screenBounds.y + Math.max(0, screenBounds.height - preferredSize.height);
		}

        // The shared factory's private popupType field is set by reflection to pick the popup
        // weight. It is set back to light weight right after the popup is made, so later getPopup
        // calls see the default again.
        PopupFactory popupFactory = PopupFactory.getSharedInstance();
        
        if (avoidOverlap) {
	    	int h_shift = getHorizontalShift(toolTipBounds, component);
	    	int v_shift = getVerticalShift(toolTipBounds, component);
	        
			// A tip overflowing its owning window in either direction gets medium weight, because
			// a lightweight popup is drawn inside that window.
			if (h_shift > 0 || v_shift > 0) {
	        	ReflectionUtils.setFieldValue(PopupFactory.class, popupFactory, "popupType", Integer.valueOf(MEDIUM_WEIGHT_POPUP));
	        }
	        else {
	        	ReflectionUtils.setFieldValue(PopupFactory.class, popupFactory, "popupType", Integer.valueOf(LIGHT_WEIGHT_POPUP));
	        }
        }
        else {
        	ReflectionUtils.setFieldValue(PopupFactory.class, popupFactory, "popupType", Integer.valueOf(MEDIUM_WEIGHT_POPUP));
        }
		
        popup = popupFactory.getPopup(component, toolTip, point.x, point.y);
    	ReflectionUtils.setFieldValue(PopupFactory.class, popupFactory, "popupType", Integer.valueOf(LIGHT_WEIGHT_POPUP));
		
		popup.show();

        // Only a tip that lives in its own window gets this controller as mouse listener; a tip
        // inside the owner window leaves tipWindow null.
        Window owner = SwingUtilities.windowForComponent(component);
        tipWindow = SwingUtilities.windowForComponent(toolTip);
        if (tipWindow != null && tipWindow != owner) {
            tipWindow.addMouseListener(this);
        } else {
        	tipWindow = null;
        }

		// Longer text gets longer delays: over 300 chars 30 s, over 150 chars 12 s, over 50 chars
		// 6 s, so 200 chars gives 12000 ms. Shorter text keeps whatever delay dismissTimer
		// currently has.
		if (this.autoDismiss && tipText != null) {
            if (tipText.length() > 300) {
                setDismissDelay(30000);
            }
            else if (tipText.length() > 150) {
                setDismissDelay(12000);
            }
            else if (tipText.length() > 50) {
                setDismissDelay(6000);
            }
        }

		dismissTimer.start();
        
        this.showing = true;
        
        // A press still in progress keeps the tip from timing out.
        if (this.pressed) {
            dismissTimer.stop();
        }
    }

    /**
     * With no popup shown, nothing is hidden, but a custom dismiss delay is still restored.
     */
    void hideToolTip() {
        if (popup != null) {
            if (tipWindow != null) {
                tipWindow.removeMouseListener(this);
                tipWindow = null;
            }
            popup.hide();
            popup = null;
            this.showing = false;
            toolTip = null;
            dismissTimer.stop();
        }
        if (this.customDelay) {
            resetDismissDelay();
        }
    }
    
    /**
     * Keeps one controller for each AppContext, created on the first call and stored under
     * APP_KEY.
     */
    public static ToolTipController getInstance() {
    	Object value = AppContext.getAppContext().get(APP_KEY);
    	if (value instanceof ToolTipController) {
    		return (ToolTipController) value;
    	}	 
    	ToolTipController tooltipManager = new ToolTipController();
        AppContext.getAppContext().put(APP_KEY, tooltipManager);
        return tooltipManager;
    }
    
    /**
     * Removing before adding keeps repeated registration from attaching a listener twice.
     */
    public void registerComponent(JComponent component) {
		component.removeMouseListener(this);
		component.addMouseListener(this);
		
		component.removeMouseMotionListener(motionListener);
		component.addMouseMotionListener(motionListener);
		
		component.removeKeyListener(keyListener);
		component.addKeyListener(keyListener);
    }
    
    public void mouseEntered(MouseEvent event) {
        handleMouseOver(event);
    }
    
    /**
     * Called from mouseEntered and from ToolTipMotionListener; events that come from the tip
     * window itself are ignored.
     */
    void handleMouseOver(MouseEvent event) {
    	if (event.getSource() == tipWindow) {
            return;
        }
    	
        JComponent c = (JComponent) event.getSource();
        // The motion helper is swapped for this controller, so later moves on the component reach
        // mouseMoved.
        c.removeMouseMotionListener(motionListener);
        
        this.reshowTimer.stop();

        Point p = event.getPoint();
        // Points outside the component's size stop here.
        if (p.x < 0 || p.x >= c.getWidth() || p.y < 0 || p.y >= c.getHeight()) {
            return;
        }

        if (this.component != null) {
            this.showTimer.stop();
        }
        
        c.removeMouseMotionListener(this); 
        c.addMouseMotionListener(this); 

        boolean sameComponent = (this.component == c);

        this.component = c;
        // With no tip shown, nothing more happens here; the show delay is started from mouseMoved
        // instead.
        if (this.popup == null) {
            return;
        }
        
        this.lastEvent = event;
        // In quick-show mode the tip is redrawn at once, but only if the component, text or
        // location differs from the one shown.
        if (this.quickShow) {
            String tip = c.getToolTipText(event);
            Point location = c.getToolTipLocation(event);
            boolean sameLoc = tipLocation != null ? tipLocation.equals(location) : location == null;
            if (tipText != null && (!sameComponent || !tipText.equals(tip) || !sameLoc)) {
                tipText = tip;
                tipLocation = location;
                showToolTip();
            }
        }
        else {
            this.showTimer.start();
        }
    }
    
    /**
     * The exit is ignored when the pointer only moved between the component and its tip, so the
     * tip stays up while it is hovered.
     */
    public void mouseExited(MouseEvent event) {
        boolean exit = true;
        this.pressed = false;
        if (this.component == null) {
        }
        // Leaving the tip window: the point is mapped to screen coordinates, made relative to the
        // top-level ancestor and then converted into component coordinates. It counts as an exit
        // only if it lies outside the component's size.
        if (tipWindow != null && event.getSource() == tipWindow && component != null) {
            Container root = component.getTopLevelAncestor();
            if (root != null) {
                Point pt = event.getPoint();
                SwingUtilities.convertPointToScreen(pt, tipWindow);
                pt.x -= root.getX();
                pt.y -= root.getY();
                pt = SwingUtilities.convertPoint(null, pt, component);
                exit = pt.x < 0 || pt.x >= component.getWidth() || pt.y < 0 || pt.y >= component.getHeight();
            }
        }
        else if (event.getSource() == this.component && popup != null) {
            // Leaving the component while a tip shows: the pointer's screen point is compared with
            // the tip's screen rectangle, and landing on the tip is not an exit.
            Window w = SwingUtilities.getWindowAncestor(this.component);
            if (w != null) {
                Point pt = SwingUtilities.convertPoint(this.component, event.getPoint(), w);
                Rectangle rect = this.component.getTopLevelAncestor().getBounds();
                pt.x += rect.x;
                pt.y += rect.y;
                Point tipOrigin = new Point(0,0);
                SwingUtilities.convertPointToScreen(tipOrigin, this.toolTip);
                rect.x = tipOrigin.x;
                rect.y = tipOrigin.y;
                rect.width = this.toolTip.getWidth();
                rect.height = this.toolTip.getHeight();

                exit = pt.x < rect.x || pt.x >= rect.x + rect.width || pt.y < rect.y || pt.y >= rect.y + rect.height;
            }
        }

        // A real exit clears the tracked state and restarts reshowTimer; quickShow stays as it was
        // for those 500 ms, so a tip on a neighbouring component can appear at once.
        if (exit) {
            this.showTimer.stop();
            if (this.component != null) {
                this.component.removeMouseMotionListener(this);
            }
            this.component = null;
            this.tipText = null;
            this.lastEvent = null;
            hideToolTip();
            this.reshowTimer.restart();
        }
    }
 
    /**
     * Wheel scrolling over a tracked component drops the tip and all tracking.
     */
    public void mouseWheelMoved(MouseWheelEvent event) {
        if (this.component == null) {
            return;
        }
        
        resetState();
        
        super.mouseWheelMoved(event);
    }
         
    public void mousePressed(MouseEvent event) {
        this.pressed = true;
        if (this.component == null) {
            return;
        }
        
        // A single left click only halts the dismiss timer, so the tip stays up; any other press
        // resets the state.
        if (SwingUtilities.isLeftMouseButton(event) && event.getClickCount() == 1) {
        	dismissTimer.stop();
        	return;
        }
        
        resetState();
    }
    
    /**
     * Hides the tip and forgets the component; quickShow is cleared so the next tip waits for
     * showTimer.
     */
    private void resetState() {
        hideToolTip();
        this.showTimer.stop();
        this.quickShow = false;
        this.component = null;
        this.lastEvent = null;
    }
    
    public void mouseReleased(MouseEvent event) {
        this.pressed = false;
        if (this.component == null) {
            return;
        }
        
        resetState();
        
        super.mouseReleased(event);
    }
           
    public void mouseDragged(MouseEvent event) {
    }
    
    /**
     * A shown tip is updated in place, and in quick-show mode a tip with text appears at once.
     * Otherwise the move is recorded and showTimer restarts, so it fires only after the mouse
     * rests for 750 ms.
     */
    public void mouseMoved(MouseEvent event) {
        if (this.showing) {
            updateTipForMove(event);
        }
        else if (this.quickShow) {
            JComponent c = (JComponent) event.getSource();
            this.tipText = c.getToolTipText(event);
            if (tipText != null) {
                this.tipLocation = c.getToolTipLocation(event);
                this.lastEvent = event;
                this.component = c;
                this.reshowTimer.stop();
                showToolTip();
            }
        }
        else {
            this.component = (JComponent)event.getSource();
            this.lastEvent = event;
            this.tipText = null;
            this.showTimer.restart();
        }
    }
    
    /**
     * If the component gives neither text nor location, the tip is hidden. An unchanged (or null)
     * text and location only extend the show or dismiss delay. Any change shows the new tip now in
     * quick-show mode, or after showTimer otherwise.
     */
    void updateTipForMove(MouseEvent event) {
        JComponent c = (JComponent) event.getSource();
        String tip = c.getToolTipText(event);
        Point location = c.getToolTipLocation(event);
        if (tip == null && location == null) {
            tipText = null;
            this.tipLocation = null;
            this.lastEvent = null;
            this.component = null;
            hideToolTip();
            this.showTimer.stop();
            this.reshowTimer.restart();
        }
        else if ((tip != null && tip.equals(tipText) || tip == null) && 
        		(location != null && location.equals(tipLocation) || location == null)) {
            this.lastEvent = event;
            if (this.popup == null) {
                this.showTimer.restart();
            }
            else {
                this.dismissTimer.restart();
            }
        }
        else {
            tipText = tip;
            tipLocation = location;
            this.lastEvent = event;
            if (this.quickShow) {
                showToolTip();
                this.reshowTimer.stop();
            }
            else {
                showTimer.restart();
            }
        }
    }

    private FocusListener createFocusListener() {
        return new FocusHideListener(this);
    }

	/**
	 * Walks up the parents to the first JFrame, JDialog or JWindow (using its bounds) or JApplet
	 * or JInternalFrame (using its screen location and size). Returns how far the tip overflows
	 * that ancestor horizontally, or 0 if there is no such ancestor.
	 */
	private int getHorizontalShift(Rectangle tip, Component component) {
		if (component != null) {
			Container parent = component.getParent();
			while (parent != null) {
				if (parent instanceof JFrame || parent instanceof JDialog || parent instanceof JWindow) {
					return getHorizontalOverflow(parent.getBounds(), tip);
				} 
				else if (parent instanceof JApplet || parent instanceof JInternalFrame) {
					if (parentBounds == null) {
						parentBounds = new Rectangle();
					}
					Point p = parent.getLocationOnScreen();
					parentBounds.setBounds(p.x, p.y, parent.getBounds().width,
							parent.getBounds().height);
					return getHorizontalOverflow(parentBounds, tip);
				}
				parent = parent.getParent();
			}
		}
		return 0;
	}

	/**
	 * Vertical counterpart of getHorizontalShift, using the same ancestor search.
	 */
	private int getVerticalShift(Rectangle tip, Component component) {
		if (component != null) {
			Container parent = component.getParent();
			while (parent != null) {
				if (parent instanceof JFrame || parent instanceof JDialog || parent instanceof JWindow) {
					return getVerticalOverflow(parent.getBounds(), tip);
				}
				else if (parent instanceof JApplet || parent instanceof JInternalFrame) {
					if (parentBounds == null) {
						parentBounds = new Rectangle();
					}
					Point p = parent.getLocationOnScreen();
					parentBounds.setBounds(p.x, p.y, parent.getBounds().width,
							parent.getBounds().height);
					return getVerticalOverflow(parentBounds, tip);
				}
				parent = parent.getParent();
			}
		}
		return 0;
	}
 
	/**
	 * Returns the overflow plus a 5 px margin, or 0 when the tip fits. Example: parent y 0 and
	 * height 600 with tip y 550 and height 80 give 630 - 600 + 5 = 35.
	 */
	private int getVerticalOverflow(Rectangle parent, Rectangle tip) {
		if (tip.y < parent.y) {
			return parent.y - tip.y + 5;
		}
		else if (tip.y + tip.height > parent.y + parent.height) {
			return (tip.y + tip.height) - (parent.y + parent.height) + 5;
		}
		else return 0;
	}
	
	/**
	 * Horizontal counterpart, with the same 5 px margin.
	 */
	private int getHorizontalOverflow(Rectangle parent, Rectangle tip) {
		if (tip.x < parent.x) {
			return parent.x - tip.x + 5;
		}
		else if (tip.x + tip.width > parent.x + parent.width) {
			return (tip.x + tip.width) - (parent.x + parent.width) + 5;
		}
		else return 0;
	}

	
	/**
	 * Toggles a keyboard-driven tip: a shown popup is hidden. Otherwise the tip is placed 10 px
	 * right of the component's left edge and 10 px below its bottom, and a focus listener is added
	 * that hides it once focus leaves.
	 */
	void handleFocus(JComponent c) {
        if (popup != null) {
        	hideToolTip();
        	c.removeFocusListener(focusListener);
        	this.component = null;
        }
        else {
        	showTimer.stop();
        	reshowTimer.stop();
        	dismissTimer.stop();
        	this.component = c;
        	if (this.component != null) {
        		this.tipText = this.component.getToolTipText();
        		this.tipLocation = new Point(10, this.component.getHeight()+10);
        		showToolTip();
        		if (focusListener == null) {
        			focusListener = createFocusListener();
        		}
        		this.component.addFocusListener(focusListener);
        	}
        }
	}

	/**
	 * Used for the Esc key; unlike handleFocus, it also clears tipLocation so later mouse tips
	 * anchor to the pointer.
	 */
	final void handleFocusLost(JComponent c) {
		hideToolTip();
		c.removeFocusListener(focusListener);
		this.tipLocation = null;
		this.component = null;
	}
}
