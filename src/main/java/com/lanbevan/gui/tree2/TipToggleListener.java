/*
 * Repaints the owning table through updateUI whenever the tree panel's tip window is shown or
 * hidden.
 */
package com.lanbevan.gui.tree2;

class TipToggleListener implements com.lanbevan.gui.tree.TipWindowListener{

	final ResultTable owner;
	TipToggleListener(ResultTable owner){
		this.owner = owner;
	}

	@Override
	public void onTipWindowToggled(boolean shown) {
        owner.updateUI();
	}
	
}
