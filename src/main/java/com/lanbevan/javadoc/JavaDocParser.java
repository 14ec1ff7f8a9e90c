package com.lanbevan.javadoc;

import com.sun.source.doctree.DocCommentTree;
import com.sun.source.doctree.DocTree;
import com.sun.source.doctree.EntityTree;
import com.sun.source.doctree.LinkTree;
import com.sun.source.doctree.LiteralTree;
import com.sun.source.doctree.ParamTree;
import com.sun.source.doctree.ReturnTree;
import com.sun.source.doctree.SeeTree;
import com.sun.source.doctree.ThrowsTree;
import com.sun.source.doctree.UnknownBlockTagTree;
import com.sun.source.doctree.UnknownInlineTagTree;
import com.sun.source.tree.ClassTree;
import com.sun.source.tree.CompilationUnitTree;
import com.sun.source.tree.MethodTree;
import com.sun.source.tree.Tree;
import com.sun.source.tree.VariableTree;
import com.sun.source.util.DocTrees;
import com.sun.source.util.JavacTask;
import com.sun.source.util.TreePath;
import com.sun.source.util.TreePathScanner;
import com.sun.tools.doclets.formats.html.JavaDocNode;

import java.io.IOException;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import javax.tools.JavaCompiler;
import javax.tools.JavaFileObject;
import javax.tools.SimpleJavaFileObject;
import javax.tools.ToolProvider;

/**
 * Builds the documentation of one source text held in memory, in place of a JDK 8 javadoc run with
 * the HTML doclet (that API is gone since JDK 13). The text is parsed with the JDK's own compiler
 * API; every class, constructor, method, field and enum constant with a doc comment becomes a
 * JavaDocNode keyed by the offset where its declaration starts. "startuml" tags are handed out as
 * "&lt;!--uml ... uml--&gt;" blocks for the page to draw.
 */
public class JavaDocParser {
	static final String WRAP_HEAD = "class __Doc__ {\n";

	/**
	 * extraText (may be null) is appended to the text, e.g. the closing part of a snippet cut out
	 * of a larger source. A snippet that is no compilation unit (a bare member) is parsed inside a
	 * class of its own; the offsets stay those of the given text.
	 */
	public static HashMap<Integer, JavaDocNode> parse(String text, String extraText) {
		String source = text + (extraText == null ? "" : "\n" + extraText);
		HashMap<Integer, JavaDocNode> map = parse(source, 0);
		if (map.isEmpty() && text.contains("/**")) {
			map = parse(WRAP_HEAD + source + "\n}\n", WRAP_HEAD.length());
		}
		return map;
	}

	static HashMap<Integer, JavaDocNode> parse(final String source, int shift) {
		HashMap<Integer, JavaDocNode> map = new HashMap<Integer, JavaDocNode>();
		JavaCompiler compiler = ToolProvider.getSystemJavaCompiler();
		JavaFileObject file = new SimpleJavaFileObject(URI.create("string:///Doc.java"), JavaFileObject.Kind.SOURCE) {
			@Override
			public CharSequence getCharContent(boolean ignoreEncodingErrors) {
				return source;
			}
		};
		JavacTask task = (JavacTask) compiler.getTask(null, null, diagnostic -> { }, List.of("-proc:none"), null,
				List.of(file));
		try {
			DocTrees trees = DocTrees.instance(task);
			for (CompilationUnitTree unit : task.parse()) {
				Collector collector = new Collector(trees, unit, shift, map);
				collector.scan(new TreePath(unit), null);
				collector.finish();
			}
		} catch (IOException | IllegalStateException e) {
			System.out.println("JavaDoc parse error:" + e.getMessage());
		}
		return map;
	}

	/**
	 * Walks the declarations, keeping the qualified name of the class being walked.
	 */
	static class Collector extends TreePathScanner<Void, Void> {
		final DocTrees trees;
		final CompilationUnitTree unit;
		final int shift;
		final HashMap<Integer, JavaDocNode> map;
		final String packageName;
		final ArrayList<String> classNames = new ArrayList<String>();
		final HashMap<String, String> memberPaths = new HashMap<String, String>();
		final ArrayList<Object[]> pending = new ArrayList<Object[]>();

		Collector(DocTrees trees, CompilationUnitTree unit, int shift, HashMap<Integer, JavaDocNode> map) {
			this.trees = trees;
			this.unit = unit;
			this.shift = shift;
			this.map = map;
			this.packageName = unit.getPackageName() == null ? "" : unit.getPackageName().toString();
		}

		String currentClass() {
			return classNames.isEmpty() ? "" : classNames.get(classNames.size() - 1);
		}

		/**
		 * The pages are made once every member path is known, so links inside the file resolve.
		 */
		void finish() {
			for (Object[] p : pending) {
				JavaDocNode node = (JavaDocNode) p[0];
				node.mContent = new HtmlWriter(this, (String) p[1]).write((DocCommentTree) p[2]);
			}
		}

		@Override
		public Void visitClass(ClassTree tree, Void v) {
			String name = tree.getSimpleName().toString();
			String qualified = currentClass().isEmpty()
					? (packageName.isEmpty() ? name : packageName + "." + name)
					: currentClass() + "." + name;
			memberPaths.put(name, qualified);
			memberPaths.put(qualified, qualified);
			add(tree, name, qualified, qualified);
			classNames.add(qualified);
			super.visitClass(tree, v);
			classNames.remove(classNames.size() - 1);
			return null;
		}

		@Override
		public Void visitMethod(MethodTree tree, Void v) {
			String cls = currentClass();
			String name = tree.getName().contentEquals("<init>") ? cls.substring(cls.lastIndexOf('.') + 1)
					: tree.getName().toString();
			StringBuilder params = new StringBuilder();
			for (VariableTree p : tree.getParameters()) {
				if (params.length() > 0) {
					params.append(",");
				}
				params.append(p.getType().toString().replace(" ", ""));
			}
			String javaPath = cls + "#" + name + "(" + params + ")";
			memberPaths.putIfAbsent(cls + "#" + name, javaPath);
			add(tree, name, cls, javaPath);
			return null;
		}

		@Override
		public Void visitVariable(VariableTree tree, Void v) {
			// Fields and enum constants only: a variable straight inside a class.
			if (getCurrentPath().getParentPath().getLeaf() instanceof ClassTree) {
				String cls = currentClass();
				String javaPath = cls + "#" + tree.getName();
				memberPaths.putIfAbsent(javaPath, javaPath);
				add(tree, tree.getName().toString(), cls, javaPath);
			}
			return null;
		}

		void add(Tree tree, String name, String classPath, String javaPath) {
			TreePath path = getCurrentPath();
			DocCommentTree comment = trees.getDocCommentTree(path);
			if (comment == null) {
				return;
			}
			long start = trees.getSourcePositions().getStartPosition(unit, tree);
			JavaDocNode node = new JavaDocNode();
			node.mName = name;
			node.mPos = (int) start - shift;
			node.mClassPath = classPath;
			node.mJavaPath = javaPath;
			node.mRawText = trees.getDocComment(path);
			node.mLine = (int) unit.getLineMap().getLineNumber(start) - (shift > 0 ? 1 : 0);
			node.mContent = "";
			map.put(node.mPos, node);
			pending.add(new Object[] { node, classPath, comment });
		}

		/**
		 * "#m", "C#m(int)", "a.b.C" as link targets: members and classes of this file get the path
		 * of their node, others stay as written (with the current class for a bare "#m").
		 */
		String resolve(String reference, String ownerClass) {
			String ref = reference.replace(" ", "");
			String cls = ref.contains("#") ? ref.substring(0, ref.indexOf('#')) : ref;
			String member = ref.contains("#") ? ref.substring(ref.indexOf('#')) : "";
			if (cls.isEmpty()) {
				cls = ownerClass;
			} else if (memberPaths.containsKey(cls)) {
				cls = memberPaths.get(cls);
			}
			String full = cls + member;
			if (memberPaths.containsKey(full)) {
				return memberPaths.get(full);
			}
			return full;
		}
	}

	/**
	 * The page body of one comment: its text, then the sections of its block tags.
	 */
	static class HtmlWriter {
		final Collector collector;
		final String ownerClass;
		final StringBuilder sb = new StringBuilder();

		HtmlWriter(Collector collector, String ownerClass) {
			this.collector = collector;
			this.ownerClass = ownerClass;
		}

		String write(DocCommentTree comment) {
			inline(comment.getFullBody());
			List<String> params = new ArrayList<String>();
			List<String> throwsList = new ArrayList<String>();
			List<String> sees = new ArrayList<String>();
			List<String> umls = new ArrayList<String>();
			String returns = null;
			String since = null;
			String deprecated = null;
			List<? extends DocTree> tags = comment.getBlockTags();
			for (int i = 0; i < tags.size(); i++) {
				DocTree tag = tags.get(i);
				switch (tag.getKind()) {
				case PARAM:
					ParamTree p = (ParamTree) tag;
					params.add("<code>" + p.getName() + "</code> - " + text(p.getDescription()));
					break;
				case RETURN:
					returns = text(((ReturnTree) tag).getDescription());
					break;
				case THROWS:
				case EXCEPTION:
					ThrowsTree t = (ThrowsTree) tag;
					throwsList.add("<code>" + t.getExceptionName() + "</code> - " + text(t.getDescription()));
					break;
				case SEE:
					sees.add(text(((SeeTree) tag).getReference()));
					break;
				case SINCE:
					since = text(((com.sun.source.doctree.SinceTree) tag).getBody());
					break;
				case DEPRECATED:
					deprecated = text(((com.sun.source.doctree.DeprecatedTree) tag).getBody());
					break;
				case UNKNOWN_BLOCK_TAG:
					UnknownBlockTagTree u = (UnknownBlockTagTree) tag;
					if (u.getTagName().equals("startuml")) {
						// The diagram runs up to "@enduml", which the comment parser reads as a tag
						// of its own.
						umls.add("@startuml\n" + raw(u.getContent()).trim());
						if (i + 1 < tags.size() && tags.get(i + 1) instanceof UnknownBlockTagTree
								&& ((UnknownBlockTagTree) tags.get(i + 1)).getTagName().equals("enduml")) {
							i++;
						}
					}
					break;
				default:
					break;
				}
			}
			if (!umls.isEmpty()) {
				sb.append(PlantUml.getTagletOutput(umls));
			}
			if (deprecated != null) {
				sb.append("<dl><dt><b>Deprecated.</b></dt><dd>").append(deprecated).append("</dd></dl>");
			}
			section("Parameters:", params);
			if (returns != null) {
				section("Returns:", Collections.singletonList(returns));
			}
			section("Throws:", throwsList);
			section("See Also:", sees);
			if (since != null) {
				section("Since:", Collections.singletonList(since));
			}
			return sb.toString();
		}

		void section(String title, List<String> items) {
			if (items.isEmpty()) {
				return;
			}
			sb.append("<dl><dt><b>").append(title).append("</b></dt>");
			for (String item : items) {
				sb.append("<dd>").append(item).append("</dd>");
			}
			sb.append("</dl>");
		}

		String text(List<? extends DocTree> trees) {
			HtmlWriter w = new HtmlWriter(collector, ownerClass);
			w.inline(trees);
			return w.sb.toString();
		}

		static String raw(List<? extends DocTree> trees) {
			StringBuilder b = new StringBuilder();
			for (DocTree t : trees) {
				b.append(t.toString());
			}
			return b.toString();
		}

		void inline(List<? extends DocTree> trees) {
			for (DocTree t : trees) {
				switch (t.getKind()) {
				case LINK:
				case LINK_PLAIN:
					LinkTree link = (LinkTree) t;
					String ref = link.getReference().getSignature();
					String label = link.getLabel().isEmpty() ? ref.startsWith("#") ? ref.substring(1) : ref : text(link.getLabel());
					sb.append("<a href=\"http://link/").append(collector.resolve(ref, ownerClass)).append("\">");
					sb.append(t.getKind() == DocTree.Kind.LINK ? "<code>" + label + "</code>" : label).append("</a>");
					break;
				case CODE:
					sb.append("<code>").append(escape(((LiteralTree) t).getBody().getBody())).append("</code>");
					break;
				case LITERAL:
					sb.append(escape(((LiteralTree) t).getBody().getBody()));
					break;
				case ENTITY:
					sb.append("&").append(((EntityTree) t).getName()).append(";");
					break;
				case UNKNOWN_INLINE_TAG:
					UnknownInlineTagTree u = (UnknownInlineTagTree) t;
					if (u.getTagName().equals("startuml")) {
						sb.append(PlantUml.getTagletOutput("@startuml:" + raw(u.getContent())));
					} else {
						sb.append(t.toString());
					}
					break;
				default:
					// text and HTML elements are kept as written
					sb.append(t.toString());
					break;
				}
			}
		}

		static String escape(String s) {
			return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
		}
	}
}
