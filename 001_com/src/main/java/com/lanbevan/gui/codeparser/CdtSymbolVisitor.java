package com.lanbevan.gui.codeparser;

import com.lanbevan.gui.cdt.CDTWrap.CDTVisit;

import java.util.HashMap;

import org.eclipse.cdt.a.a.a.aT;
import org.eclipse.cdt.a.a.a.ak;
import org.eclipse.cdt.a.a.a.an;
import org.eclipse.cdt.b.a.a.a.b.aL;
import org.eclipse.cdt.b.a.a.a.b.aa;
import org.eclipse.cdt.b.a.a.a.b.ab;
import org.eclipse.cdt.b.a.a.a.b.ax;

class CdtSymbolVisitor implements CDTVisit
{
	final HashMap symbols;
	final CppStructParser context;
	
	CdtSymbolVisitor(CppStructParser context, HashMap symbols)
	{
		this.context = context;
		this.symbols = symbols;
	}

	org.eclipse.cdt.b.a.a.a.b.B findEnclosingDeclaration(an element)
	{
		if(element.q() == null)
			return null;
		if(element.q() instanceof org.eclipse.cdt.b.a.a.a.b.B)
			return (org.eclipse.cdt.b.a.a.a.b.B) element.q();
		return findEnclosingDeclaration(element.q());
	}

	@SuppressWarnings("unused")
	@Override
	public int visit(ak astName)
	{
		int enclosingDeclarationPos = -1;
		String enclosingDeclarationText = null;
		
		if(astName.q() instanceof aa)
		{
			String simpleName = astName.s();
			String declarator = simpleName;
			int pos = declarator.indexOf("::");
			if(astName.d() == null)
				return 3;
			int startOffset = astName.d().b();
			int length = astName.d().c();
			
			if(astName.q() != null && ((aa) astName.q()).z() != null)
			{
				boolean bFirst = true;
				declarator += "(";
				for (org.eclipse.cdt.a.a.a.b.T para : ((aa) astName.q()).z())
				{
					if(bFirst)
						bFirst = false;
					else
						declarator += ",";
					declarator += para.a().toString();
				}
				declarator += ")";
			}
			else
				declarator += "()";
			
			int endPos = startOffset + length;

			StructNode node = new StructNode('\u0002', declarator, startOffset, endPos);
			if(context.mParseMethodPara && astName.q() != null && ((aa) astName.q()).z() != null)
				for (org.eclipse.cdt.a.a.a.b.T para : ((aa) astName.q()).z())
				{
					node.addAnnotation(para instanceof ax?((ax)para).H():-1, para.a().toString(), para.c().f().toString());
				}

			boolean bfind = false;
			if(astName.q().q() != null)
			{
				if(astName.q().q() instanceof ab)
					node.typeName = ((ab)astName.q().q()).a().toString();
				else if(astName.q().q() instanceof aL)
				{
					try
					{
						node.typeName = ((aL)astName.q().q()).v().toString();
					}
					catch (org.eclipse.cdt.a.a.a.i e)
					{
						e.printStackTrace();
					}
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
				org.eclipse.cdt.b.a.a.a.b.B enclosingDeclaration = findEnclosingDeclaration((aa) astName.q());
				if(enclosingDeclaration != null)
				{
					StructNode p = (StructNode) symbols.get(enclosingDeclaration.b().toString());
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
		else if(astName.q() instanceof org.eclipse.cdt.b.a.a.a.b.K)
		{
			String simpleName;
			String declarator;
			int pos = -1;
			String header = null;
			int startOffset = 0;
			int length = 0;
			int endPos;
			simpleName = astName.s();
			declarator = simpleName;
			if(astName.d() != null && astName.q().q() != null)
			{
				
				startOffset = astName.d().b();
				length = astName.d().c();
				endPos = startOffset + length;

				if(astName.q().q().q() instanceof org.eclipse.cdt.b.a.a.a.b.K || astName.q().q() instanceof aL || astName
						.q().q().q() instanceof org.eclipse.cdt.b.a.a.a.b.J)
				{
					StructNode node = new StructNode('\u0003', declarator, startOffset,
							endPos);

					boolean bfind = false;
					if(astName.q().q() != null && astName.q().q() instanceof aL)
					{
						try
						{
							node.typeName = ((aL) astName.q().q()).v().toString();
						}
						catch (org.eclipse.cdt.a.a.a.i e)
						{
							e.printStackTrace();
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
							node.flags = context.accessByOffset.get(context.accessOffsets.get(
									context.depth)).charValue();
					}

					org.eclipse.cdt.b.a.a.a.b.B enclosingDeclaration = findEnclosingDeclaration((org.eclipse.cdt.b.a.a.a.b.K) astName.q());
					if(enclosingDeclaration != null)
					{
						StructNode p = (StructNode) symbols.get(enclosingDeclaration.b()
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

		if(astName.q() instanceof org.eclipse.cdt.b.a.a.a.b.B && astName.d() != null)
		{
			String header = null;
			int startOffset;

			
			startOffset = astName.d().b();
			int length = astName.d().c();
			int endPos = startOffset + length;
			
			StructNode node = new StructNode('\u0001', astName.s(), startOffset, endPos);
			
			try
			{
				String type = ((org.eclipse.cdt.b.a.a.a.b.B) astName.q()).v().toString().toLowerCase();
				if("struct".equals(type))
					node.modifiers = '\u0001';
				else if("enum".equals(type))
					node.modifiers = '\u0003';
			}
			catch (org.eclipse.cdt.a.a.a.i e)
			{
				e.printStackTrace();
			}
			
			org.eclipse.cdt.a.a.a.b.j[] baseSpec = ((org.eclipse.cdt.b.a.a.a.b.B) astName.q()).j();
			if(baseSpec != null)
			{
				header = "";
				for (org.eclipse.cdt.a.a.a.b.j j1 : baseSpec)
				{
					if(!header.isEmpty())
						header += "|";
					header += j1.b().toString();
				}
			}
			
			symbols.put(astName.s(), node);
			
			context.rootNode.addNode(node);
		}

		return 3;
	}
	@Override
	public int visit(aT astNode)
	{
		return 3;
	}
}
