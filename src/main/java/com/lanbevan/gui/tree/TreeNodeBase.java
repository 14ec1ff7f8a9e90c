/*
 * Keeps an ordered tree in which each node holds its parent, a child list created on demand and a
 * tree id passed down to children as they are attached. The pre-order walks (getNextNode,
 * getPreNode, getLastNode) and the keyword searches (searchNext, searchPre) move through sibling
 * lists and climb through parents. Matching compares the lower-cased getText of a node against
 * keys built by makeKeyList. makeHighlightText and makeFormatText turn text into HTML with matched
 * keys wrapped in coloured spans. A favourite flag is set on a node through a path of child names
 * and read upward by isInFavor.
 */
package com.lanbevan.gui.tree;

import com.lanbevan.gui.ThemeColors;
import com.lanbevan.gui.utils.TextUtils;

import java.awt.Color;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;

public abstract class TreeNodeBase implements com.lanbevan.gui.tree.TreeItem, Serializable {
   /**
    * Set by addChild and changeChildNode but not by copyChild; null on a root, where every walk
    * and search stops climbing.
    */
   TreeNodeBase mParent = null;
   private int mTreeId = 0;
   /**
    * Null means leaf (see isLeaf), while an empty list means a non-leaf with no children;
    * setChildCollapse and makeNotNullChilds switch between the two.
    */
   private ArrayList<TreeNodeBase> mChildNode = null;
   boolean mBeFavor = false;

   public TreeNodeBase() {
   }

   /**
    * Copies this node's tree id to the child only, not to its descendants; call setTreeId on the
    * child to spread an id through a whole subtree.
    */
   public void addChild(TreeNodeBase child) {
      if (this.mChildNode == null) {
         this.mChildNode = new ArrayList<>();
      }

      child.mParent = this;
      child.mTreeId = this.mTreeId;
      this.mChildNode.add(child);
   }

   /**
    * The index must name an existing child, otherwise remove throws IndexOutOfBoundsException
    * before the new child is inserted.
    */
   public void changeChildNode(int index, TreeNodeBase child) {
      if (this.mChildNode == null) {
         this.mChildNode = new ArrayList<>();
      }

      child.mParent = this;
      child.mTreeId = this.mTreeId;
      this.mChildNode.remove(index);
      this.mChildNode.add(index, child);
   }

   /**
    * Recurses through the whole subtree, so one call on a root renumbers every node below it.
    */
   public void setTreeId(int treeId) {
      this.mTreeId = treeId;
      if (this.mChildNode != null) {
         try {
            Iterator<TreeNodeBase> it = this.mChildNode.iterator();

            while(it.hasNext()) {

               TreeNodeBase child = it.next();
               child.setTreeId(treeId);
            }
         } catch (ConcurrentModificationException e) {
            // children changed while the id was being propagated; ignore
         }

      }
   }

   public int getTreeId() {
      return this.mTreeId;
   }

   /**
    * Replaces the children with the list's elements, cast one by one; parent and tree id of the
    * copied nodes are left as they were.
    */
   public void copyChild(ArrayList<?> list) {
      if (this.mChildNode == null) {
         this.mChildNode = new ArrayList<>();
      } else {
         this.mChildNode.clear();
      }

      Iterator<?> it = list.iterator();

      while(it.hasNext()) {
         TreeNodeBase child = (TreeNodeBase)it.next();
         this.mChildNode.add(child);
      }

   }

   public void clearChild() {
      if (this.mChildNode != null) {
         this.mChildNode.clear();
      }

   }

   /**
    * The child list must already exist; only the first equal entry is removed.
    */
   public void removeChild(TreeNodeBase child) {
      if (this.mChildNode.contains(child)) {
         this.mChildNode.remove(child);
      }

   }

   public TreeNodeBase parent() {
      return this.mParent;
   }

   /**
    * Returns the live list, or null on a leaf, so changes made through it act on this node.
    */
   public ArrayList<?> childs() {
      return this.mChildNode;
   }

   public void setChildCollapse() {
      this.mChildNode = null;
   }

   public void makeNotNullChilds() {
      if (this.mChildNode == null) {
         this.mChildNode = new ArrayList<>();
      }

   }

   /**
    * Pre-order successor: first child, else next sibling, else the next sibling of the nearest
    * ancestor that has one. For R{A{A1},B}, A1 has no children and no later sibling, so A passes
    * the climb to R, which returns B; null past the last node.
    */
   TreeNodeBase getNextNode() {
      if (this.mChildNode != null && this.mChildNode.size() > 0) {
         return this.mChildNode.get(0);
      } else if (this.mParent != null) {
         int index = this.mParent.mChildNode.indexOf(this);
         return index < this.mParent.mChildNode.size() - 1?this.mParent.mChildNode.get(index + 1):this.mParent.getNextNodeUpLevel(this);
      } else {
         return null;
      }
   }

   /**
    * Returns the sibling after child, or asks the parent to do the same for this node, so the
    * climb ends at a root with null.
    */
   private TreeNodeBase getNextNodeUpLevel(TreeNodeBase child) {
      int index = this.mChildNode.indexOf(child);
      TreeNodeBase next = null;
      if (index + 1 < this.mChildNode.size()) {
         next = this.mChildNode.get(index + 1);
      } else if (this.mParent != null) {
         next = this.mParent.getNextNodeUpLevel(this);
         if (next != null) {
            return next;
         }
      }

      return next;
   }

   /**
    * Follows last children down to the deepest one; a node without children is its own last node.
    */
   public TreeNodeBase getLastNode() {
      return this.mChildNode != null && this.mChildNode.size() > 0?this.mChildNode.get(this.mChildNode.size() - 1).getLastNode():this;
   }

   /**
    * Pre-order predecessor: the last descendant of the previous sibling, or the parent for a first
    * child; null on a root.
    */
   TreeNodeBase getPreNode() {
      if (this.mParent != null) {
         int index = this.mParent.mChildNode.indexOf(this);
         if (index > 0) {
            return this.mParent.mChildNode.get(index - 1).getLastNode();
         }
      }

      return this.mParent;
   }

   /**
    * True only for non-empty text that contains every key; an empty key list matches any non-empty
    * text. With text "Foo Bar", keys ["bar","fo"] match and ["baz"] does not.
    */
   boolean checkKey(ArrayList<String> keys) {
      String text = this.getText();
      if (text.isEmpty()) {
         return false;
      } else {
         Iterator<String> it = keys.iterator();

         String key;
         int pos;
         do {
            if (!it.hasNext()) {
               return true;
            }

            key = it.next();
            // Only the text is lower-cased, so keys must already be lower case, as makeKeyList
            // makes them.
            pos = text.toLowerCase().indexOf(key);
         } while(pos >= 0);

         return false;
      }
   }

   /**
    * Strips the literal marker, lower-cases and splits on single spaces, dropping the empty words
    * that double spaces leave: "Ab  cD" gives ["ab","cd"].
    */
   public static ArrayList<String> makeKeyList(String input) {
      ArrayList<String> keys = new ArrayList<>();
      if (input.contains(TextUtils.literalMarker)) {
         input = input.replace(TextUtils.literalMarker, "");
      }

      String[] words = input.toLowerCase().split(" ");
      String[] wordArray = words;
      int count = words.length;

      for(int i = 0; i < count; ++i) {
         String word = wordArray[i];
         if (!word.isEmpty()) {
            keys.add(word);
         }
      }

      return keys;
   }

   /**
    * Returns "pos" and "key" for the earliest match in the text, or an empty map for no match or
    * null keys.
    */
   private static HashMap<String, Object> searchKey(String text, ArrayList<String> keys) {
      HashMap<String, Object> result = new HashMap<>();
      if (keys == null) {
         return result;
      } else {
         int firstPos = -1;
         String firstKey = null;
         String lowerText = text.toLowerCase();
         Iterator<String> it = keys.iterator();

         while(it.hasNext()) {
            String key = it.next();
            int pos = lowerText.indexOf(key);
            // The strict comparison keeps the earlier key on a tie: in "abc" with ["ab","a"] both
            // match at 0 and "ab" is chosen.
            if (pos >= 0 && (firstPos < 0 || pos < firstPos)) {
               firstPos = pos;
               firstKey = key;
            }
         }

         if (firstPos >= 0) {
            result.put("pos", firstPos);
            result.put("key", firstKey);
         }

         return result;
      }
   }

   /**
    * Pads fully highlighted text and leaves it unescaped.
    */
   public static String makeHighlightText(String text, ArrayList<String> keys) {
      return makeHighlightText(text, keys, true, false);
   }

   /**
    * Wraps the earliest match in a span, then repeats on the rest of the text. Matching is
    * case-insensitive, but the output keeps the original case: "aBc" with ["b"] gives "a<span
    * …>B</span>c". A key must not be empty, since an empty key matches at 0 without consuming
    * text. With escape, plain text is matched as it is and each piece is escaped, so a span never
    * lands inside an escape sequence.
    */
   public static String makeHighlightText(String text, ArrayList<String> keys, boolean padIfAllHighlighted, boolean escape) {
      String highlighted = "";

      // stays 1 while no unhighlighted text has been seen
      int allHighlighted = 1;
      while (true) {
         HashMap<String, Object> found = searchKey(text, keys);
         if (found.size() <= 0) {
            break;
         }

         int pos = (Integer)found.get("pos");
         String key = (String)found.get("key");
         highlighted = highlighted + (escape ? TextUtils.escapeHtml(text.substring(0, pos)) : text.substring(0, pos));
         if (pos > 0) {
            allHighlighted = 0;
         }

         highlighted = highlighted + "<span style='background:" + ThemeColors.searchHighlightColor + "'>";
         highlighted = highlighted + (escape ? TextUtils.escapeHtml(text.substring(pos, pos + key.length())) : text.substring(pos, pos + key.length()));
         highlighted = highlighted + "</span>";
         text = text.substring(pos + key.length());
      }

      String result = highlighted + (escape ? TextUtils.escapeHtml(text) : text);
      if (text.length() > 0) {
         allHighlighted = 0;
      }

      // Padding applies when no plain text remains around the spans: "b" with ["b"] becomes
      // "&nbsp;<span …>b</span>&nbsp;", and empty text gives "&nbsp;&nbsp;".
      if (padIfAllHighlighted && allHighlighted != 0) {
         result = "&nbsp;" + result + "&nbsp;";
      }

      return result;
   }

   /**
    * Plain text is escaped, around the added span tags when highlighted, so they are the only
    * markup. A null key list returns the text without highlights.
    */
   public String makeFormatText(String text, boolean isHtml) {
      // Keys are looked up by this node's tree id, so a node must carry the id of its tree to be
      // highlighted.
      ArrayList<String> keys = SearchTree.getHighlihgtKey(this.getTreeId());
      if (!isHtml && keys == null) {
         text = TextUtils.escapeHtml(text);
      }

      return keys == null?text:makeHighlightText(text, keys, true, !isHtml);
   }

   /**
    * Same rules as the overload above, with caller-supplied keys instead of a lookup.
    */
   public String makeFormatText(String text, boolean isHtml, ArrayList<String> keys) {
      if (!isHtml && keys == null) {
         text = TextUtils.escapeHtml(text);
      }

      return keys == null?text:makeHighlightText(text, keys, true, !isHtml);
   }

   public String makeFormatText(String text) {
      return this.makeFormatText(text, false);
   }

   /**
    * Called before a node's children are searched, in forward order only when the node itself did
    * not match; this default does nothing.
    */
   public void onSearch(ArrayList<String> keys) {
   }

   /**
    * Searches the subtrees of child's later siblings in pre-order, then repeats one level up, so
    * the result is the next match after child's subtree.
    */
   private TreeNodeBase searchUpLevel(TreeNodeBase child, ArrayList<String> keys) {
      int index = this.mChildNode.indexOf(child);
      if (index + 1 < this.mChildNode.size()) {
         for(int i = index + 1; i < this.mChildNode.size(); ++i) {
            TreeNodeBase found = this.mChildNode.get(i).searchNodeByForward(keys);
            if (found != null) {
               return found;
            }
         }
      }

      if (this.mParent != null) {
         TreeNodeBase found = this.mParent.searchUpLevel(this, keys);
         if (found != null) {
            return found;
         }
      }

      return null;
   }

   /**
    * Returns this node if it matches, otherwise the first match after it in pre-order, or null at
    * the end without wrapping.
    */
   public TreeNodeBase searchNext(ArrayList<String> keys) {
      TreeNodeBase found = null;
      if (this.checkKey(keys)) {
         return this;
      } else {
         this.onSearch(keys);
         if (this.mChildNode != null && this.mChildNode.size() > 0) {
            for(int i = 0; i < this.mChildNode.size(); ++i) {
               found = this.mChildNode.get(i).searchNodeByForward(keys);
               if (found != null) {
                  return found;
               }
            }
         }

         if (this.mParent != null) {
            found = this.mParent.searchUpLevel(this, keys);
            if (found != null) {
               return found;
            }
         }

         return null;
      }
   }

   /**
    * Visits children last to first and the node itself last, so it returns the match that comes
    * last in pre-order within this subtree.
    */
   private TreeNodeBase searchNodeByReverse(ArrayList<String> keys) {
      TreeNodeBase result = null;
      this.onSearch(keys);
      if (this.mChildNode != null && this.mChildNode.size() > 0) {
         for(int i = this.mChildNode.size() - 1; i >= 0; --i) {
            TreeNodeBase found = this.mChildNode.get(i).searchNodeByReverse(keys);
            if (found != null) {
               return found;
            }
         }
      }

      if (this.checkKey(keys)) {
         result = this;
      }

      return result;
   }

   /**
    * Pre-order search limited to this subtree.
    */
   private TreeNodeBase searchNodeByForward(ArrayList<String> keys) {
      TreeNodeBase result = null;
      if (this.checkKey(keys)) {
         return this;
      } else {
         this.onSearch(keys);
         if (this.mChildNode != null && this.mChildNode.size() > 0) {
            for(int i = 0; i < this.mChildNode.size(); ++i) {
               TreeNodeBase found = this.mChildNode.get(i).searchNodeByForward(keys);
               if (found != null) {
                  return found;
               }
            }
         }

         return result;
      }
   }

   /**
    * Checks this node, then earlier siblings' subtrees from nearest back, then repeats from the
    * parent, giving the nearest match at or before this node in pre-order.
    */
   public TreeNodeBase searchPre(ArrayList<String> keys) {
      if (this.checkKey(keys)) {
         return this;
      } else {
         Object found = null;
         if (this.mParent != null) {
            for(int index = this.mParent.mChildNode.indexOf(this); index > 0; --index) {
               TreeNodeBase sibling = this.mParent.mChildNode.get(index - 1).searchNodeByReverse(keys);
               if (sibling != null) {
                  return sibling;
               }
            }

            return this.mParent.searchPre(keys);
         } else {
            return null;
         }
      }
   }

   /**
    * Child positions from the root down to this node; a root yields an empty list, and B as second
    * child of R yields [1].
    */
   public ArrayList<Integer> getIndexPath() {
      LinkedList<Integer> path = new LinkedList<>();

      for(TreeNodeBase node = this; node.mParent != null; node = node.mParent) {
         int index = node.mParent.mChildNode.indexOf(node);
         path.add(0, index);
      }

      return new ArrayList<>(path);
   }

   @Override
   public boolean isLeaf() {
      // An empty child list is not a leaf.
      return this.mChildNode == null;
   }

   @Override
   public abstract String getFormatTitle(boolean selected, Color color);

   @Override
   public abstract String getText();

   @Override
   public int getChildNodeCount() {
      return this.mChildNode == null?0:this.mChildNode.size();
   }

   @Override
   public com.lanbevan.gui.tree.TreeItem getChild(int index) {
      // Null for a leaf; otherwise the index must be in range.
      return this.mChildNode == null?null:this.mChildNode.get(index);
   }

   /**
    * The path must be non-empty and is shortened in place as the walk descends, so the caller's
    * list changes. Names compare ignoring case: ["src","Main"] drops "src" at the matching child
    * and marks its child "Main".
    */
   public void setFavorByPath(ArrayList<String> path) {
      int count = this.getChildNodeCount();
      String name = path.get(0);

      for(int i = 0; i < count; ++i) {
         if (this.mChildNode.get(i).getText().compareToIgnoreCase(name) == 0) {
            if (path.size() == 1) {
               this.mChildNode.get(i).mBeFavor = true;
            } else {
               path.remove(0);
               this.mChildNode.get(i).setFavorByPath(path);
            }
         }
      }

   }

   @Override
   public boolean isFavor() {
      return this.mBeFavor;
   }

   public void setFavor(boolean favor) {
      this.mBeFavor = favor;
   }

   /**
    * True if this node or any ancestor carries the flag.
    */
   public boolean isInFavor() {
      if (this.mBeFavor) {
         return true;
      } else {
         return this.mParent != null?this.mParent.isInFavor():false;
      }
   }
}
