/*
 * Document client for the UML token maker that returns -1 from checkPresetKeyword, always returns
 * false from isInClass and ignores document changes.
 */
package com.lanbevan.gui;

import com.lanbevan.gui.textarea.DocumentClient;

class UMLDocumentClient implements DocumentClient {
	final UMLTokenMaker tokenMaker;

	UMLDocumentClient(UMLTokenMaker tokenMaker) {
		this.tokenMaker = tokenMaker;
	}

	public int checkPresetKeyword(int i, int i1) {
		return -1;
	}
	
	public boolean isInClass(int i) {
		return false;
	}
	
	public void onDocumentChange(int i) {
		
	}
}
