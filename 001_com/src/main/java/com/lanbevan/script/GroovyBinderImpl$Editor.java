package com.lanbevan.script;

import com.lanbevan.gui.ArchiveFile;
import com.lanbevan.gui.GUI;
import com.lanbevan.gui.SourceEditorPanel;
import com.lanbevan.gui.codeparser.SourceLocation;
import com.lanbevan.gui.codeparser.StructNode;

import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

import javax.swing.SwingUtilities;
import javax.swing.text.BadLocationException;

class GroovyBinderImpl$Editor 
{

    SourceEditorPanel mWorkSourceTool = null;
   
    /**
     * 当前编辑窗口的文件路径
     */
    public String getCurrentFilePath()
    {
        String filePath = GUI.getCurrentFilePath();
        if (filePath != null && filePath.contains("??"))
        {
            ArchiveFile zipFile = new ArchiveFile(filePath);
            filePath = zipFile.getLocalPath();
        }
        return filePath;
    }

  
    private SourceEditorPanel getCurrentEditor()
    {
        if (mWorkSourceTool != null)
        {
            return mWorkSourceTool;
        }
        SourceEditorPanel sourceTool = GUI.getCurrentSourceTool();
        return sourceTool;
    }

 
    /**
     * 当前编辑窗口的文本内容
     */
    public String getText()
    {
        SourceEditorPanel sourceTool = getCurrentEditor();
        if (sourceTool != null)
        {
            return sourceTool.getText();
        }
        return null;
    }


    /**
     * 设定指定编辑窗口的文本内容
     * @param text
     */
    public void setText(String text)
    {
        final SourceEditorPanel sourceTool = getCurrentEditor();
        if (sourceTool != null)
        {
            SwingUtilities.invokeLater(new GroovyBinderImpl$Editor$1(this, sourceTool, text));
        }
    }

    public String getSyntaxStyle()
    {
        SourceEditorPanel sourceTool = getCurrentEditor();
        if (sourceTool != null)
        {
            String style = sourceTool.getEditor().getSyntaxEditingStyle();
            return style;
        }
        return null;
    }
 
    public HashMap<String,String> getJDoc()
    {
       
        SourceEditorPanel sourceTool = getCurrentEditor();
        if (sourceTool != null)
        {
            return sourceTool.docMapAt(sourceTool.getCaretOffset()); 
        }
        return null;
    }
    /**
     * 遍历源码的结构树
     */
    public void visitSourceStruct(StructNodeVisitor visitor)
    {
        SourceEditorPanel sourceTool = getCurrentEditor();
        if (sourceTool != null)
        {
            StructNode root = sourceTool.getStructRoot();
            if (root != null)
            {
               root.accept(visitor); 
            }
           
        }
        return;
    }

    public HashSet<String> getImportSet()
    {
        SourceEditorPanel sourceTool = getCurrentEditor();
        if (sourceTool != null)
        {
            return sourceTool.getImports(); 
        }
        return null;
    }
    
    public String getPackage()
    {
        SourceEditorPanel sourceTool = getCurrentEditor();
        if (sourceTool != null)
        {
            StructNode root = sourceTool.getStructRoot();
            if(root == null) return null;
            StructNode first = root.findFirstUnit();
            if(first == null) return null;
            return first.qualifyName(""); //$NON-NLS-1$
        }
        return null;
    }
   
    /**
     * 当前编辑窗口所定义的方法参数名列表
     * @param offset
     * @return
     */
    ArrayList<ArrayList<Object>> getMethodParaList(int offset)
    {
        SourceEditorPanel sourceTool = getCurrentEditor();
        if (sourceTool != null)
        {
            StructNode root = sourceTool.getStructRoot();
            if (root == null) { return null; }
            StructNode node = root.findAncestorAt(offset, '\u0002');
            if (node == null) { return null; }
            ArrayList<ArrayList<Object>> localMap = new ArrayList();
            if (node.annotations == null) { return null; }
            for (Iterator localIterator = node.annotations.iterator(); localIterator.hasNext();)
            {
                SourceLocation loc = (SourceLocation)localIterator.next();
                ArrayList<Object> item = new ArrayList();
                item.add(Integer.valueOf(loc.line));
                item.add(loc.fileName);
                item.add(loc.code);
             
                localMap.add(item);
            }
            return localMap;
        }
        return null;
    }


    /**
     * 获取名字name定义的开始位置
     * @param name
     * @return
     */
    public int getDefinePos(String name, String kind)
    {
        SourceEditorPanel sourceTool = getCurrentEditor();
        if (sourceTool != null)
        {
            StructNode root = sourceTool.getStructRoot();
            if (root == null) { return -1; }
            if(kind == null) kind = "";
            if(kind.equals("class")) {
                StructNode clsNode = root.findByQualifiedName(name);
                if(clsNode != null) {
                    return clsNode.minVersion;
                }
            }
            else if(kind.equals("method")) {
                StructNode clsNode = root.findByNameAndKind(name, '\u0002');
                if(clsNode != null) {
                    return clsNode.minVersion;
                }                
            }
            else if(kind.equals("variable")) {
                StructNode clsNode = root.findByNameAndKind(name, '\u0003');
                if(clsNode != null) {
                    return clsNode.minVersion;
                }                
            }
            else {
                StructNode clsNode = root.findByNameAndKind(name, '\uffff');
                if(clsNode != null) {
                    return clsNode.minVersion;
                }                
            }
        }
        return -1;
    }
  
    /**
     * 获取当前编辑位置的偏移
     * @return
     */
    public int getCurrentPos()
    {
        SourceEditorPanel sourceTool = getCurrentEditor();
        if (sourceTool != null)
        {
            return sourceTool.getCaretOffset();
        }
        return -1;
    }
   
    /**
     * 设置当前编辑位置
     */
    public void setCurrentPos(int pos)
    {
        SourceEditorPanel sourceTool = getCurrentEditor();
        if (sourceTool != null)
        {
            sourceTool.setCaretOffset(pos, true);
        }
    }
    
    /**
     * 当前编辑选择的开始位置
     * @return
     */
    public int getSelectionStart()
    {
        SourceEditorPanel sourceTool = getCurrentEditor();
        if (sourceTool != null)
        {
            return sourceTool.getEditor().getSelectionStart();
        }    
        return -1;
    }
   
   
    public void setSelection(int start, int end)
    {
          SourceEditorPanel sourceTool = getCurrentEditor();
          if(sourceTool != null) {
              sourceTool.getEditor().setSelectionStart(start);
              sourceTool.getEditor().setSelectionEnd(end);
          }
    }
    
    
    /**
     * 当前编辑选择的结束位置
     * @return
     */
    public int getSelectionEnd()
    {
        SourceEditorPanel sourceTool = getCurrentEditor();
        if (sourceTool != null)
        {
            return sourceTool.getEditor().getSelectionEnd();
        }    
        return -1;
    }
    /**
     * 当前编辑工具的光标位置所在的行
     * @return
     */
    public int getCurrentLine()
    {
        SourceEditorPanel sourceTool = getCurrentEditor();
        if (sourceTool != null)
        {
            int offset = sourceTool.getCaretOffset();
            return sourceTool.getLineOfOffset(offset);
        }
        return -1;
    }
    
    public void setCurrentLine(int pos)
    {
        SourceEditorPanel sourceTool = getCurrentEditor();
        if (sourceTool != null)
        {
             sourceTool.showLine(pos, null, true, false);
        }
        return;
    }
  
    public int getLineOfOffset(int offset)
    {
        SourceEditorPanel sourceTool = getCurrentEditor();
        if (sourceTool != null)
        {
            try
            {
                return sourceTool.getEditor().getLineStartOffset(offset);
            }
            catch (BadLocationException e)
            {
                System.err.println("getLineOfOffset error:"+e.getMessage());
            }
        }
        return -1;
    }
 
    public int getLineEndOffset(int line)
    {
        SourceEditorPanel sourceTool = getCurrentEditor();
        if (sourceTool != null)
        {
            try
            {
        
                return sourceTool.getEditor().getLineEndOffset(line);
            }
            catch (BadLocationException e)
            {
                e.printStackTrace();
            }
        }
        return -1;
    }
    
  
    /**
     * 当前编辑器选中的代码
     */
    public String getCurrentSelectText()
    {
        SourceEditorPanel sourceTool = getCurrentEditor();
        if (sourceTool != null)
        {
            return sourceTool.getSelectedSymbol(true);
        }
        return ""; //$NON-NLS-1$
    }
    
    public String getCurrentSelectTextWithFormat(String format)
    {
        SourceEditorPanel sourceTool = getCurrentEditor();
        if (sourceTool != null)
        {
            return sourceTool.getSelectionAs(format);
        }
        return ""; //$NON-NLS-1$
    }    
    
    
    /**
     * 获取光标当前所在的语法树元素的树形路径
     * @return
     */
    public String getCurrentNodePath(boolean unitsOnly)
    {
        SourceEditorPanel sourceTool = getCurrentEditor();
        if (sourceTool != null)
        {
                StructNode root = sourceTool.getStructRoot();
                StructNode node = root.findDeepestAt(
                        sourceTool.getEditor().getCaretPosition());
                
                if(node != null) {
                    String text = ""; //$NON-NLS-1$
                    if(unitsOnly && node.kind != '\u0001') {
                        return text;
                    }
                    while(node != null &&
                            node.kind != '\0' &&
                            node.kind != '\u0005') {
                        if(!text.isEmpty() && !text.startsWith("$")) { //$NON-NLS-1$
                            text = "." + text; //$NON-NLS-1$
                        }
                        text = node.name + text;
                        node = (StructNode)node.parent();
                    }
                    return text;
                }
        }
        return ""; //$NON-NLS-1$
    }   
    /**
     * 替换当前编辑工具的选中内容
     * @param replacement
     */
    public void replaceCurrentSelection(String replacement)
    {
        SourceEditorPanel sourceTool = getCurrentEditor();
        if (sourceTool != null)
        {
            sourceTool.getEditor().replaceSelection(replacement);
        }
        return;
    }
    
  
    public void insertText(String text)
    {
        SourceEditorPanel current = getCurrentEditor();
        if (current != null)
        {
          
            current.insertText(text, current.getCaretOffset());
        }
    }   
    
    /**
     * 在指定位置插入
     * @param text
     * @param pos
     */
    public void insertText(String text, int pos)
    {
        SourceEditorPanel current = getCurrentEditor();
        if (current != null)
        {
            current.insertText(text, pos);
        }
    } 
    
 
    /**
     * 替换指定位置的内容
     * @param text
     * @param start
     * @param end
     */
    public void replaceRange(String text, int start, int end)
    {
        SourceEditorPanel sourceTool = getCurrentEditor();
        if (sourceTool != null)
        {
           sourceTool.getEditor().replaceRange(text, start, end);
        }        
    }
    
  
    /**
     * 当前编辑工具的ID
     * @return
     */
    public String getCurrentEditorId()
    {
        SourceEditorPanel sourceTool = getCurrentEditor();
        if (sourceTool != null)
        {
            return sourceTool.displayName;
        }
        return null;
    }
    
    public HashMap<String, String> getEditorList()
    {
        return GUI.getEditorList();
    }    
   
    /**
     * 设详指定名字的编辑器被处于激活状态
     * @param id
     */
    public void selectEditor(String id, String tabName, ActionListener refresh)
    {
        GUI.selectEditor(id, tabName, refresh);
    }
    
   
    /**
     * 设置工作编辑器窗口
     * @param path
     * @param serialVersion
     */
    public void setWorkEditor(String path, String serialVersion)
    {
        if(path == null && serialVersion == null) {
            mWorkSourceTool = null;
        }
        mWorkSourceTool = GUI.getSourceTool(path, serialVersion);
        if(mWorkSourceTool != null) {
            mWorkSourceTool.runPendingLoad();
        }
    }

}
