/*
 * Deferred task that clears the owning table's type-ahead hint and tooltip.
 */
package com.lanbevan.gui.tree2;

class ClearHintTask implements Runnable{

	final TableKeyHandler handler;
	ClearHintTask(TableKeyHandler handler){
		this.handler = handler;
	}

	@Override
	public void run() {
		handler.owner.clearHint();
	}
	
}
