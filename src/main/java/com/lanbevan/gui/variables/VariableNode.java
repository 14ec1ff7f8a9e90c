/*
 * Models one row of a debugger's variable tree: a node wraps a JDI value, or a label, and loads
 * its children lazily from the target VM the first time the tree asks for a child count. setValue
 * sorts a value into a kind and tracks whether it changed since the previous set. ensureLoaded
 * dispatches by kind to the field, array, static-member or referrer loaders. The display methods
 * turn each kind into plain text, HTML or clipboard text. dumpTree, appendTree and copyDump walk
 * the tree to a depth limit, producing either text or a detached copy flagged fromDump that no
 * longer needs the VM.
 */
package com.lanbevan.gui.variables;

import com.lanbevan.gui.AppSettings;
import com.lanbevan.gui.ThemeColors;
import com.lanbevan.gui.FrameState;
import com.lanbevan.gui.GUI;
import com.lanbevan.gui.tree.SearchTree;
import com.lanbevan.gui.tree.TreeNodeBase;
import com.lanbevan.gui.utils.ArrayHolder;
import com.lanbevan.gui.utils.SystemUtils;
import com.sun.jdi.ArrayReference;
import com.sun.jdi.ClassType;
import com.sun.jdi.Field;
import com.sun.jdi.InterfaceType;
import com.sun.jdi.Method;
import com.sun.jdi.ObjectReference;
import com.sun.jdi.ReferenceType;
import com.sun.jdi.StringReference;
import com.sun.jdi.ThreadReference;
import com.sun.jdi.VMDisconnectedException;
import com.sun.jdi.Value;
import com.sun.tools.jdi.ArrayReferenceImpl;

import java.awt.Color;
import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class VariableNode extends TreeNodeBase implements Serializable {	
	// node kinds; 0 is a plain label node
	static final char KIND_OBJECT = 1;
	static final char KIND_PRIMITIVE = 2;
	static final char KIND_LOCALS = 3;
	static final char KIND_ARRAY = 4;
	/**
	 * Marks the "..." placeholder child that loadArrayElements appends when an array has more than
	 * 200 elements.
	 */
	static final char KIND_MORE_ARRAY = 5;

	/**
	 * Zero also means "never given a value": setValue uses it to skip change detection on the
	 * first assignment.
	 */
	char kind=0;
	static final String defaultName=null;
	/**
	 * Stays null until setValue runs, which then stores the JDI type name, "null" for a null
	 * value, or "[err]" for the FrameState error values.
	 */
	String typeName = defaultName;
	
	public String name = null; //variable name or label
	public Value value = null;
	/**
	 * Used by getObjectId when value is null; copyDump fills it with the source node's id so
	 * offline copies keep an identity.
	 */
	public String fallbackId = null; //使用dump的id
	public ReferenceType referenceType = null; // Member value only. for member youself or super class.	
	String valueText = null;  //value text for sub or value
	/**
	 * Set once children have been fetched, so that ensureLoaded and getChildNodeCount do not query
	 * the VM again.
	 */
	boolean loaded = false;
	/**
	 * A bit set built by setFieldModifiers from the JDI Field flags.
	 */
	public char modifiers=0;
	/**
	 * Recomputed on every setValue after the first; getFormatTitle wraps the value in the modify
	 * colour while it is true.
	 */
	boolean changed = false;
	/**
	 * Nodes copied by copyDump carry stored text and children, so ensureLoaded returns at once and
	 * display methods read valueText instead of a live value.
	 */
	public boolean fromDump = false;
	public char pathMode=0; //1:root mode 2:inherent mode
	/**
	 * When true, expanding the node lists the objects that refer to it instead of its fields or
	 * elements; loadReferrers sets it on each referrer child so the chain can be followed.
	 */
	public boolean referrer = false;
	
	
	/**
	 * Empty argument list passed to invokeMethod for zero-argument toString calls.
	 */
	static ArrayList<com.sun.jdi.Value> noArgs=new ArrayList<com.sun.jdi.Value>();
	/**
	 * Type names that getValueText can render in hex; any other type name falls through to its
	 * plain text.
	 */
	public static HashSet<String> primitiveTypes = new HashSet<String>();
	
	static {
		primitiveTypes.add("byte");
		primitiveTypes.add("int");
		primitiveTypes.add("short");
		primitiveTypes.add("long");
		primitiveTypes.add("char");
	}
	
	/**
	 * Keyed by tree id, so the flag switches primitive display to hex for every node of that tree
	 * at once.
	 */
	public static HashMap<Integer, Boolean> expandedIds = new HashMap<Integer, Boolean>();

	/**
	 * Sentinel pushed by dumpTree after a node's children; popping it writes the closing brace at
	 * the parent's indent.
	 */
	static VariableNode endMarker = new VariableNode();
	boolean pendingLoad=false;
	
	public static HashMap<Integer,WeakReference<VariableNode>> nodeCache=new HashMap<Integer,WeakReference<VariableNode>>();
	
	VariableNode() { 
	}
	
	/**
	 * Names starting with one of these four prefixes are path roots (pathMode 1), which
	 * getPathPrefix uses as the start of an expression path.
	 */
	public static VariableNode createNode(String name) {
		VariableNode node = new VariableNode();
		node.kind=0;
		if(name.startsWith("static:") || name.startsWith("instance:") || name.startsWith("all_instance:") || name.startsWith("reference:"))
			node.pathMode=1;
		node.name=name;
		return node;
	}
	
	/**
	 * Recomputes pathMode from three of the prefixes only, so a "reference:" name ends with
	 * pathMode 0 here.
	 */
	void refreshKind() {
		if(name.startsWith("static:") || name.startsWith("instance:") || name.startsWith("all_instance:"))
			this.pathMode=1;
		else 
			this.pathMode=0;
	}

	/**
	 * Copies display state only; tree links, loaded, changed, referenceType and fromDump are left
	 * untouched.
	 */
	void copyValueFrom(VariableNode other) {
		this.value = other.value;
		this.kind = other.kind;
		this.typeName = other.typeName;
		this.name=other.name;
		this.valueText= other.valueText;
		this.modifiers=other.modifiers;
	}
	
	/**
	 * Unlike copyValueFrom, this also takes the load and change flags and hands the other node's
	 * children to copyChild.
	 */
	public void copyWithChildren(VariableNode other) {
		copyValueFrom(other);
		this.loaded = other.loaded;
		this.changed = other.changed;
		this.copyChild(other.childs());
	}


	/** Returns the children, creating the list first if needed. */
	@SuppressWarnings("unchecked")
	@Override
	public ArrayList<VariableNode> childs() {
		makeNotNullChilds();
		return (ArrayList<VariableNode>) super.childs();
	}

	/** Direct access to the children list, which may still be null. */
	public ArrayList<VariableNode> getChildNodes() {
		return (ArrayList<VariableNode>) super.childs();
	}

	/** Typed parent accessor. */
	public VariableNode getParentNode() {
		return (VariableNode) super.parent();
	}

	/**
	 * 添加值节点(单参数版本)。
	 *
	 * @param label 节点标签
	 * @param value 节点值
	 * @return 新建或已存在的节点
	 */
	public VariableNode addValueNode(String label, com.sun.jdi.Value value) {
		// A null field means no modifier bits are set on the node.
		return addFieldNode(label, value, null);
	}

	/**
	 * 添加字段节点（重载版本，携带反射信息）。
	 */
	public VariableNode addFieldNode(String label, com.sun.jdi.Value value, Field field) {
		// The new node takes this node's tree id, so the expandedIds lookup and SearchTree updates
		// target the same tree.
		VariableNode node = new VariableNode(label, value, this.getTreeId());
		int i = 0;
		ArrayList<VariableNode> modifiable = this.childs();
		if (modifiable != null)
			for (VariableNode n : modifiable) {
				// Names are compared ignoring case, so "Count" replaces "count"; replacement keeps
				// the original index, so tree order and index paths stay stable.
				if (n.name.compareToIgnoreCase(label) == 0) {
					this.changeChildNode(i, node);
					return node;
				}
				i++;
			}
		this.addChild(node);
		if (field != null)
			VariableNode.setFieldModifiers(node, field);
		return node;
	}

	/**
	 * 添加命名节点(用于非JDI值的节点)。
	 */
	public VariableNode addNamedNode(String name, String value,
			char group, boolean forceChanged) {
		// Builds a node with no JDI value, so setValue never runs and kind comes directly from
		// group; copyDump uses this to make its offline copies.
		VariableNode node = new VariableNode();
		node.name = name;
		node.valueText = value;
		node.kind = group;
		int i = 0;
		ArrayList<VariableNode> modifiable = this.childs();
		if (modifiable != null)
			for (VariableNode n : modifiable) {
				if (n.name.compareToIgnoreCase(name) == 0) {
					this.changeChildNode(i, node);
					return node;
				}
				i++;
			}
		node.changed = forceChanged;
		this.addChild(node);
		return node;
	}

	/**
	 * 加载引用类型的静态字段作为子节点。
	 *
	 * @param refType 引用类型
	 */
	public void loadStaticFields(ReferenceType refType) {
		// Static fields are collected first so that all their values can be fetched in a single
		// getValues round trip.
		ArrayList<Field> fields = new ArrayList<>();
		for (Field field : refType.fields()) {
			if (field.isStatic())
				fields.add(field);
		}
		Map<Field, Value> map = refType.getValues(fields);
		for (Iterator<Field> it = map.keySet().iterator(); it.hasNext();) {
			Field field = it.next();
			Value value = map.get(field);
			String name = field.name();
			addFieldNode(name, value, field);
		}
		this.referenceType = refType;

		// Inherited members appear as "::Name" label children with a null value; fetchChildren
		// later sends "::" nodes to loadStaticMembers, which lists that type's statics. A class
		// gets one superclass node, an interface gets one node per superinterface.
		if (AppSettings.inspectSuperClassWhenDebug) {
			if (refType instanceof ClassType) {
				ClassType classType = (ClassType) refType;
				ClassType superClass = classType.superclass();
				if (superClass != null) {
					VariableNode node = VariableNode.createNode("::" + superClass.name());
					addChild(node);
					node.value = null;
					node.referenceType = superClass;
				}
			} else if (refType instanceof InterfaceType) {
				InterfaceType if_type = (InterfaceType) refType;
				List<?> list = if_type.superinterfaces();
				for (Iterator<?> it = list.iterator(); it.hasNext();) {
					InterfaceType childType = (InterfaceType) it.next();
					VariableNode childNode = VariableNode.createNode("::"
							+ childType.name());
					childNode.value = null;
					childNode.referenceType = childType;
					addChild(childNode);
				}
			}

		}
	}

	/**
	 * 设置值类型,自动识别并设置分组和子节点。
	 */
	public void setValue(final Value v) {
	// Example: a new node set to int 5 gets kind 2 and text "5" with changed untouched; a later
	// set to 6 makes changed true because "5" differs from "6".
	boolean firstSet = (this.kind == 0);
	if (v instanceof ArrayReference) {
		if (!firstSet && kind != KIND_ARRAY) this.changed = true;
		this.kind = KIND_ARRAY;
		this.typeName = ((ArrayReference) v).referenceType()
		.name();
		// For references, change is decided by JDI equality with the previously held mirror.
		if (!firstSet) this.changed = (this.value == null || !this.value.equals(v));
		this.value = (ArrayReference) v;
	} else if (v instanceof ObjectReference && !(v instanceof StringReference)) {
		if (!firstSet && kind != KIND_OBJECT) this.changed = true;
		this.kind = KIND_OBJECT;
		ObjectReference objRef = (ObjectReference) v;
		if (!firstSet) this.changed = (this.value == null || !this.value.equals(v));
		this.typeName = objRef.referenceType().name();
		this.value = objRef;
		// Cleared so that getToStringValue, which returns any cached text, calls toString again
		// for the new object.
		this.valueText = null;
		if (AppSettings.autoInspectToStringWhenDebug)
			this.valueText = getToStringValue();
	} else {
		// This branch does not store v; only typeName and valueText hold the result, and that is
		// how getValueText recognises primitive nodes by a null value.
		if (!firstSet && kind != KIND_PRIMITIVE) this.changed = true;
		this.kind = KIND_PRIMITIVE;
		if (v == null) {
			// A null value counts as a change only if the previous type name was something other
			// than "null".
			if (!firstSet) this.changed = (typeName != null && !typeName.equals("null"));
			this.typeName = "null";
			this.valueText = "null";
		} else if (v == FrameState.errorValue || v == FrameState.invalidExprValue) {
			if (!firstSet) this.changed = (typeName != "[err]");
			this.typeName = "[err]";
			this.valueText = v.toString();
		} else {
			// Primitive changes are detected by comparing the previous and new toString text.
			if (!firstSet) this.changed = 
				(valueText != null && !valueText.equals(v.toString()));
			this.typeName = v.type().name();
			this.valueText = v.toString();
		}
	}
}

	/**
	 * 刷新对象节点的显示值(通过调用toString方法)。
	 */
	public void refreshDisplayValue() {
		// Since getToStringValue returns any cached text, this fills valueText only while it is
		// still null, and only for non-string objects with auto toString enabled.
		if (AppSettings.autoInspectToStringWhenDebug
				&& this.value != null
				&& this.value instanceof ObjectReference) {
			if (!(this.value instanceof StringReference)) {
				this.valueText = this.getToStringValue();
			}
		}
	}

	/**
	 * 调用对象的toString方法获取显示文本。
	 */
	private String invokeToString(ObjectReference object, ReferenceType referenceType) {
		// Runs toString inside the debuggee on the current thread, resuming only that thread. It
		// calls the first zero-argument overload found. A missing thread, a null result, any
		// exception or a StackOverflowError all yield null.
		try {
		    List<Method> methods = referenceType.methodsByName("toString");
	
		    // Invoking a method needs a thread in the target VM; without one, no text can be
		    // produced.
		    ThreadReference thread = GUI.vmSession.currentTarget().currentThread();
		    if (thread == null)
		    	return null;
		    
		    for (Method method : methods) {
		    	if (method.arguments().isEmpty()) {  //skip overloads with parameters
		        	com.sun.jdi.Value v = object.invokeMethod(thread, method, VariableNode.noArgs, ObjectReference.INVOKE_SINGLE_THREADED);
		        	return v.toString();
		    	}
		    }
		    return null;
		}
		catch (StackOverflowError error) {
			return null;
		} catch (Exception e) {
			return null;
		}
    }
	
	/** 获取toString()的显示值。 */
	public String getToStringValue() {
		// Only object nodes invoke toString; the result is cached in valueText, so later calls do
		// not re-enter the VM.
		if (this.kind ==KIND_OBJECT) {
			if (this.valueText != null)
				return valueText;
			else {
				valueText=this.invokeToString((ObjectReference) this.value,
						(ReferenceType) this.value.type());
				return valueText;
			}
		}	
		return null;
	}
	
	/** 获取变量的限定名(如 ClassName.fieldName)。*/
	public String getQualifiedName() {
		// The parent name is used as a prefix only when the grandparent is a label whose name
		// starts with "static:". Example: grandparent "static:Foo", parent "Bar", node "x" gives
		// "Bar.x".
		String prex = null;
		VariableNode parent = getParentNode();
		if (parent != null) {
			prex = parent.name;
			parent = parent.getParentNode();
		}
		String qualifiedName = name;
		if (parent != null && parent.kind == 0
				&& parent.name.startsWith("static:")) {
			qualifiedName = prex + "." + name;
		}
		return qualifiedName;
	}

	/**
	 * The tree id is set before setValue; kind is still 0 at this point, so the first set does not
	 * mark the node as changed.
	 */
	VariableNode(String name, Value v, int treeId) {
		this.name = name.trim();
		this.setTreeId(treeId);
		setValue(v);
	}
	
	/** 在标签节点下添加局部变量节点(只添加一次)。 */
	public VariableNode addLocalsNode() {
		// Returns null when a Locals child already exists or when this node is not a label, so
		// callers must check the result.
		ArrayList<VariableNode> modifiable = this.childs();
		if(modifiable!=null)
			for(VariableNode n:modifiable) {
				if(n.kind==KIND_LOCALS) { //only add once
					return null;
				}
			}
		
		if(this.kind==0) {
			VariableNode n=new VariableNode();
			n.kind=KIND_LOCALS;
			n.name="{Locals}";
			this.addChild(n);
			return n;
		}
		
		return null;
	}
	
	/** 清除子节点并重新加载(从调试器目标获取新值)。 */
	public void reload() {
		// Children are cleared first so that GUI.loadLocals refills the node from scratch instead
		// of appending to stale entries.
		this.clearChild();
		GUI.loadLocals(this);
		this.loaded = true;
	}
	
	/**
	 * Dump copies already hold their children and primitives have none, so both return at once.
	 * Locals reload through GUI, and every other kind goes through fetchChildren. Exceptions from
	 * the VM propagate to the caller.
	 */
	public void ensureLoaded(boolean asyncReferrers) {
		if(this.fromDump)
			return ;
		if(this.kind==KIND_PRIMITIVE)
			return ;
		if (this.loaded)
			return;

		if (this.kind == KIND_LOCALS) {
			this.reload();
		} else {
			this.fetchChildren(asyncReferrers);
			this.loaded = true;
		}
	}
	
	@Override
	public int getChildNodeCount() {
		if(this.kind==KIND_PRIMITIVE)
			return 0;
		
		try {
			ensureLoaded(true);
		}
		catch(Exception e) {
			return 0;
		}
		if(this.kind==KIND_ARRAY && !this.loaded)
		{
			return 0;
		}

		return super.getChildNodeCount();
	}
	
	/**
	 * Without valueText, the mirror's toString is used with "instance of" removed; with it, the
	 * object id is appended. Newlines are escaped, the text is capped at 256 characters and
	 * wrapped in braces. Example: text "Point[1,2]" with id 57 gives "{Point[1,2](id=57)}".
	 */
	private String getDisplayValue() {
		if(this.fromDump)
			return this.valueText;

		String s = "";
		if(this.valueText==null) {
			try {
				s=this.value.toString();
				if(s.startsWith("instance of"))
					s=s.substring("instance of".length());				
			}
			catch(Exception e) {
				// If toString fails on an array mirror, the unique id is the only text left to
				// show.
				if(this.value instanceof ArrayReferenceImpl) {
					ArrayReferenceImpl arr = (ArrayReferenceImpl)this.value;
					s += "(id=" + arr.uniqueID() + ")";
				}
			}
		}
		else {
			s+=this.valueText+"(id=" + getObjectId() + ")"; 
		}
		
		s=s.trim();
		
		if (s.contains("\n"))
			s = s.replace("\n", "\\n");

		if (s.length() > 256)
			s = s.substring(0, 256) + "...";
		
		return ("{"+s+"}").trim();
	}
	
	/**
	 * Labels, Locals and "..." nodes show only their name; references show name={value};
	 * primitives show name=text, with the text possibly in hex and cut at 256 characters.
	 */
	public String getNameValueText() {
		String s="";
		if(this.kind==KIND_ARRAY) {
			s = this.name+"="+getDisplayValue()+"";
		}
		else if (this.kind==KIND_OBJECT) {
			s = this.name+"="+getDisplayValue()+"";
		}
		else if(this.kind==0 || this.kind==KIND_LOCALS || this.kind==KIND_MORE_ARRAY)
			s=this.name;
		else {
			String s2=this.getValueText(true);
			if(s2.length()>256) s2=s2.substring(0,256)+"...";
			s = this.name +"="+s2;
		}			
		return s;
	}
	
	
	/**
	 * Unnamed nodes, such as referrer children, fall back to the mirror text, wrapped in braces.
	 */
	public String getNameOrValue() {
		if(this.name!=null && !this.name.isEmpty())
			return this.name;
		else if (this.value!=null) {
			String valueText = this.value.toString();
			if (valueText.startsWith("instance of"))
				valueText = valueText.substring("instance of".length());
			if(!valueText.startsWith("{"))
				valueText="{"+valueText+"}";
			return valueText;
		}
		return "";
	}
	
	/** The object id, or null when the node holds neither a value nor a dump id. */
	public String getObjectIdOrNull() {
		// Only dump copies with a fallbackId or nodes holding a value can have an id; for others
		// this returns null instead of "0".
		return (value == null && fallbackId == null) ? null : getObjectId();
	}

	public String getObjectId(){
		if (value !=null) {
				String s = value.toString();
				//extract the number from "(id=xxx)"
				try {
						// Pulls the digits from the "(id=NNN)" part of the mirror text. Example:
						// "instance of Foo(id=123)" gives "123"; text without that pattern gives
						// "0".
						Pattern p = Pattern.compile("\\(id=(\\d+)\\)", Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.UNICODE_CASE);
						Matcher m = p.matcher(s);
						if (!m.find())
								return "0";
						else
							return m.group(1);
				} catch (PatternSyntaxException ex) {
				}
				return "0";
		} else if (fallbackId != null)
				return fallbackId;
		else 
				return "0";
		
	}

	/**
	 * Hex applies only when the tree's expandedIds flag is true, value is null (primitive nodes)
	 * and the type is in primitiveTypes. Example: byte "-1" gives "0xFF", short "-2" gives
	 * "0xFFFE", and an int "-1" masked to 32 bits gives "0xFFFFFFFF".
	 */
	public String getValueText(boolean lazyNumber) {
		Boolean expanded=expandedIds.get(this.getTreeId());
		if(expanded!=null && expanded==true && this.value==null) { //hex display only applies to primitive values
			if (value == null && typeName!=null && primitiveTypes.contains(typeName)) {
				switch(typeName) {
					case "byte"://1b,0xNN
					// Long.valueOf throws NumberFormatException if valueText is not a decimal
					// number.
					return String.format("0x%02X", Long.valueOf(valueText) & 0xFFL);
				case "short"://2c,0xNNNN
					return String.format("0x%04X", Long.valueOf(valueText) & 0xFFFFL);
				case "char":
					// Char uses the code of the first character; with lazyNumber the character
					// itself is appended, so "A" gives "0x0041(A)".
					if(lazyNumber )
						return String.format("0x%04X", (long)valueText.charAt(0)) + "("+valueText+")";
					else
						return String.format("0x%04X", (long)valueText.charAt(0));
				case "long":
					return String.format("0x%016X", Long.valueOf(valueText));
				case "int"://4i,0xNNNNNNNN
				// Only "int" reaches this default, because the set holds exactly five names.
				default:
					return String.format("0x%X", Long.valueOf(valueText) & 0xFFFFFFFFL);
				}
				
			} else {
				// Newlines are escaped only for the lazyNumber callers, which render the text on
				// one line.
				if (lazyNumber  && this.valueText.contains("\n"))
					return this.valueText.replace("\n", "\\n");
		
				return this.valueText;
			}
		}
		else {			
			return this.valueText;
		}
	}
	
	/**
	 * Dump copies return their stored text; live nodes wrap the raw mirror text in braces, without
	 * the id suffix that getDisplayValue adds.
	 */
	public String getDumpText() {		
		if (fromDump) {
			if (this.kind == KIND_ARRAY || this.kind ==KIND_OBJECT ) { 
				return getValueText(true);
			}			
			else if (this.kind == 0 || this.kind == KIND_LOCALS || this.kind == KIND_MORE_ARRAY) { 
				return this.name;
			} else
				return this.getValueText(false);
		}		
		
		String s = "";
		if(this.kind==KIND_ARRAY) {
			s = "{"+this.value.toString()+"}";
		}
		else if (this.kind == KIND_OBJECT) {
			s = "{"+this.value.toString()+"}";
		}
		else if(this.kind==0 || this.kind==KIND_LOCALS || this.kind==KIND_MORE_ARRAY)
			s=this.name;
		else {
			s = this.getValueText(false);
		}
		return s;		
	}
	
	

	
	@Override
	public String getFormatTitle(boolean selected, Color bgColor)
	{
	    // Builds an HTML title: the name in italics in the expression colour, a changed value
	    // wrapped in the modify colour, and primitive values in bold value colour.
	    StringBuilder c = new StringBuilder();
	    String n = "<span style='color:" + ThemeColors.variableExpressColor + ";font-style:italic'>" +
	      makeFormatText(name) +
	      "</span>";
	    String pre = "";
	    String suf = "";
	    if(this.changed) {
	    	pre = "<span style='color:" + ThemeColors.variableModifyColor + "'>";
	    	suf = "</span>";
	    }
	    if(this.kind == this.KIND_ARRAY)
	    {
	      c.append(n);
	      c.append("=");
	      c.append(pre);
	      c.append(makeFormatText(getDisplayValue()));
	      c.append(suf);
	      c.append("");
	    }
	    else
	    if(this.kind == this.KIND_OBJECT)
	    {
	      c.append(n);
	      c.append("=");
	      c.append(pre);
	      c.append(makeFormatText(getDisplayValue()));
	      c.append(suf);
	      c.append("");
	    }
	    else
	    if(kind==0 || this.kind==KIND_LOCALS || this.kind==KIND_MORE_ARRAY)
	    {
	      c.append(n);
	    }
	    else 
	    {
	      // Capped at 256 characters before HTML escaping, matching getNameValueText.
	      String valText = getValueText(true);
	      if(valText.length() > 256)
	        valText =valText.substring(0, 256) + "...";
	        
	      c.append(n);
	      c.append("=");
	      c.append("<span style='color:");
	      c.append(ThemeColors.variableValueColor);
	      c.append(";font-weight:bold'>");
	      
          c.append(pre);
          c.append(makeFormatText(valText));
          c.append(suf);
	      c.append("</span>");
	    }
	    
        // The selection background is written as six hex digits, so RGB (51,153,255) becomes
        // "#3399ff".
        if (selected) {
        	String colorStr = String.format("%02x%02x%02x",
        			bgColor.getRed(),
        			bgColor.getGreen(),
        			bgColor.getBlue());
        	c.insert(0, "<span style='background:#" + colorStr + "'>");
        	c.append("</span>");
        }
        
        return c.toString();
	}
	
	@Override
	public String getText() {
		return this.getNameValueText();
	}	
	
	public String getValueDisplay() { // Return the value text as displayed in the tree.
		String t = "";
		if(this.kind==KIND_ARRAY)
		{
			t = ""+getDisplayValue()+"";
		}
		else 
		if(this.kind==KIND_OBJECT)
		{
			t = ""+getDisplayValue()+"";
		}
		else
		if(kind==0 || this.kind==KIND_LOCALS || this.kind==KIND_MORE_ARRAY)
		{
			t = name;
		}
		else 
		{
			t = this.getValueText(false);
		}
		
		return t;
	}
	
	/**
	 * Primitives give raw valueText, so copied text is never in the hex form the tree may show.
	 */
	public String getRawValueText() { // Return the raw value text for copy to clipboard.
		String t = "";
		if(this.kind==KIND_ARRAY)
		{
			t = getDisplayValue();
		}
		else 
		if(this.kind==KIND_OBJECT)
		{
			t = getDisplayValue();
		}
		else
		if(kind==0 || this.kind==KIND_LOCALS || this.kind==KIND_MORE_ARRAY)
		{
			t = name;
		}
		else 
		{
			t = this.valueText;
		}
		
		return t;
	}

	@Override
	public boolean isLeaf() {
		if(kind==KIND_ARRAY ) //array
			return false;
		if(kind==KIND_OBJECT) //object
			return false;
		if(kind == 0 || kind == KIND_LOCALS || kind == KIND_MORE_ARRAY) //root, locals, ...
			return false;
		return true;
	}

	/**
	 * Tries all terms against the name or the full name=value text, then the pattern against the
	 * lowercased name, then both against the lowercased value text.
	 */
	boolean matchesFilter(ArrayHolder queryTerms, Pattern queryPattern) {
		if(queryTerms!=null && (
				com.lanbevan.gui.utils.TextUtils.containsAllTerms(this.name, queryTerms) ||
				com.lanbevan.gui.utils.TextUtils.containsAllTerms(this.getText(), queryTerms)
			
		)) {
			return true;
		}
		if (queryPattern != null &&
    			(queryPattern.matcher(this.name.toLowerCase()).find()
    			))
            return true;
		
		//a missing value matches the text "null"
		String s="null";
		if(valueText!=null) 
			s=this.getValueText(true).toLowerCase(); 
		
		if(queryTerms!=null && com.lanbevan.gui.utils.TextUtils.containsAllTerms(s, queryTerms)) {
			return true;
		}
		if(queryPattern!=null && queryPattern.matcher(s).find()) {
			return true;
		}
		
		return false;
	}
	
	/**
	 * Builds an expression path. Root "static:com.Foo" gives "static:com.Foo:", field "bar" gives
	 * "static:com.Foo:bar", then "baz" gives "static:com.Foo:bar.baz", and element "[3]" under bar
	 * gives "static:com.Foo:bar[3]".
	 */
	public String getPathPrefix() {
		VariableNode parent=getParentNode(); 
				
		if("[root]".equals(this.name)) {
			return "";
		}
		if(parent==null) {
				if(this.pathMode==1)	{				
					String s = this.name;
					if (s.startsWith("reference:")) {
						return s;
					}
					// A parenthesised suffix is dropped, and a colon is added unless the name
					// already has two, so "static:Foo(3)" gives "static:Foo:" and "a:b:c" is
					// returned unchanged.
					if(s.contains("(")) {
						s=s.substring(0,s.indexOf("(")).trim();
					}				
					if(com.lanbevan.gui.utils.TextUtils.countOccurrences(s, ":")>=2)
						return s;		
					else
						return s+":";
				}
				else
					return "";
		}
		else {
			// Locals contribute nothing, so a local "x" gets the path "x".
			if(this.kind==KIND_LOCALS) 
				return ""; //hide Locals
			else if(this.kind==0 && this.name.startsWith("::")) { // type mode, ignore this, return parent.path
				return parent.getPathPrefix();
			}
			else if(this.pathMode==1) { //root node
				String s = this.name;
				if (s.startsWith("reference:")) {
					return s;
				}
				if(s.contains("(")) {
					s=s.substring(0,s.indexOf("(")).trim();
				}
				if(com.lanbevan.gui.utils.TextUtils.countOccurrences(s, ":")>=2)
					return s;
				else
					return s+":";
			}
			else {
				if(this.pathMode==2)
					return parent.getPathPrefix();
				
				String s = parent.getPathPrefix();
				if(this.name.startsWith("[")) {
					// An element directly under a root node returns the root prefix without its
					// index.
					if(parent.pathMode!=0)
						return s;
				} else 
					if (!s.isEmpty() && !s.endsWith(":"))
						s += ".";
				return s + this.name;
			}
		}
	}
	
	
	/**
	 * Walks up past "::Type" nodes, so inherited fields report the object that owns them; "[root]"
	 * and parentless nodes give null.
	 */
	public VariableNode getNonSyntheticParent() {
		
		VariableNode parent = this.getParentNode();
		
		// synthetic "::type" nodes are skipped in favour of their own parent
		if (parent!=null) {
			if (this.name.equals("[root]")) {
				return null;
			}
			else if (parent.name.startsWith("::")) { //::class
				return parent.getNonSyntheticParent();
			}
			else {
				return parent;
			}
		}
		else
		{
			return null; 
		}
	}

	/** 收集本节点及所有子节点中匹配条件的节点。 */
	public void collectMatches(ArrayList<VariableNode> result, ArrayHolder queryTerms, Pattern queryPattern) {
		// Pre-order search through childs(), which never loads, so only children that are already
		// loaded are searched.
		if(matchesFilter(queryTerms, queryPattern))
			result.add(this);
		for(VariableNode child : this.childs()) {
			child.collectMatches(result, queryTerms, queryPattern);
		}
	}
	
	/** Set field modifier flags from a JDI Field. */
	public static void setFieldModifiers(VariableNode node, Field field) {
		// Bits are ORed into existing flags; only one of the public, private or protected branches
		// can fire.
		if (field.isStatic())
			node.modifiers |= java.lang.reflect.Modifier.STATIC;
		if (field.isFinal())
			node.modifiers |= java.lang.reflect.Modifier.FINAL;
		if (field.isPublic())
			node.modifiers |= java.lang.reflect.Modifier.PUBLIC;
		else if (field.isPrivate())
			node.modifiers |= 4;
		else if (field.isProtected())
			node.modifiers |= 2;
	}

	/**
	 * 收集引用该对象的对象,并作为子节点添加到头节点。
	 *
	 * @param objRef 对象引用
	 * @param objClass 对象类
	 * @param showParent 是否加classType前缀
	 * @param headNode 头节点
	 * @param isAynscMode 是否在后台线程中执行
	 */
	private void expandObjectAsync(final ObjectReference objRef,
			ReferenceType objClass, final ReferenceType showParent, VariableNode headNode,boolean isAynscMode) {
		
		
		//only collect once
		if(this.name.contains("(...)"))
			return ;
		else
			this.name += "(...)";
		
		// The "(...)" suffix on the name guards against repeat collection; the tree is notified
		// before the slow referrer query so the new label shows at once.
		SearchTree.updateNodeChanged(this.getTreeId(),headNode); //first fast change name
		
		final ArrayList<ObjectReference> refs = new ArrayList<ObjectReference>();
		// The collector and the appender share the same refs list and headNode, so the appender
		// receives whatever the collector gathers.
		ChildrenAppender r2 = new ChildrenAppender(this, refs, headNode);
		Runnable r = new ReferrersCollector(this, objRef, refs, isAynscMode, r2);
		
		// In async mode the work runs on the shared thread pool, and the caller's loaded flag is
		// set before any referrers arrive.
		if(isAynscMode)
			SystemUtils.threadPool.execute(r);
		else
		{
			r.run();
		}
		
	}
	
	/** 加载对象的字段和父类型节点。 */
	private void loadObjectFields(ObjectReference objRef, ReferenceType objClass, ReferenceType showParent, VariableNode headNode,boolean isAynscMode) {
		if (this.referrer ){
			this.expandObjectAsync(objRef, objClass, showParent, headNode,isAynscMode);
			return ;
		}
		
		// JDI fields() lists only the fields declared by this type, so inherited fields are
		// reached through the "::Super" children built below.
		List<Field> fields = objClass.fields();
		for(Field field:fields)	{
			Value childValue = objRef.getValue(field);
			String prex="";
			if(!objClass.equals(showParent))
				prex = "";
			String keyStr=prex+field.name();
			
			// Children are appended directly without name de-duplication, unlike addFieldNode.
			VariableNode childNode = new VariableNode(keyStr, childValue, this.getTreeId());
			setFieldModifiers(childNode, field);
			headNode.addChild(childNode);
		}
		
		if (AppSettings.inspectSuperClassWhenDebug) {
			if(objClass instanceof ClassType) {
				ClassType classType = (ClassType)objClass;
				ClassType superClass=classType.superclass();
				if(superClass!=null) {
					// This node carries the same object, so loadStaticMembers then shows the
					// superclass's fields of that instance rather than its statics.
					VariableNode node = VariableNode.createNode("::"+superClass.name());
					headNode.addChild(node);
					node.value=objRef;
					node.referenceType=superClass;
					node.refreshDisplayValue(); 
				}
			}
			else if(objClass instanceof InterfaceType) {
				InterfaceType if_type = (InterfaceType)objClass;
				List<?> list = if_type.superinterfaces();
				for (Iterator<?> it2 = list.iterator(); it2.hasNext();) {
					InterfaceType childType = (InterfaceType) it2.next();
					VariableNode childNode = VariableNode.createNode("::"+childType.name());
					childNode.value=objRef;
					childNode.referenceType=childType;
					childNode.refreshDisplayValue();
					headNode.addChild(childNode);
				}
			}
		}
		this.loaded = true;		
	}
	
	/** 加载数组的引用者列表(引用该数组的所有对象)。 */
	public void loadReferrers(ArrayReference arrObj) {
		// A JDI limit of 0 means no limit, so every referrer is fetched; each one becomes an
		// unnamed child with the referrer flag set.
		final List<ObjectReference> refs = arrObj.referringObjects(0);
		VariableNode.createNode("[root]");
		for (ObjectReference arrNode : refs) {
						VariableNode newNode = new VariableNode("",
										arrNode, this.getTreeId());
						newNode.referrer=true;
						this.addChild(newNode);
		}
		
		this.loaded = true;
		
	}
	
	/** 加载数组的元素节点(索引到值)。 */
	public void loadArrayElements(ArrayReference arrRef) {
		if(this.referrer) {
			loadReferrers(arrRef);
			return ;
		}
		
		// At most 200 elements are loaded. Example: length 500 gives [0]..[199] plus a "..." node,
		// which loadMoreArrayElements later expands.
		int arrSize = arrRef.length();
		boolean showMoreNode=false;
		
		for (int i = 0; i < arrSize; i++) {
			if(i>=200)
			{
				showMoreNode=true;
				break;
			}
			Value arrNode= arrRef.getValue(i);
			String prex="";
			String keyStr = "[" + String.valueOf(i) + "]";
								
			VariableNode newNode = new VariableNode(keyStr,
							arrNode, this.getTreeId());
			this.addChild(newNode);
		}
		
		if (showMoreNode) {
			VariableNode s = new VariableNode();
			s.name="...";
			s.kind = KIND_MORE_ARRAY;
			this.addChild(s);
		}
		
		this.loaded = true;
	}
	
	@SuppressWarnings("unchecked")
	public void loadStaticMembers() {
		
		// With a value, shows the instance fields the type declares for that object; without one,
		// shows its statics, read in a single getValues call and de-duplicated by name.
		if (this.value != null)	{
			this.loadObjectFields((ObjectReference) this.value, this.referenceType, null, this,false);
		}
		else {
			ArrayList<Field> ffields = new ArrayList<Field>();
						
			for (Field field : this.referenceType.fields()) {
				if (field.isStatic())
					ffields.add(field);
			}

			Map<Field, Value> map = this.referenceType.getValues(ffields);
			for (Iterator<Field> it = map.keySet().iterator(); it.hasNext();) {
				Field f = it.next();
				Value value = map.get(f);
				VariableNode c = this.addValueNode(f.name(), value);
				setFieldModifiers(c, f);
			}
			
			if (AppSettings.inspectSuperClassWhenDebug) {
				if(this.referenceType instanceof ClassType) {
					ClassType classType = (ClassType)this.referenceType;
					ClassType superClass=classType.superclass();
					if(superClass!=null) {
						VariableNode node = VariableNode.createNode("::"+superClass.name());
						node.value=null;
						node.referenceType=superClass;
						this.addChild(node);
					}
				}
				else if(this.referenceType instanceof InterfaceType) {
					InterfaceType if_type = (InterfaceType)this.referenceType;
					List<?> list = if_type.superinterfaces();
					for (Iterator<?> it2 = list.iterator(); it2.hasNext();) {
						InterfaceType childType = (InterfaceType) it2.next();
						VariableNode childNode = VariableNode.createNode("::"+childType.name());
						childNode.value=null;
						childNode.referenceType=childType;
						this.addChild(childNode);
					}
				}
			}			
		}
	}
	
	@SuppressWarnings("unchecked")
	public void loadMoreArrayElements() {
		 // Does nothing when every element is already present. Otherwise it drops the trailing
		 // "..." and appends the rest. Example: 500 elements and 201 children become 200, then
		 // [200]..[499] are added with no cap.
		 if(this.kind!=KIND_ARRAY) return ;
                ArrayReference arr = (ArrayReference)this.value;
                int size=arr.length();
                ArrayList<VariableNode> childs=this.childs();
                if (childs.size() == size)
                	return;
                if (childs.size() > 0 &&  childs.get(childs.size() - 1).kind == KIND_MORE_ARRAY)
                	childs.remove(childs.size() - 1);
                
                
                for(int i=childs.size();i<size;i++) {
                    Value arrNode= arr.getValue(i);
                    String prex="";
                    String keyStr = "[" + String.valueOf(i) + "]";                    
                    VariableNode newNode = new VariableNode(keyStr, arrNode, this.getTreeId());
                    this.addChild(newNode);
            }
            
            this.loaded=true;            
	}
	
	
	public void fetchChildren(boolean isAsyncMode) {
		// Only objects, arrays and "::Type" labels have fetchable children; other kinds are left
		// unchanged.
		if(this.kind==KIND_OBJECT || this.kind==KIND_ARRAY ||(this.kind==0 && this.name.startsWith("::"))) {
						
			if(this.kind==KIND_ARRAY) {
				this.loadArrayElements((ArrayReference) this.value);
				return;
			}
			else if(this.kind==0 && this.name.startsWith("::")) {
				this.loadStaticMembers();
				return;
			}
			
			ObjectReference objRef = (ObjectReference) this.value;
			ReferenceType objClass = objRef.referenceType();
 			ReferenceType showParent=objClass;
			this.loadObjectFields(objRef,objClass,showParent,this,isAsyncMode);
		}
	}
	
	
	@Override
	public ArrayList<Integer> getIndexPath() {
		LinkedList<Integer> path = new LinkedList<Integer>();
		VariableNode n = this;
		while (n.getParentNode() != null) {
			path.add(0, n.getParentNode().childs().indexOf(n));
			n = n.getParentNode();
		}		
		return new ArrayList<Integer>(path);
	}
		
	/**
	 * Exposes node state under fixed keys, with the node itself under "rawObject".
	 */
	public HashMap<String, Object> toMap(){
		HashMap<String,Object> map=new HashMap<String,Object>();
		map.put("mValName", this.name);
		map.put("mObject",this.value);
		map.put("mClassType",this.referenceType);
		map.put("mValue",this.valueText);
		map.put("mValType",this.typeName);
		
		map.put("rawObject", this);
		return map;
	}
	
	@Override
	public TreeNodeBase parent() {
		return this.getParentNode();
	}

	/**
	 * 追加树结构的文本表示到 StringBuilder。
	 *
	 * @param debugCount 展开到的深度
	 * @param sb 输出缓冲区
	 * @param indent 缩进字符串
	 */
	public void appendTree(int debugCount, StringBuilder sb, String indent) {
		sb.append(indent).append(getNameValueText());
		// Example: a depth of 2 prints the node and its children but not its grandchildren; 0
		// prints only the node, and a negative depth never reaches 0, so the walk has no limit.
		if(debugCount>0) debugCount--;
		if(debugCount==0) return; 

		// Types whose names start with a filtered prefix are printed but never expanded.
		for(String subClass : AppSettings.debugFilterClassList) {
			if(this.typeName!=null && this.typeName.startsWith(subClass)) {
				return;
			}
		}
		
		this.ensureLoaded(true); //async fetch first
		
		if(this.getChildNodeCount() <= 0)
			return;

		ArrayList<VariableNode> childs = this.childs();
		sb.append("{").append("\n");
		for(VariableNode childNode : childs) {
			childNode.appendTree(debugCount, sb, indent + "    ");
			if(sb.length() > 0 && sb.charAt(sb.length() - 1) != '\n')
				sb.append("\n");
		}
		
		sb.append(indent + "}").append("\n");
	}

	/**
	 * 迭代式(非递归)深度优先遍历(DFS)的遍历工具。显示子节点名值,通过 endMarker 哨兵节点标记块结束。
	 *
	 * @param debugCount 展开到的深度
	 * @return 树的文本表示
	 */
	public String dumpTree(final int debugCount) {
		// A loop over a list used as a stack replaces recursion. Children are inserted in order at
		// the front, followed by endMarker, so output matches a pre-order walk and each brace
		// closes at its parent's indent.
		ArrayList<PendingEntry> stack = new ArrayList<>();
		stack.add(new PendingEntry(this, debugCount, ""));

		StringBuilder sb = new StringBuilder();
		while(stack.size() > 0) {
			PendingEntry entry = stack.get(0);
			stack.remove(0);

			// 换行
			if(sb.length() > 0 && sb.charAt(sb.length() - 1) != '\n')
				sb.append("\n");

			if(entry.node == endMarker) {
				sb.append(entry.text).append("}");
				continue;
			}

			sb.append(entry.text);

			sb.append(entry.node.getNameValueText());
			int itDebugCount = entry.index;
			itDebugCount--;
			// The depth check reads the fromDump flag of the node dumpTree was called on, so a
			// dump copy expands every level.
			if(this.fromDump == false && itDebugCount <= 0) //dump 不限层数
				continue;
			boolean skip = false;
			for(String subClass : AppSettings.debugFilterClassList) {
				if(entry.node.typeName != null && entry.node.typeName.startsWith(subClass)) {
					skip = true;
				}
			}
			if(skip) continue;

			// 展块
			entry.node.ensureLoaded(false);

			if(entry.node.getChildNodeCount() <= 0)
				continue;

			ArrayList<VariableNode> childs = entry.node.childs();
			sb.append("{").append("\n");

			int m = 0;
			for(VariableNode childNode : childs) {
				stack.add(m, new PendingEntry(childNode, itDebugCount, entry.text + "    "));
				m = m + 1;
			}
			// 添加哨兵
			stack.add(m, new PendingEntry(endMarker, itDebugCount, entry.text));
		}
		return sb.toString();
	}

	/** 递归复制节点到目标节点(用于离线 dump)。 */
	public void copyDump(int debugCount, VariableNode newParent) {
		
		// The copy is made before children are loaded, and the source's object id is kept in
		// fallbackId.
		VariableNode newNode=newParent.addNamedNode(this.name, this.getRawValueText(), this.kind, this.changed);
		newNode.modifiers = this.modifiers;
		newNode.typeName = this.typeName;
		newNode.fromDump = true;
		//fallbackId is used to identity context.
		newNode.fallbackId = this.getObjectId();
		
		 // The source's toString is filled in first so the copy keeps the text the live view would
		 // show.
		 if(AppSettings.autoInspectToStringWhenDebug) {
		 if(this.kind==
		 VariableNode.KIND_OBJECT
		 && this.valueText==null) {
		 this.valueText=this.getToStringValue();
		 newNode.valueText=this.getRawValueText();
		 }
		 }
		  
		
		debugCount=debugCount-1;
		if(debugCount<=0){
			return ;
		}

		
		try {
		ensureLoaded(false);
		}
		catch(VMDisconnectedException e) { 
			GUI.instance.handleDisconnect();
			System.err.println("dumpOffline fail:"+e.getMessage());
		}
		
		if(this.getChildNodeCount() <= 0)
			return;
		
		for(VariableNode child : this.childs()) {
			child.copyDump(debugCount, newNode);
		}		
	}
	
	/**
	 * Kinds must match. References compare by JDI equality, primitives by their text, and label
	 * kinds always count as the same.
	 */
	public boolean isSameValue(VariableNode xNode) {
		if(xNode.kind != this.kind) return false;
		if(this.kind == KIND_OBJECT || this.kind == KIND_ARRAY) {
			return this.value.equals(xNode.value);
		}
		else if(this.kind == KIND_PRIMITIVE) {
			return this.valueText.compareTo(xNode.valueText) == 0;
		}
		return true;
	}



}
