/*
 * Keeps one SourceEditorPanel's breakpoint marks and current-frame line in step with debugger
 * events. Add and enable events set a mark on the line of the request's JDI location. Disable and
 * entry-removal events clear that mark. Each change is followed by refreshLocation so the panel
 * updates that spot. Frame changes scroll the panel to the selected frame's line. The remaining
 * callbacks, including source path changes, are empty.
 */
package com.lanbevan.gui;

import com.lanbevan.debug.Breakpoint;
import com.lanbevan.debug.BreakpointEntry;
import com.lanbevan.debug.BreakpointListener;
import com.sun.jdi.Location;
import com.sun.jdi.request.BreakpointRequest;

class BreakpointEventHandler implements BreakpointListener, FrameChangeListener, Listener {
  final SourceEditorPanel session;

  BreakpointEventHandler(SourceEditorPanel session) {
    this.session = session;
  }

  // Marks the selected frame's line when this editor holds its source, and clears the mark
  // otherwise (another file, no frame, disconnected)
  @Override
  public void frameChanged(FrameChangeEvent event) {
    // Stays -1 when the location lookup throws or the source belongs to another file, so
    // scrollToLine then gets -1.
    int line = -1;
    try {
      Location location = event.getStack().getFrame(event.getIndex()).location();
      if (this.session.holdsSource(location)) {
        line = location.lineNumber() - 1;
      }
    } catch (Exception e) {
    }
    this.session.scrollToLine(line);
  }

  @Override
  public void handle(SourcePathChangeEvent event) {
  }

  @Override
  public void breakpointAdded(Breakpoint breakpoint) {
    // An added breakpoint is handled exactly like an enabled one, so its mark appears at once.
    this.breakpointEnabled(breakpoint);
  }

  @Override
  public void breakpointChanged(Breakpoint breakpoint) {
  }

  // Clears the breakpoint mark on the source line; failures are ignored
  @Override
  public void breakpointDisabled(Breakpoint breakpoint) {
    Location location = ((BreakpointRequest)breakpoint.getRequest()).location();
    // A request without a location is skipped, so nothing is cleared or refreshed.
    if(location != null) {
      try {
        // The 1-based JDI line is passed to setBreakpoint unchanged here, unlike the subtraction
        // in frameChanged.
        this.session.sourceLocator.sourceFileOf(location).setBreakpoint(location.lineNumber(), false);
        this.session.refreshLocation(location);
      } catch (Exception e) {
      }
    }

  }

  // Sets the breakpoint mark on the source line; failures are ignored
  @Override
  public void breakpointEnabled(Breakpoint breakpoint) {
    Location location = ((BreakpointRequest)breakpoint.getRequest()).location();

    try {
      this.session.sourceLocator.sourceFileOf(location).setBreakpoint(location.lineNumber(), true);
      this.session.refreshLocation(location);
    } catch (Exception e) {
    }

  }

  @Override
  public void entryRemoved(BreakpointEntry entry) {
    // Clears the entry's mark through the same path as disabling, which works because the entry is
    // passed as a Breakpoint.
    this.breakpointDisabled(entry);
  }

  @Override
  public void entryAdded(BreakpointEntry entry) {
  }

  @Override
  public void breakpointHit(Breakpoint breakpoint) {
  }

  @Override
  public void breakpointResolved(Breakpoint breakpoint) {
  }

  @Override
  public void breakpointDeferred(Breakpoint breakpoint) {
  }

  @Override
  public void breakpointFailed(Breakpoint breakpoint) {
  }
}
