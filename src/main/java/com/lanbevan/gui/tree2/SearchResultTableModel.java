/*
 * Backs a one-column table with a flat list of rows built from a tree of search results. refresh
 * clears the rows, walks the tree depth-first and, for each node whose first child has type 1,
 * adds that node, its children up to a limit, an ellipsis row for any it hid and, when enabled, a
 * separator row. When nothing is collected a single placeholder row is shown instead. Each cell
 * holds the row's node itself.
 */
package com.lanbevan.gui.tree2;

import com.lanbevan.gui.AppConfig2;
import com.lanbevan.gui.ProjectManager;
import com.lanbevan.gui.AppSettings;

import java.util.ArrayList;
import java.util.HashSet;

import javax.swing.table.DefaultTableModel;

public class SearchResultTableModel extends DefaultTableModel {
   ArrayList<TraceNode> entries;
   HashSet<TraceNode> uniqueEntries;
   boolean collapsed;
   boolean editable;

   public SearchResultTableModel() {
      this.entries = new ArrayList<>();
      this.uniqueEntries = new HashSet<>();
      this.collapsed = false;
      this.editable = false;
   }

   /**
    * Chooses per node by the type of its first child alone; a node with children of another type
    * is descended into, and a node without children adds nothing.
    */
   void collectEntries(SearchTreeNode node) {
      if (node.getChildNodeCount() > 0) {
         ArrayList children = node.childs();
         if (((TraceNode)children.get(0)).type == 1) {
            this.entries.add(node);
            boolean truncated = false;

            // long result lists show only their first 10 entries
            for(int i = 0; i < children.size(); ++i) {
               // Lists of up to 12 children are shown whole; with 13, children 0 to 9 are added
               // and the loop stops at i = 10.
               if (i >= 10 && children.size() > 12) {
                  truncated = true;
                  break;
               }

               ((ArrayList) this.entries).add(children.get(i));
            }

            if (truncated) {
               // Counts the hidden children: 13 children leave 3.
               EllipsisNode ellipsis = new EllipsisNode(children.size() - 10);
               this.entries.add(ellipsis);
            }

            if (AppSettings.splitSearchResult) {
               // Separator after each group; refresh removes the one after the last group.
               this.entries.add(SearchTree.EMPTY_ITEM);
            }
         } else {
            for(int i = 0; i < children.size(); ++i) {
               this.collectEntries((SearchTreeNode)children.get(i));
            }
         }

      }
   }

   /**
    * Row state is reset and the structure change fired while the list is still empty, before rows
    * are collected.
    */
   public void refresh(SearchTreeNode root) {
      this.entries.clear();
      this.uniqueEntries.clear();
      this.collapsed = false;
      this.fireTableStructureChanged();
      this.collectEntries(root);
      if (AppSettings.splitSearchResult && this.entries.size() > 0 && this.entries.get(this.entries.size() - 1) == SearchTree.EMPTY_ITEM) {
         this.entries.remove(this.entries.size() - 1);
      }

      if (this.entries.size() == 0) {
         // Local searches with indexing off or the index not ready get INVALID_INDEX_ITEM; a
         // remote search or a ready index gets NOT_FOUND_ITEM.
         if (root.remoteServer == null && (!AppConfig2.getInstance().indexEnabled || !ProjectManager.getCurrentProject().isIndexReady())) {
            this.entries.add(SearchTree.INVALID_INDEX_ITEM);
         } else {
            this.entries.add(SearchTree.NOT_FOUND_ITEM);
         }
      }

   }

   @Override
   public int getRowCount() {
      return this.entries == null?0:this.entries.size();
   }

   @Override
   public int getColumnCount() {
      return 1;
   }

   @Override
   public String getColumnName(int column) {
      return "";
   }

   @Override
   public boolean isCellEditable(int row, int column) {
      return this.editable;
   }

   public void setEditable(boolean editable) {
      this.editable = editable;
   }

   @Override
   public Object getValueAt(int row, int column) {
      return this.entries.get(row);
   }

   @Override
   public Class<?> getColumnClass(int column) {
      return String.class;
   }

   /**
    * Works on the entries list rather than on the data of the parent model.
    */
   @Override
   public void removeRow(int row) {
      this.entries.remove(row);
      this.fireTableRowsDeleted(row, row);
   }

   /**
    * No event for an empty list, where the last index would be index - 1.
    */
   public void insertRows(int index, ArrayList<TraceNode> rows) {
      this.entries.addAll(index, rows);
      if (!rows.isEmpty()) {
         this.fireTableRowsInserted(index, index + rows.size() - 1);
      }
   }
}
