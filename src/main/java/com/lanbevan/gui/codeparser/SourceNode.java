package com.lanbevan.gui.codeparser;

/**
 * reconstruct source code for a struct node.
 * 
 */
public class SourceNode extends StructNode {
	// prefix of the source node (class definition,method separator...)
	public String header = null;
	// footer text
	public String footer = null;
	// modifiers
	public String modifiers2 = null;

	public SourceNode(char kind, String text, int line, int end) {
		super(kind, text, line, end);
	}

	// wrap memberDecl into the enclosing declarations up to the root
	private String registerName(String memberDecl) {
		String memberName = "";
		switch (kind) {
		case 0:
			break;
		case '\u0005':
			memberName = "package " + getText() + ";\n";
			memberDecl = memberName + memberDecl;
			break;
		default:// method,class...
			memberName = header + "{\n";
			memberName += memberDecl + "}\n";
			memberDecl = ((SourceNode) parent()).registerName(memberName);
			break;
		}
		return memberDecl;
	}

	// generate source from this node, adding to existing contents
	public String toSource() {
		String srcBin = modifiers2;
		srcBin += "\n";
		switch (kind) {
		case 0:
			break;
		case '\u0001':
		case '\u0002': {
			srcBin += header + "{}\n";
			srcBin = ((SourceNode) parent()).registerName(srcBin);
		}
			break;
		case '\u0005':
			srcBin += "import " + getText() + ";\n";
			break;
		default:
			srcBin += header + ";\n";
			srcBin = ((SourceNode) parent()).registerName(srcBin);
			break;
		}
		return srcBin;
	}
}
