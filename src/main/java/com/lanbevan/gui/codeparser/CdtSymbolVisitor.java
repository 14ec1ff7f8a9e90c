package com.lanbevan.gui.codeparser;

import com.lanbevan.gui.cdt.CDTWrap.CDTVisit;

import java.util.HashMap;

import org.eclipse.cdt.core.dom.ast.IASTCompositeTypeSpecifier;
import org.eclipse.cdt.core.dom.ast.IASTDeclarator;
import org.eclipse.cdt.core.dom.ast.IASTFieldDeclarator;
import org.eclipse.cdt.core.dom.ast.IASTFunctionDefinition;
import org.eclipse.cdt.core.dom.ast.IASTName;
import org.eclipse.cdt.core.dom.ast.IASTNode;
import org.eclipse.cdt.core.dom.ast.IASTSimpleDeclaration;
import org.eclipse.cdt.core.dom.ast.IASTStatement;
import org.eclipse.cdt.core.dom.ast.cpp.ICPPASTCompositeTypeSpecifier.ICPPASTBaseSpecifier;
import org.eclipse.cdt.core.dom.ast.cpp.ICPPASTCompositeTypeSpecifier;
import org.eclipse.cdt.core.dom.ast.cpp.ICPPASTFunctionDeclarator;
import org.eclipse.cdt.core.dom.ast.cpp.ICPPASTParameterDeclaration;

class CdtSymbolVisitor implements CDTVisit
{
	final HashMap symbols;
	final CppStructParser context;
	
	CdtSymbolVisitor(CppStructParser context, HashMap symbols)
	{
		this.context = context;
		this.symbols = symbols;
	}

	ICPPASTCompositeTypeSpecifier findEnclosingDeclaration(IASTNode element)
	{
		if(element.getParent() == null)
			return null;
		if(element.getParent() instanceof ICPPASTCompositeTypeSpecifier)
			return (ICPPASTCompositeTypeSpecifier) element.getParent();
		return findEnclosingDeclaration(element.getParent());
	}

	@SuppressWarnings("unused")
	@Override
	public int visit(IASTName astName)
	{
		int enclosingDeclarationPos = -1;
		String enclosingDeclarationText = null;
		
		if(astName.getParent() instanceof ICPPASTFunctionDeclarator)
		{
			String simpleName = astName.toString();
			String declarator = simpleName;
			int pos = declarator.indexOf("::");
			if(astName.getFileLocation() == null)
				return 3;
			int startOffset = astName.getFileLocation().getNodeOffset();
			int length = astName.getFileLocation().getNodeLength();
			
			if(astName.getParent() != null && ((ICPPASTFunctionDeclarator) astName.getParent()).getParameters() != null)
			{
				boolean bFirst = true;
				declarator += "(";
				for (ICPPASTParameterDeclaration para : ((ICPPASTFunctionDeclarator) astName.getParent()).getParameters())
				{
					if(bFirst)
						bFirst = false;
					else
						declarator += ",";
					declarator += para.getDeclSpecifier().getRawSignature();
				}
				declarator += ")";
			}
			else
				declarator += "()";
			
			int endPos = startOffset + length;

			StructNode node = new StructNode('\u0002', declarator, startOffset, endPos);
			if(context.mParseMethodPara && astName.getParent() != null && ((ICPPASTFunctionDeclarator) astName.getParent()).getParameters() != null)
				for (ICPPASTParameterDeclaration para : ((ICPPASTFunctionDeclarator) astName.getParent()).getParameters())
				{
					node.addAnnotation(para.getFileLocation() != null ? para.getFileLocation().getNodeOffset() : -1, para.getDeclSpecifier().getRawSignature(), para.getDeclarator().getName().toString());
				}

			boolean bfind = false;
			if(astName.getParent().getParent() != null)
			{
				if(astName.getParent().getParent() instanceof IASTFunctionDefinition)
					node.typeName = ((IASTFunctionDefinition)astName.getParent().getParent()).getDeclSpecifier().getRawSignature();
				else if(astName.getParent().getParent() instanceof IASTSimpleDeclaration)
				{
					node.typeName = ((IASTSimpleDeclaration)astName.getParent().getParent()).getDeclSpecifier().getRawSignature();
				}
			}
			if(context.accessOffsets.size() > 0)
			{
				while(context.depth + 1 < context.accessOffsets.size())
				{
					if(context.accessOffsets.get(context.depth + 1).intValue() < startOffset)
						context.depth += 1;
					else
						break;
				}
				if(context.accessOffsets.get(context.depth).intValue() < startOffset)
					node.flags = context.accessByOffset.get(context.accessOffsets.get(context.depth)).charValue();
			}

			if(pos >= 0)
			{
				String tail = declarator.substring(pos + 2);
				String head = declarator.substring(0, pos);

				StructNode p = (StructNode) symbols.get(head);
				if(p != null)
				{
					bfind = true;
					p.addNode(node);
				}
			}
			else
			{
				ICPPASTCompositeTypeSpecifier enclosingDeclaration = findEnclosingDeclaration((ICPPASTFunctionDeclarator) astName.getParent());
				if(enclosingDeclaration != null)
				{
					StructNode p = (StructNode) symbols.get(enclosingDeclaration.getName().toString());
					if(p != null)
					{
						bfind = true;
						p.addNode(node);
					}
				}
			}
			if(!bfind)
			{
				context.rootNode.addNode(node);
			}
		}
		else if(astName.getParent() instanceof IASTDeclarator)
		{
			String simpleName;
			String declarator;
			int pos = -1;
			String header = null;
			int startOffset = 0;
			int length = 0;
			int endPos;
			simpleName = astName.toString();
			declarator = simpleName;
			if(astName.getFileLocation() != null && astName.getParent().getParent() != null)
			{
				
				startOffset = astName.getFileLocation().getNodeOffset();
				length = astName.getFileLocation().getNodeLength();
				endPos = startOffset + length;

				if(astName.getParent().getParent().getParent() instanceof IASTDeclarator || astName.getParent().getParent() instanceof IASTSimpleDeclaration || astName
						.getParent().getParent().getParent() instanceof IASTFieldDeclarator)
				{
					StructNode node = new StructNode('\u0003', declarator, startOffset,
							endPos);

					boolean bfind = false;
					if(astName.getParent().getParent() != null && astName.getParent().getParent() instanceof IASTSimpleDeclaration)
					{
						node.typeName = ((IASTSimpleDeclaration) astName.getParent().getParent()).getDeclSpecifier().getRawSignature();
					}

					if(context.accessOffsets.size() > 0)
					{
						while(context.depth + 1 < context.accessOffsets.size())
						{
							if(context.accessOffsets.get(context.depth + 1).intValue() < startOffset)
								context.depth += 1;
							else
								break;
						}
						if(context.accessOffsets.get(context.depth).intValue() < startOffset)
							node.flags = context.accessByOffset.get(context.accessOffsets.get(
									context.depth)).charValue();
					}

					ICPPASTCompositeTypeSpecifier enclosingDeclaration = findEnclosingDeclaration((IASTDeclarator) astName.getParent());
					if(enclosingDeclaration != null)
					{
						StructNode p = (StructNode) symbols.get(enclosingDeclaration.getName()
								.toString());
						if(p != null)
						{
							bfind = true;
							p.addNode(node);
						}
					}
					if(!bfind)
					{
						context.rootNode.addNode(node);
					}
				}
				else
					return 3;
			}
		}

		if(astName.getParent() instanceof ICPPASTCompositeTypeSpecifier && astName.getFileLocation() != null)
		{
			String header = null;
			int startOffset;

			
			startOffset = astName.getFileLocation().getNodeOffset();
			int length = astName.getFileLocation().getNodeLength();
			int endPos = startOffset + length;
			
			StructNode node = new StructNode('\u0001', astName.toString(), startOffset, endPos);
			
			if(((ICPPASTCompositeTypeSpecifier) astName.getParent()).getKey() == IASTCompositeTypeSpecifier.k_struct)
				node.modifiers = '\u0001';
			
			ICPPASTBaseSpecifier[] baseSpec = ((ICPPASTCompositeTypeSpecifier) astName.getParent()).getBaseSpecifiers();
			if(baseSpec != null)
			{
				header = "";
				for (ICPPASTBaseSpecifier j1 : baseSpec)
				{
					if(!header.isEmpty())
						header += "|";
					header += j1.getNameSpecifier().toString();
				}
				node.typeName = header;
			}
			
			symbols.put(astName.toString(), node);
			
			context.rootNode.addNode(node);
		}

		return 3;
	}
	@Override
	public int visit(IASTStatement astNode)
	{
		return 3;
	}
}
