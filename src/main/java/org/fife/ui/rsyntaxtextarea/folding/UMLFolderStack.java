package org.fife.ui.rsyntaxtextarea.folding;

/**
* @ingroup RsyntaxTextArea
* save uml Fold code information ,fold
*/
class UMLFolderStack
{
	
	Fold fold;
	/**
	 * One of the TYPE_ constants; endFold compares it only to log mismatches.
	 */
	int mType;

	static int TYPE_CLASS = 0 ;  // {} block
	static int TYPE_NOTE = 1;   // note or hint block
	static int TYPE_NOTE_COMMENT=2;  // /* */ comment
	static int TYPE_UML = 3;
	
	public UMLFolderStack(Fold fold, int type) 
	{
		this.fold = fold;
		this.mType = type;
	}
}
