/*
 * Parses a C++ source buffer with CDT's GNU C++ language into an AST and walks it, forwarding each
 * name or each statement to a caller-supplied CDTVisit callback. Both helpers build the same
 * parser setup: no predefined macros, no include paths, and an include provider that yields empty
 * files, so only the given content adds nodes. Each returns false if parsing throws CoreException,
 * otherwise true once the walk ends.
 */
package com.lanbevan.gui.cdt;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.cdt.core.dom.ast.ASTVisitor;
import org.eclipse.cdt.core.dom.ast.IASTName;
import org.eclipse.cdt.core.dom.ast.IASTStatement;
import org.eclipse.cdt.core.dom.ast.IASTTranslationUnit;
import org.eclipse.cdt.core.dom.ast.gnu.cpp.GPPLanguage;
import org.eclipse.cdt.core.model.ILanguage;
import org.eclipse.cdt.core.parser.DefaultLogService;
import org.eclipse.cdt.core.parser.FileContent;
import org.eclipse.cdt.core.parser.IncludeFileContentProvider;
import org.eclipse.cdt.core.parser.ScannerInfo;
import org.eclipse.core.runtime.CoreException;

public class CDTWrap {
	/**
	 * Callback whose int result goes straight back to CDT's ASTVisitor, so it should be one of
	 * ASTVisitor's PROCESS_ constants to continue, skip the children or abort the walk.
	 */
	public static interface CDTVisit {
		public int visit(IASTName name);
		public int visit(IASTStatement statement);
	
	}
	
	public static boolean visitClassMethod(FileContent reader, CDTVisit visit) {
		Map<String,String> map = new HashMap<String,String>();
		String[] includes = new String[0];
		
		ScannerInfo config = new ScannerInfo(map,includes);
		DefaultLogService log = new DefaultLogService();
		// With this provider any #include resolves to an empty file, so included headers
		// contribute no names or statements.
		IncludeFileContentProvider options = IncludeFileContentProvider.getEmptyFilesProvider();
		
		IASTTranslationUnit codemodel = null;
		try {
			codemodel = GPPLanguage.getDefault().getASTTranslationUnit(reader, config, options, null, ILanguage.OPTION_IS_SOURCE_UNIT, log);
		} catch (CoreException e) {
			e.printStackTrace();
			return false;
		}
		ASTVisitor av = new ASTVisitor() {
			@Override
			public int visit(IASTName name){
				return visit.visit(name);
			}
		};
		// Only name nodes reach the callback here; visitStatement is the counterpart for
		// statements.
		av.shouldVisitNames = true;
		av.shouldVisitDeclarations = false;
		av.shouldVisitDeclarators = false;
		av.shouldVisitAttributes = false;
		av.shouldVisitStatements = false;
		av.shouldVisitTypeIds = false;
		codemodel.accept(av);
		
		return true;
	}
	
	public static boolean visitStatement(FileContent reader, CDTVisit visit) {
		Map<String,String> map = new HashMap<String,String>();
		String[] includes = new String[0];
		
		ScannerInfo config = new ScannerInfo(map,includes);
		DefaultLogService log = new DefaultLogService();
		IncludeFileContentProvider options = IncludeFileContentProvider.getEmptyFilesProvider();
		
		IASTTranslationUnit codemodel = null;
		try {
			codemodel = GPPLanguage.getDefault().getASTTranslationUnit(reader, config, options, null, ILanguage.OPTION_IS_SOURCE_UNIT, log);
		} catch (CoreException e) {
			return false;
		}
		
		ASTVisitor av = new ASTVisitor() {
			@Override
			public int visit(IASTStatement s) {
				return visit.visit(s);
			}
		};
		
		// Only this flag is set, so the other node kinds keep ASTVisitor's defaults.
		av.shouldVisitStatements = true;
		
		codemodel.accept(av);
		return true;
	}
	
}
