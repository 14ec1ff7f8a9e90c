/*
 * Adapts the SourceEditorPanel to ValueSource. Refresh runs the panel's updateUI, and the search
 * text is getSelectedSymbol called with false.
 */
package com.lanbevan.gui;

import com.lanbevan.gui.ui.ValueSource;

class EditorCallbackAdapter implements ValueSource {
  final SourceEditorPanel session;

  EditorCallbackAdapter(SourceEditorPanel session) {
    this.session = session;
  }

  @Override
  public void refresh() {
    this.session.updateUI();
  }

  @Override
  public String getSearchText() {
    return this.session.getSelectedSymbol(false);
  }
}
