/*
 * SourceLineNode is a leaf node in a result tree or table that stands for one matched source line,
 * and it builds the HTML and plain labels shown for that line. The line text may arrive Base64
 * encoded with textDirty set, and getCleanText decodes it on first use and keeps the result.
 * getIcon sorts the line into a class, method, comment or plain kind and stores that in lineType,
 * and the title methods call it first so comment lines come out in italics. Whether remoteServer
 * is set decides if opening, exporting, commenting and paths use a remote key or source, or the
 * current project's workDir.
 */
package com.lanbevan.gui.tree2;

import com.lanbevan.gui.Settings;
import com.lanbevan.gui.ProjectManager;
import com.lanbevan.gui.ThemeColors;
import com.lanbevan.gui.GUI;
import com.lanbevan.gui.LookAndFeelManager;
import com.lanbevan.gui.RemoteCodeSearch.RemoteServerConfigure;
import com.lanbevan.gui.FileIcons;
import com.lanbevan.gui.utils.RemoteFiles;
import com.lanbevan.gui.utils.TextUtils;

import java.awt.Color;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import javax.swing.ImageIcon;

/**
 * Has no children, so it always closes a branch in the tree; the copy made by getOwner carries
 * every field set here.
 */
class SourceLineNode extends TraceNode {
    String fileName, summary;
    Integer lineNumber;
    String lineText;
    /**
     * Stays null until refresh looks up the method that encloses the line; both null and empty
     * leave the method prefix out of labels.
     */
    String methodName = null;
    /**
     * When true, lineText still holds Base64 text; getCleanText decodes it once and then clears
     * the flag.
     */
    boolean textDirty = false;
    /**
     * 0 means not yet sorted, 1 class declaration, 2 method, 3 plain line, 4 comment; getIcon sets
     * it once and reuses it after that.
     */
    char lineType = 0;

    static String lnrColor = TextUtils.toHexColor(new Color(253, 246, 202));

    public SourceLineNode() {
        super();

        // The renderer checks type, and 1 marks a source-line row.
        type = 1;
    }

    @Override
    public String getFormatTitle(boolean integratedResult, Color bg) {
        String text = "";
        // Writes the background as six hex digits without '#', e.g. Color(255, 128, 0) gives
        // "ff8000".
        String rgbColor = String.format("%02x%02x%02x", bg.getRed(), bg.getGreen(), bg.getBlue());
        String methodNameColor = ThemeColors.searchMethodBackground;
        // In dark themes the label takes the row background; otherwise it uses the fixed lnrColor.
        String slnbg = LookAndFeelManager.darkTheme?rgbColor:lnrColor;

        text = makeFormatText(getCleanText().trim(), true);
        if (integratedResult) {
            // Line number 0 with the text "..." is a placeholder row, and it shows summary instead
            // of a line.
            if (lineNumber == 0 && getCleanText().compareTo("...") == 0) {
                text = "<span style='background:#"+rgbColor+"'>" + makeFormatText(summary) + "</span>";
            } else {
                String mytext = text;
                if (methodName != null && !methodName.isEmpty()) {
                    mytext = "<span style='background:" + methodNameColor + "'>(" + makeFormatText(methodName) + ")</span>:" + String.valueOf(lineNumber) + ":" + mytext;
                } else {
                    // getIcon is called only for its side effect of setting lineType, so the
                    // lineType == 4 test right after it sees the real kind.
                    if (lineType == 0)
                        getIcon();
                    if (lineType == 4) {
                        mytext = "<i>" + String.valueOf(lineNumber) + ":" + mytext + "</i>";
                    } else {
                        mytext = String.valueOf(lineNumber) + ":" + mytext;
                    }
                }
                text = "<span style='background:#"+rgbColor+"'>" + mytext + "</span>";
            }
        } else {
            if (lineNumber == 0 && getCleanText().compareTo("...") == 0) {
                text = "<span style='background:"+slnbg+"'>" + makeFormatText(summary) + "</span>";
            } else {
                String mytext = text;
                if (methodName != null && !methodName.isEmpty()) {
                    mytext = "<span style='background:"+slnbg+"'><span style='background:" + methodNameColor + "'>(" + makeFormatText(methodName) + ")</span>:" + String.valueOf(lineNumber) + ":" + mytext + "</span>";
                } else {
                    if (lineType == 0)
                        getIcon();
                    if (lineType == 4) {
                        mytext = "<span style='background:"+slnbg+"'><i>" + String.valueOf(lineNumber) + ":" + mytext + "</i></span>";
                    } else {
                        mytext = "<span style='background:"+slnbg+"'>"+String.valueOf(lineNumber) + ":" + mytext + "</span>";
                    }
                }
                text = mytext;
            }
        }
        return text;
    }

    @Override
    String getClassName() {
        String text = "";
        String methodNameColor = ThemeColors.searchMethodBackground;

        // Gives the same layout as getFormatTitle but with no row background span; the table
        // renderer shows this text.
        if (getCleanText() == null) return "";

        if (lineNumber == 0 && getCleanText().compareTo("...") == 0) {
            text = makeFormatText(summary);
        } else {
            String mytext = text;
            if (methodName != null && !methodName.isEmpty()) {
                text = "<span style='background:"+methodNameColor+"'>(" + makeFormatText(methodName) + ")</span>:" + String.valueOf(lineNumber) + ":" + makeFormatText(getCleanText().trim(),true);
            } else {
                mytext = makeFormatText(getCleanText().trim(),true);
                if (lineType == 0)
                    getIcon();
                if (lineType == 4) {
                    text += "<i>" + String.valueOf(lineNumber) + ":" + mytext + "</i>";
                } else {
                    text += String.valueOf(lineNumber) + ":" + mytext;
                }
            }
        }
        return text;
    }

    @Override
    public String getText() {
        String text = "";
        if (getCleanText() == null) return text;
        if (lineNumber == 0 && getCleanText().compareTo("...") == 0) {
            text = summary;
        } else {
            if (methodName != null && !methodName.isEmpty()) {
                text = "(" + methodName + ")" + String.valueOf(lineNumber) + ":" + getCleanText().trim();
            } else {
                text += String.valueOf(lineNumber) + ":" + getCleanText().trim();
            }
        }
        return text;
    }

    @Override
    public int getChildNodeCount() {
        return 0;
    }

    @Override
    public boolean isLeaf() {
        return true;
    }

    @Override
    TraceNode findChild(String className, boolean dummy) {
        return null;
    }

    private String getCleanText() {
        // Decoding happens only once, because the flag is cleared; calling it again returns the
        // stored lineText.
        if (textDirty) {
            lineText = TextUtils.decodeBase64(lineText);
            // Removes any "<html>" tag from the decoded text before it goes inside the markup the
            // other methods build.
            if (lineText != null && lineText.contains("<html>")) {
                lineText = lineText.replace("<html>", "");
            }
            textDirty = false;
        }
        return lineText;
    }

    @Override
    String getLabel() {
        String label = getCleanText();

        if (label == null) return "";

        // Unlike the other label methods, this one also takes a null lineNumber as the placeholder
        // case.
        if ((lineNumber == null || lineNumber == 0) && getCleanText().compareTo("...") == 0) {
            label = summary;
        } else {
            if (methodName != null && !methodName.isEmpty()) {
                label = methodName + ":" + String.valueOf(lineNumber) + ":" + getCleanText().trim();
            } else {
                label = String.valueOf(lineNumber) + ":" + getCleanText().trim();
            }
        }
        return label;
    }

    /**
     * Builds ":R:" + optional server name + fileName, and the default server adds no name; e.g.
     * server "b2" and "src/a.c" give ":R:b2:src/a.c", while the default gives ":R:src/a.c".
     */
    private String getRemoteKey() {
        String remoteName = "";
        if (remoteServer != null && remoteServer.mRemoteName.compareTo(RemoteServerConfigure.DEFAULT_REMOTE_SERVER) != 0) {
            remoteName = remoteServer.mRemoteName + ":";
        }
        return ":R:" + remoteName + fileName;
    }

    public String getPath() {
        if (remoteServer != null) {
            return getRemoteKey();
        }
        return ProjectManager.getCurrentProject().workDir + File.separator + fileName;
    }

    @Override
    boolean activate(boolean isRemote) {
        // With no file name there is nothing to open, so it reports failure.
        if (fileName == null || fileName.isEmpty())
            return false;

        if (isRemote) {
            // Counts as opened when openRemoteFile returns a non-null result.
            return GUI.openRemoteFile(getRemoteKey(), String.valueOf(lineNumber), false, new SourceLineRemoteNoOpListener(this)) != null;
        } else {
            String path = ProjectManager.getCurrentProject().workDir + File.separator + fileName;
            // A node that has a remote server but is opened locally while timestamps are on opens
            // with its tag-free line text passed as a comment.
            if (remoteServer != null && Settings.getInstance().showTimestamps) {
                String comment = TextUtils.stripHtmlTags(getCleanText());
                return GUI.openFile(path, String.valueOf(lineNumber), comment, true);
            }
            return GUI.openSource(path, String.valueOf(lineNumber));
        }
    }

    /**
     * Expects fileName to end with summary, so the part before it is the folder path; e.g.
     * "src/a/B.java" and "B.java" give folder/src/a/B.java.
     */
    public void exportTo(String folder) {
        String path = fileName.substring(0, fileName.length() - summary.length());
        new File(folder+File.separator+path).mkdirs();
        String filePath = folder + File.separator + path + summary;
        if (remoteServer != null) {
            // The remote export downloads from the source of the node's own server.
            String remoteServerName = remoteServer.mRemoteName;
            String source = "";
            source = RemoteServerConfigure.getRemoteServer(remoteServerName).mRemoteSource;
            RemoteFiles.downloadFileSync(source + fileName, filePath, -1L);
        } else {
            String path1 = ProjectManager.getCurrentProject().workDir + File.separator + fileName;
            try {
                // Files.copy without a replace option throws if the target already exists; that
                // IOException, like other copy failures, is only printed.
                Files.copy(new File(path1).toPath(), new File(filePath).toPath());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public String getFilePath() {
        // Unlike getPath, this joins the server's source with fileName and does not use the ":R:"
        // key.
        if (remoteServer != null) {
            String remoteServerName = remoteServer.mRemoteName;
            String source = "";
            source = RemoteServerConfigure.getRemoteServer(remoteServerName).mRemoteSource;
            return source + fileName;
        } else {
            return ProjectManager.getCurrentProject().workDir + File.separator + fileName;
        }
    }

    @Override
    void addComment(String comment, boolean isRemote) {
        // Remote lines are keyed by the remote key, while local ones use the bare fileName and not
        // the workDir path.
        if (isRemote)
            GUI.setLineComment(getRemoteKey(), String.valueOf(lineNumber), comment);
        else
            GUI.setLineComment(fileName, String.valueOf(lineNumber), comment);
    }

    @Override
    void refresh() {
        methodName = GUI.findMethodName(fileName, String.valueOf(lineNumber));
        // Cuts the signature off at its first "(", e.g. "run(int)" becomes "run"; a "(" at index 0
        // leaves the name as it is.
        if (methodName != null && methodName.indexOf("(") > 0) {
            methodName = methodName.substring(0, methodName.indexOf("("));
        }
    }

    private String stripComments(String text) {
        try {
            text = text.replaceAll("(?s)/\\*.*?\\*/", "");
        } catch (PatternSyntaxException e) {

        } catch (IllegalArgumentException | IndexOutOfBoundsException e) {
        }
        if (text.contains("//")) {
            text = text.substring(0, text.lastIndexOf("//"));
        }
        if (text.contains("/*")) {
            text = text.substring(0, text.lastIndexOf("/*"));
        }

        return text;
    }

    @Override
    ImageIcon getIcon() {
        if (lineType == 0) {
            // Sorts the text with tags removed, so the markup from the title methods does not
            // affect the result.
            String lineText = TextUtils.stripHtmlTags(getCleanText());
            if (lineText == null) return null;
            TraceNode parent = (TraceNode) this.parent();
            if (parent instanceof SearchTreeNode) {
                char resultType = ((SearchTreeNode) parent).getIconKind();
                // Parent kinds 1 and 2 go through the class, method and comment tests, kinds 3 and
                // 4 only check for a leading '#', and other parents skip straight to a plain line.
                if (resultType == 1 || resultType == 2) {
                    // Entities such as "&lt;" or "&#60;" end in ';', which would otherwise block
                    // the class and method tests below.
                    String lineTextx = lineText.replaceAll("(?ism)&[\\w\\d]{2,8};", "");
                    lineTextx = lineTextx.replaceAll("(?ism)&#\\d+;", "");
                    if (lineTextx.contains("//") || lineTextx.contains("*"))
                        lineTextx = stripComments(lineTextx);
                    // A "*" still there after stripping marks a plain line, but the comment tests
                    // below can still turn it into kind 4.
                    if (lineTextx.contains("*")) {
                        lineType = 3;
                    } else if (!lineTextx.contains(";") && isClassDeclaration(lineTextx)) {
                        lineType = 1;
                        return FileIcons.classIcon;
                    } else if (!lineTextx.contains(";") && isCodeLine(lineTextx, fileName.endsWith(".kt"))) {
                        // method
                        lineType = 2;
                        return FileIcons.methodIcon;
                    }
                    // The comment tests use the raw trimmed text, because stripComments would
                    // already have removed the comment they look for.
                    lineTextx = getCleanText().trim();
                    if (lineTextx.startsWith("*") || lineTextx.startsWith("//")) {
                        lineType = 4;
                        return FileIcons.searchCommentIcon;
                    } else if (lineTextx.startsWith("/*") && stripComments(lineTextx).trim().isEmpty()) {
                        lineType = 4;
                        return FileIcons.searchCommentIcon;
                    }
                } else if (resultType == 4 || resultType == 3) {
                    if (getCleanText().trim().startsWith("#")) {
                        lineType = 4;
                        return FileIcons.searchCommentIcon;
                    }
                }
            }
            // Anything not sorted above becomes a plain line, so later calls skip the tests.
            lineType = 3;
        } else {
            switch (lineType) {
                case 2 -> {
                    // method
                    return FileIcons.methodIcon;
                }
                case 1 -> {
                    return FileIcons.classIcon;
                }
                case 4 -> {
                    return FileIcons.searchCommentIcon;
                }
            }
        }
        // Kind 3 lines, and ones this method left unsorted, get the plain search-line icon.
        return FileIcons.searchLineIcon;
    }

    @Override
    TraceNode getOwner() {
        // Returns a loose copy with every field the same, textDirty included, so the copy decodes
        // its own text when first used.
        SourceLineNode file = new SourceLineNode();
        file.fileName = fileName;
        file.summary = summary;
        file.lineNumber = lineNumber;
        file.lineText = lineText;
        file.methodName = methodName;
        file.textDirty = textDirty;
        file.lineType = lineType;
        file.remoteServer = remoteServer;
        return file;
    }

    /**
     * Callers put "\n" in front of the line so the match must start at the line start, with only
     * word characters or spaces before the keyword; e.g. "public final class Foo {" matches, but
     * "x = 1; // class" does not.
     */
    static Pattern classPattern = Pattern.compile("\\n[\\w\\s]*\\b(class|interface)\\b", Pattern.MULTILINE);
    static Pattern funPattern = Pattern.compile("\\n[\\w\\s]*\\bfun\\b", Pattern.MULTILINE);
    static Pattern modifierPattern = Pattern.compile("\\b(public|private|protected|void)\\b", Pattern.MULTILINE);
    /**
     * Groups are two words followed by "(": a return type, a name, then the rest of the line up to
     * any backslash as parameters.
     */
    static Pattern methodPattern = Pattern.compile("(\\w+)\\s+(\\w+)\\s*\\(([^\\\\]*)", Pattern.MULTILINE);
    /**
     * Statement words that can look like "type name(" or "name(" and must not be taken as method
     * headers, e.g. "return foo(x)" or "else if (a)".
     */
    static HashSet<String> keywords = new HashSet<>();
    static {
        keywords.add("new");
        keywords.add("if");
        keywords.add("else");
        keywords.add("delete");
        keywords.add("synchronized");
        keywords.add("switch");
        keywords.add("for");
        keywords.add("while");
        keywords.add("catch");
        keywords.add("return");
    }

    static boolean isClassDeclaration(String lineText) {
        try {
            // The match index counts in the string with "\n" added, so 0 means the keyword was
            // found at the line start.
            Matcher matcher = classPattern.matcher("\n"+lineText);
            boolean found = matcher.find();
            if (found) {
                int pos = matcher.start();
                if (pos>0) {
                    String ch = lineText.substring(pos -1, pos);
                    if (ch.trim().isEmpty()) {
                        return true;
                    }
                } else {
                    return true;
                }
            }
        } catch (PatternSyntaxException e) {
            return false;
        }
        return false;
    }

    /**
     * Any access modifier or "void" is enough to count the line as a method header, before the
     * pattern tests run.
     */
    static boolean isCodeLine(String lineText, boolean isKotlin) {
        try {
            Matcher matcher = modifierPattern.matcher(lineText);
            if (matcher.find()) {
                return true;
            }
            if (isKotlin) {
                matcher = funPattern.matcher("\n"+lineText);
                if (matcher.find()) {
                    return true;
                }
            }
            matcher = methodPattern.matcher(lineText);
            boolean found = matcher.find();
            if (found) {
                String retType = matcher.group(1);
                if (keywords.contains(retType)) {
                    return false;
                }
                String methodName = matcher.group(2);
                if (keywords.contains(methodName)) {
                    return false;
                }
                String param = matcher.group(3);
                // Each comma-separated parameter must contain an inner space, as a type and a name
                // do; a bare "x" shows a call, not a header. e.g. "int add(int a, int b) {"
                // passes.
                if (param != null && !param.trim().isEmpty()) {
                    String [] params = param.trim().split(",");
                    for (String name : params) {
                        if (name.trim().indexOf(" ")>0) {
                            continue;
                        }
                        return false;
                    }
                }
                // the first '(' of the line must not come before the match
                int pos11 = lineText.indexOf('(');
                if (pos11>=matcher.start()) {
                    return true;
                }
            }
        } catch (PatternSyntaxException e) {
            return false;
        }
        return false;
    }
}
