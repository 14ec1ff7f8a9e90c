package org.fife.ui.rsyntaxtextarea.folding;

/**
* @ingroup Helper
* QTracePythonFoldStack, save information for Folder
* a class list all information for a Fold,and will save in a Stack for QtracePythonFoldParser
* 
* @brief QTracePythonFoldStack, save information for Folder
*/
class QtracePythonFoldStack{
	/**
	 * indent is compared with later lines; foldIndent decides how far a dedent closes.
	 */
	Fold fold;
	int indent;
	int foldIndent;
	
	public QtracePythonFoldStack(Fold fold, int indent, int foldIndent)
	{
		this.fold = fold;
		this.indent = indent;
		this.foldIndent = foldIndent;
	}
}
