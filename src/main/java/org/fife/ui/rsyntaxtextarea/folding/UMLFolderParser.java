package org.fife.ui.rsyntaxtextarea.folding;

import com.lanbevan.gui.utils.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import javax.swing.text.BadLocationException;

import org.fife.ui.rsyntaxtextarea.RSyntaxTextArea;

/**
* @ingroup RsyntaxTextArea
* 
* Fold parser for UML text: uml blocks, comments, notes and {} blocks.
*/
public class UMLFolderParser implements FoldParser 
{

	/**
	 * Shared parse state. It is reset at the start of every getFolds call.
	 */
	UMLFolderStack currentFold = null;
	ArrayList<UMLFolderStack> foldStack = new ArrayList<UMLFolderStack>();
	
	@Override
	public List<Fold> getFolds(RSyntaxTextArea textArea) 
	{

		List list = new ArrayList();
		
		currentFold = null;
		foldStack = new ArrayList<UMLFolderStack>();
		
		int lineCount = textArea.getLineCount();
		int lineStartOffset = 0;
		int lineEndOffset = 0;
		boolean startWithComment = false;
		boolean inNoteBlock = false;  // True if we're currently in a note or hint block, false otherwise.
		
		// Build all the patterns we'll need
		int flags = Pattern.MULTILINE | Pattern.DOTALL | Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE;
		// Each pattern needs a preceding newline, which is why the line is checked with "\n"
		// prepended. The keyword must be followed by whitespace.
		Pattern markCaseStart       = Pattern.compile( "\\n\\s*hint\\s+", flags);
		Pattern markCaseEnd         = Pattern.compile( "\\n\\s*end\\s+hint\\b", flags);
		Pattern noteStart           = Pattern.compile( "\\n\\s*note\\s+", flags);
		Pattern noteEnd             = Pattern.compile( "\\n\\s*end\\s+note\\b", flags);
		
		try {
			
			for (int curLine = 0; curLine < lineCount; curLine ++)
			{
				lineStartOffset = textArea.getLineStartOffset(curLine);
				lineEndOffset = textArea.getLineEndOffset(curLine);
				
				String text = textArea.getText(lineStartOffset, lineEndOffset - lineStartOffset);
				if (!text.trim().isEmpty()) {
					
					// Compared case-insensitively on the trimmed line.
					if (text.trim().toLowerCase().equals("@startuml"))
					{
						addFold(textArea, lineStartOffset, list, UMLFolderStack.TYPE_UML);
					}
					else if(text.trim().toLowerCase().equals("@enduml"))
					{
						endFold(lineEndOffset, UMLFolderStack.TYPE_UML);	
					}
					else{
						
						//statement fold detect.
						
						int lastCommentStart = TextUtils.countOccurrences(text, "/*");
						int lastCommentEnd = TextUtils.countOccurrences(text, "*/");
						if (lastCommentStart != lastCommentEnd)
						{
							if (lastCommentStart > lastCommentEnd)
							{
								startWithComment = true;
								addFold(textArea, lineStartOffset, list, UMLFolderStack.TYPE_NOTE_COMMENT);
							}
							else
							{
								startWithComment = false;
								endFold(lineEndOffset, UMLFolderStack.TYPE_NOTE_COMMENT);
								continue;
							}
						}
						
						// Additional comment code ( note and mark case), only check top level comment
						if (startWithComment == false)
						{
							
							// Lines containing ':' never open or close note and hint blocks, e.g.
							// a one-line "note left: text".
							if (text.indexOf(":") < 0)
							{
								String checkText = "\n" + text;
								
								if (!inNoteBlock)
								{
									// See if we are starting a block.
									boolean startsBlock = markCaseStart.matcher(checkText).find();
									if (startsBlock)
									{
										inNoteBlock = true;
										addFold(textArea, lineStartOffset, list, UMLFolderStack.TYPE_NOTE);
										continue;
									}
									else  
									{
										// See if we are starting a block.
										boolean startsBlock2 = noteStart.matcher(checkText).find();
										if(startsBlock2)
										{
											inNoteBlock = true;
											addFold(textArea, lineStartOffset, list, UMLFolderStack.TYPE_NOTE);
											continue;
										}
									}
								}
								else
								{
									boolean endsBlock = markCaseEnd.matcher(checkText).find();
									if (endsBlock)
									{
										inNoteBlock = false;
										endFold(lineEndOffset, UMLFolderStack.TYPE_NOTE);
										continue;
									}
									
									boolean endsBlock2 = noteEnd.matcher(checkText).find();
									if(endsBlock2)
									{
										inNoteBlock = false;
										endFold(lineEndOffset, UMLFolderStack.TYPE_NOTE);
										continue;
									}
								}
							}
							
							if (inNoteBlock == false) //only check content outside of note blocks
							{
								
								String sourceTest = text;
								// Lines starting with ' are skipped for brace counting.
								if (sourceTest.trim().startsWith("'")) continue; //skip for statement comment with '
								
								// Braces after // are not counted.
								if (sourceTest.indexOf("//") >= 0)
								{
									sourceTest = sourceTest.substring(0, sourceTest.indexOf("//"));
								}
								
								//start detect with { and }
								int countStartMarks = TextUtils.countOccurrences(sourceTest, "{");
								int countEndMarks = TextUtils.countOccurrences(sourceTest, "}");
								if (countStartMarks != countEndMarks)
								{
									if (countStartMarks > countEndMarks)
									{
										// One fold per unmatched brace, e.g. "{{ }" opens one
										// fold.
										for (int i = 0; i < countStartMarks - countEndMarks; i ++)
										{
											addFold(textArea, lineStartOffset, list, UMLFolderStack.TYPE_CLASS);
										}
									}
									else
									{
										for (int i = 0; i < countEndMarks - countStartMarks; i ++)
										{
											endFold(lineEndOffset, UMLFolderStack.TYPE_CLASS);
										}
									}
								}
							}
							
							
						} // end of startWithComment == false 
						
					}
				}
			}
			
		} catch (BadLocationException e) {
			e.printStackTrace();
			// Returns null rather than a partial list.
			return null;
		}

		return list;
	}
	
	/**Adds a fold starting at the given offset, as a child of the current fold if there is one.
	 */
	void addFold(RSyntaxTextArea textArea, int textOffset, List<Fold> list, int blockType){
		
		Fold fold = null;
		try {
			// Top-level folds go into the list. Nested folds hang off their parent and are not
			// added to the list.
			fold = new Fold(FoldType.CODE, textArea, textOffset);
			if (currentFold == null) 
			{
				currentFold = new UMLFolderStack(fold, blockType);
				list.add(fold);
			}
			else 
			{
				// create a child fold of the current fold.
				fold = currentFold.fold.createChild(FoldType.CODE, textOffset);
				currentFold = new UMLFolderStack(fold, blockType);
			}
			foldStack.add(currentFold);
		} catch (BadLocationException e) {
			e.printStackTrace();
		}

	}
	
	/**Ends the current fold at the given offset and returns to its parent.
	 */
	void endFold(int textOffset, int blockType){

		// A type mismatch is only logged; the current fold is still closed.
		if (currentFold != null && currentFold.mType != blockType) 
			System.err.println("Code block end mismatch, current type:" + currentFold.mType + ", end type:" + blockType);
		if (currentFold != null) 
		{
			try {
				// Ends one before the line's end offset, excluding the line break.
				currentFold.fold.setEndOffset(textOffset - 1);
			} catch (BadLocationException e) {
				e.printStackTrace();
			}
			
			currentFold = null;
		}
		
		// remove 
		if (foldStack.size() > 0)
		{
			// The top frame is popped even when no fold was current, and its parent then becomes
			// current.
			foldStack.remove(foldStack.size() - 1);
		}
		
		if (foldStack.size() > 0) 
		{
			currentFold = foldStack.get(foldStack.size() - 1);
		}
	}

}
