package com.lanbevan.gui;

class ResultCallbackHandler implements  ValueCallback {
	final SearchScope filter;
	final LogCatStore owner;
	ResultCallbackHandler(final LogCatStore pOwner, final SearchScope f) {
		owner = pOwner;
		filter = f;
	}
	
	@Override
	public void accept(final Object result) {
		// The result must be a LogViewDialogResult or a ClassCastException is thrown. The row stays -1 when
		// there is no tab panel. Config is saved after every result.
		final LogViewDialogResult r = (LogViewDialogResult)result;
		int selRow = -1;
		if (owner.logWindow != null) {
			selRow = owner.logWindow.getSelectedRow();
		}
		owner.applyFilter(filter, r.name, r.value, r.category, r.selected, selRow, owner);
		AppSettings.saveConfig();
	}
}
