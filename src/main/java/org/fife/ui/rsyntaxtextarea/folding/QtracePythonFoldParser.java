package org.fife.ui.rsyntaxtextarea.folding;

import java.util.ArrayList;
import java.util.List;

import javax.swing.text.BadLocationException;

import org.fife.ui.rsyntaxtextarea.RSyntaxTextArea;

/**
* @ingroup RsyntaxTextArea
* Fold parser for Python-style code, folding by indentation.
*/
public class QtracePythonFoldParser implements FoldParser
{
	/* (non-Javadoc)
	 * @see org.fife.ui.rsyntaxtextarea.folding.FoldParser#getFolds(org.fife.ui.rsyntaxtextarea.RSyntaxTextArea)
	 */
	@Override
	public List<Fold> getFolds(RSyntaxTextArea textArea) 
	{
		// Folds by indentation. Blank lines are skipped entirely, so they neither open nor close
		// folds, and the "last" values always refer to the previous non-blank line.
		List list = new ArrayList();
		
		ArrayList<QtracePythonFoldStack> foldStack = new ArrayList<QtracePythonFoldStack>();
		int lineCount = textArea.getLineCount();
		QtracePythonFoldStack currentFold = null;
		
		int lastTextOffset = 0;
		int lineStartOffset = 0;
		int lineEndOffset = 0;
		int lastLineEndOffset = 0;
		int lineIndentCount = 0;
		int lastLineIndentCount = 0;
		
		try {
			
			for (int curLine = 0; curLine < lineCount; curLine ++)
			{
				lineStartOffset = textArea.getLineStartOffset(curLine);
				lineEndOffset = textArea.getLineEndOffset(curLine);
				
				String text = textArea.getText(lineStartOffset, lineEndOffset - lineStartOffset);
				if (!text.trim().isEmpty()) {
					
					// end offset (without the line break) of the previous non-blank line
					lastLineEndOffset = lastTextOffset;
					// One before the end offset, so the line break is excluded. An end offset of 0
					// stays 0.
					lastTextOffset = lineEndOffset > 0 ? lineEndOffset - 1 : lineEndOffset ;
					
					lastLineIndentCount = lineIndentCount;
					lineIndentCount = calcIndent(text);
					
					// A non-blank line at column 0 closes every open fold at once.
					if (lineIndentCount <= 0)
					{
						if (currentFold != null) 
						{
							// indent to 0 , means block end.
							endFoldStack(foldStack, lastLineEndOffset - 1, -1); // set fold end Offset
							currentFold = null;
						}
						
						continue;
					}
					
					// indent > 0, currentFold start or continue or end
					if (curLine > 0 && lastLineIndentCount != lineIndentCount)
					{
						if (currentFold == null)
						{
							// currentFold start, means new folder
							if(lastLineEndOffset > 0) // fold must have content, zero size not allowed
							{
								// The fold starts at the end of the header line, so the header
								// stays visible and only the body folds.
								Fold fold = new Fold(FoldType.CODE, textArea, lastLineEndOffset);
								
								list.add(fold);
								// indent is the body's indent; foldIndent is the header's indent.
								currentFold = new QtracePythonFoldStack(fold, lineIndentCount, lastLineIndentCount);	
								foldStack.add(currentFold);
							}
						}
						else
						{
							if (lineIndentCount > currentFold.indent)
							{
								// A child is created only if it starts after its parent.
								if (currentFold.fold.getStartOffset() < lastLineEndOffset) 
								{
									Fold fold = currentFold.fold.createChild(FoldType.CODE, lastLineEndOffset);
									
									currentFold = new QtracePythonFoldStack(fold, lineIndentCount, lastLineIndentCount);
									foldStack.add(currentFold);
								}
							}
							else if (lineIndentCount < currentFold.indent)
							{
								//now indent less ,means last folder ended
								//1, by like function ,with return 
								//2, by like if 
								//3, by like for end 
								
								endFoldStack(foldStack, lastLineEndOffset, lineIndentCount);
								currentFold = null;
								if (foldStack.size() > 0)
								{
									currentFold = foldStack.get(foldStack.size() - 1);
									
									// check again 
									if (currentFold.foldIndent <= lineIndentCount)
									{
										// function exist more than return! 
										// for example: if xx: return; if not x: return;
										// need check next line: if there is none, or its indent > lineIndentCount,
										//  then create child fold.
										if(curLine + 1 >= lineCount || calcLineIndent(textArea, curLine + 1) > lineIndentCount)
										{
											
											// The child starts at the end of this dedented line,
											// so lines below it fold under it.
											Fold fold = currentFold.fold.createChild(FoldType.CODE, lineEndOffset - 1);
											currentFold = new QtracePythonFoldStack(fold, lineIndentCount, lineIndentCount);
											foldStack.add(currentFold);
										}
										else
										{
											if (currentFold.indent > lineIndentCount)
												currentFold.indent = lineIndentCount;
										}
									}
								}
							}
							else // means lineIndent == currentFold.indent, end previous fold
							{
								endFoldStack(foldStack, lastLineEndOffset, lineIndentCount);
								currentFold = null;
								if (foldStack.size() > 0)
								{
									currentFold = foldStack.get(foldStack.size() - 1);
								}
							}
						}
						
					}
					
				}
				
			}
			// check last code , maybe end with blank line
			endFoldStack(foldStack, lineEndOffset, -1);
			
		} catch (BadLocationException e) {
			e.printStackTrace();
		}
		
		return list;
		
	}
	
	/**
	 * set folder end and other job
	 * @param foldStack
	 * @param offset
	 * @param indent
	 */
	void endFoldStack(ArrayList<QtracePythonFoldStack> foldStack, int offset , int indent)
	{
		// Pops from the top. With indent -1 every frame is closed. Otherwise it stops at the first
		// frame whose header indent is below indent. Null frames are removed without closing.
		while (foldStack.size() > 0) 
		{
			QtracePythonFoldStack lastStack = foldStack.get(foldStack.size() - 1);
			if (lastStack != null) 
			{
				if (indent != -1 && indent > lastStack.foldIndent)
					break;
				
				try {
					lastStack.fold.setEndOffset(offset);
				} catch (BadLocationException e) {
					e.printStackTrace();
				}
				
			}
		
			if (foldStack.size() > 0) 
				foldStack.remove(foldStack.size() - 1);
		}
	}
	
	/**
	 * calc line indent
	 * @param textArea
	 * @param line
	 * @return
	 */
	int calcLineIndent(RSyntaxTextArea textArea, int line)
	{
		int retValue = 0;
		int lineStartOffset = 0;
		int lineEndOffset = 0;
		
		try{
			// Returns 0 if the line cannot be read.
			lineStartOffset = textArea.getLineStartOffset(line);
			lineEndOffset = textArea.getLineEndOffset(line);
			
			String text = textArea.getText(lineStartOffset, lineEndOffset - lineStartOffset);
			retValue = calcIndent(text);
		}catch (BadLocationException e) {
			e.printStackTrace();
		}
		
		return retValue;
	}
	
	/**
	 * calc line indent 
	 * 
	 * @param text
	 * @return
	 */
	public static int calcIndent(String text)
	{
		// Counts leading characters up to code 32, so spaces and control characters count. A tab
		// counts 4, anything else 1, e.g. "\t  x" gives 6. An empty or all-whitespace string gives
		// its full count.
		int retValue = 0;
		
		int textLen = text.length();
		int i = 0;
		for (; i < textLen; i++)
		{
			if (text.charAt(i) > 32)
			{
				break;
			}
			else if(text.charAt(i) == '\t')
			{
				retValue += 4;
			}
			else
				retValue++;
		}
		return retValue;
	}

}
