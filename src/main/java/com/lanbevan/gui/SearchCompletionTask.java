/*
 * Finishes a search on the panel. It expands the result tree when matches stay under resultLimit
 * and otherwise collapses it, then resets searchState to 0 and refreshes the button.
 */
package com.lanbevan.gui;

class SearchCompletionTask implements Runnable
{
	final SearchPanel owner;
	SearchCompletionTask(final SearchPanel searchPanel2) {
		this.owner = searchPanel2;
	}

	@Override
	public void run() {
		if (this.owner.query.getMatchCount() < SearchPanel.resultLimit) {
			this.owner.resultTree.expandAllNodes();
		}
		else {
			this.owner.resultTree.collapseAll();
		}
		this.owner.searchState = 0;
		this.owner.updateSearchButton();
	}
}
