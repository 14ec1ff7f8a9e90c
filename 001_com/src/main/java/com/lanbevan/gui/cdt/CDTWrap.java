package com.lanbevan.gui.cdt;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.cdt.a.a.a.aT;
import org.eclipse.cdt.a.a.a.aX;
import org.eclipse.cdt.a.a.a.ak;
import org.eclipse.cdt.a.a.a.c.b.a_2;
import org.eclipse.cdt.a.d.C;
import org.eclipse.cdt.a.d.c_2;
import org.eclipse.cdt.a.d.f_2;
import org.eclipse.cdt.a.d.s;

public class CDTWrap {
	/**
	 * Callback for both walks; whatever it returns is passed straight back to the tree walker.
	 */
	public static interface CDTVisit {
		public int visit(ak name);
		public int visit(aT statement);
	
	}
	
	/**
	 * Parses reader with an empty map and an empty include list, then reports only name nodes to
	 * visit. Returns false if parsing throws, true once the walk ends.
	 */
	public static boolean visitClassMethod(f_2 reader, CDTVisit visit) {
		Map<String,String> map = new HashMap<String,String>();
		String[] includes = new String[0];
		
		C config = new C(map,includes);
		c_2 log = new c_2();
		s options = s.a();
		
		aX codemodel = null;
		try {
			codemodel = a_2.a().a(reader, config, options, null, 8, log);
		} catch (org.eclipse.a.b.c_2 e) {
			e.printStackTrace();
			return false;
		}
		org.eclipse.cdt.a.a.a.f_2 av = new org.eclipse.cdt.a.a.a.f_2() {
			@Override
			public int visit(ak name){
				return visit.visit(name);
			}
		};
		// Names are requested and the other node kinds are switched off, so the callback sees
		// names alone.
		av.shouldVisitNames = true;
		av.shouldVisitDeclarations = false;
		av.shouldVisitDeclarators = false;
		av.shouldVisitAttributes = false;
		av.shouldVisitStatements = false;
		av.shouldVisitTypeIds = false;
		codemodel.a(av);
		
		return true;
	}
	
	/**
	 * Same parse as visitClassMethod, but only statements reach visit, and a parse failure returns
	 * false without printing.
	 */
	public static boolean visitStatement(f_2 reader, CDTVisit visit) {
		Map<String,String> map = new HashMap<String,String>();
		String[] includes = new String[0];
		
		C config = new C(map,includes);
		c_2 log = new c_2();
		s options = s.a();
		
		aX codemodel = null;
		try {
			codemodel = a_2.a().a(reader, config, options, null, 8, log);
		} catch (org.eclipse.a.b.c_2 e) {
			return false;
		}
		
		org.eclipse.cdt.a.a.a.f_2 av = new org.eclipse.cdt.a.a.a.f_2() {
			@Override
			public int visit(aT s) {
				return visit.visit(s);
			}
		};
		
		av.shouldVisitStatements = true;
		
		codemodel.a(av);
		return true;
	}
	
}
