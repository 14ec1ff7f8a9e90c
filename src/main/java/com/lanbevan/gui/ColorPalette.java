/*
 * Hands out distinct colors for keys. Each palette walks one shared, ordered list of colors, skips
 * the ones it has already used, and caches the color chosen for each key. Child palettes are
 * created per scope number. Children in scopes 0, 2 and 3 are registered in a static registry of
 * weak references, so a palette in one of those scopes reuses the color another palette of the
 * same scope already gave a key. Scope 1 children are preloaded with log-level colors and scope 2
 * children with tag colors from AppSettings, and the per-scope reset methods rewind a child so
 * colors are handed out afresh.
 */
package com.lanbevan.gui;

import java.awt.Color;
import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

public class ColorPalette implements Serializable {
    /**
     * Returned by nextColor once the walk has no unused entry left, so every further key gets this
     * same color; it is never added to usedColors.
     */
    static final Color defaultColor = Color.decode("#FFFFFF");
    /**
     * Colors this palette has handed out, adopted or reserved; nextColor never returns a color
     * that is in this set.
     */
    HashSet<Color> usedColors = new HashSet<Color>();
    /**
     * Shared by all instances and filled once by the static initializer; its order fixes the
     * sequence in which nextColor hands colors out. An entry that appears twice is skipped on its
     * second visit if the first was already handed out.
     */
    private static ArrayList<Color> palette = new ArrayList<Color>();
    /**
     * Holds Color.hashCode values, which are the packed ARGB ints, for a fixed set of colors;
     * being static and public, it is shared across all palettes.
     */
    public static HashSet<Integer> reservedColorHashes = new HashSet<Integer>();

    /**
     * Index of the next palette entry nextColor examines; it only grows until reset or a
     * resetScope method sets it back to 0.
     */
    private int nextIndex = 0;
    /**
     * Registry scope of this palette: -1 until childScope registers it under 0, 2 or 3; colorFor
     * searches sibling palettes only for those three values.
     */
    private int scope = -1;
    /**
     * Per-key cache: a key keeps its color until this map is cleared, and the override loaders
     * write into it directly.
     */
    HashMap<Object, Color> assignedColors = new HashMap<Object, Color>();
    /**
     * Only keys 0, 2 and 3 have a list, created in the static block. References to collected
     * palettes stay in a list and are skipped by findInOtherScopes.
     */
    static HashMap<Integer, ArrayList<WeakReference<ColorPalette>> > instancesByScope ; // palettes per scope, searched for colors already assigned to a key
    /**
     * Children by scope number, created lazily by childScope; these are strong references, so a
     * registered child stays reachable as long as its parent does.
     */
    HashMap<Integer, ColorPalette> childScopes = new HashMap<Integer, ColorPalette>();

    // shared palette, reserved colors and per-scope registries
    static {
        initPalette();
        initReservedHashes();

        // Any other scope number has no list, so instancesByScope.get returns null for it; this is
        // why colorFor and childScope test the scope before using the registry.
        instancesByScope = new HashMap<Integer, ArrayList<WeakReference<ColorPalette>>>();
        instancesByScope.put(2, new ArrayList<WeakReference<ColorPalette>>());
        instancesByScope.put(0, new ArrayList<WeakReference<ColorPalette>>());
        instancesByScope.put(3, new ArrayList<WeakReference<ColorPalette>>());

    }

    /**
     * Each call appends the whole list again; the static initializer calls it once.
     */
    static void initPalette() {
        palette.add(Color.decode("#F0E8FF"));
        palette.add(Color.decode("#00FFFF"));
        palette.add(Color.decode("#7FFFD4"));
        palette.add(Color.decode("#F0FFFF"));
        palette.add(Color.decode("#FAEBD7"));
        palette.add(Color.decode("#8A2BE2"));
        palette.add(Color.decode("#DEB887"));
        palette.add(Color.decode("#5F9EA0"));
        palette.add(Color.decode("#7FFF00"));
        palette.add(Color.decode("#D2691E"));
        palette.add(Color.decode("#FF7F50"));
        palette.add(Color.decode("#6495ED"));
        palette.add(Color.decode("#FFF8DC"));
        palette.add(Color.decode("#00FFFF"));
        palette.add(Color.decode("#008B8B"));
        palette.add(Color.decode("#B8860B"));
        palette.add(Color.decode("#A9A9A9"));
        palette.add(Color.decode("#006400"));
        palette.add(Color.decode("#BDB76B"));
        palette.add(Color.decode("#8B008B"));
        palette.add(Color.decode("#556B2F"));
        palette.add(Color.decode("#FF8C00"));
        palette.add(Color.decode("#9932CC"));
        palette.add(Color.decode("#8B0000"));
        palette.add(Color.decode("#E9967A"));
        palette.add(Color.decode("#8FBC8B"));
        palette.add(Color.decode("#483D8B"));
        palette.add(Color.decode("#2F4F4F"));
        palette.add(Color.decode("#00CED1"));
        palette.add(Color.decode("#9400D3"));
        palette.add(Color.decode("#FF1493"));
        palette.add(Color.decode("#00BFFF"));
        palette.add(Color.decode("#696969"));
        palette.add(Color.decode("#1E90FF"));
        palette.add(Color.decode("#A52A2A"));
        palette.add(Color.decode("#FFFAF0"));
        palette.add(Color.decode("#228B22"));
        palette.add(Color.decode("#FF00FF"));
        palette.add(Color.decode("#DCDCDC"));
        palette.add(Color.decode("#FFD700"));
        palette.add(Color.decode("#DAA520"));
        palette.add(Color.decode("#808080"));
        palette.add(Color.decode("#008000"));
        palette.add(Color.decode("#ADFF2F"));
        palette.add(Color.decode("#F0FFF0"));
        palette.add(Color.decode("#FF69B4"));
        palette.add(Color.decode("#CD5C5C"));
        palette.add(Color.decode("#9100FB"));
        palette.add(Color.decode("#FFFFF0"));
        palette.add(Color.decode("#F0E68C"));
        palette.add(Color.decode("#E6E6FA"));
        palette.add(Color.decode("#FFF0F5"));
        palette.add(Color.decode("#7CFC00"));
        palette.add(Color.decode("#FFFACD"));
        palette.add(Color.decode("#ADD8E6"));
        palette.add(Color.decode("#F08080"));
        palette.add(Color.decode("#E0FFFF"));
        palette.add(Color.decode("#FAFAD2"));
        palette.add(Color.decode("#90EE90"));
        palette.add(Color.decode("#D3D3D3"));
        palette.add(Color.decode("#FFB6C1"));
        palette.add(Color.decode("#FFA07A"));
        palette.add(Color.decode("#20B2AA"));
        palette.add(Color.decode("#87CEFA"));
        palette.add(Color.decode("#778899"));
        palette.add(Color.decode("#B0C4DE"));
        palette.add(Color.decode("#FFFFE0"));
        palette.add(Color.decode("#00FF00"));
        palette.add(Color.decode("#32CD32"));
        palette.add(Color.decode("#FAF0E6"));
        palette.add(Color.decode("#FF00FF"));
        palette.add(Color.decode("#800000"));
        palette.add(Color.decode("#66CDAA"));
        palette.add(Color.decode("#BA55D3"));
        palette.add(Color.decode("#9370DB"));
        palette.add(Color.decode("#3CB371"));
        palette.add(Color.decode("#7B68EE"));
        palette.add(Color.decode("#00FA9A"));
        palette.add(Color.decode("#48D1CC"));
        palette.add(Color.decode("#C71585"));
        palette.add(Color.decode("#F5FFFA"));
        palette.add(Color.decode("#FFE4E1"));
        palette.add(Color.decode("#FFE4B5"));
        palette.add(Color.decode("#FFDEAD"));
        palette.add(Color.decode("#808000"));
        palette.add(Color.decode("#6B8E23"));
        palette.add(Color.decode("#FF4500"));
        palette.add(Color.decode("#DA70D6"));
        palette.add(Color.decode("#EEE8AA"));
        palette.add(Color.decode("#98FB98"));
        palette.add(Color.decode("#AFEEEE"));
        palette.add(Color.decode("#DB7093"));
        palette.add(Color.decode("#FFEFD5"));
        palette.add(Color.decode("#FFDAB9"));
        palette.add(Color.decode("#CD853F"));
        palette.add(Color.decode("#FFC0CB"));
        palette.add(Color.decode("#DDA0DD"));
        palette.add(Color.decode("#B0E0E6"));
        palette.add(Color.decode("#800080"));
        palette.add(Color.decode("#BC8F8F"));
        palette.add(Color.decode("#4169E1"));
        palette.add(Color.decode("#8B4513"));
        palette.add(Color.decode("#FA8072"));
        palette.add(Color.decode("#F4A460"));
        palette.add(Color.decode("#2E8B57"));
        palette.add(Color.decode("#FFF5EE"));
        palette.add(Color.decode("#A0522D"));
        palette.add(Color.decode("#C0C0C0"));
        palette.add(Color.decode("#87CEEB"));
        palette.add(Color.decode("#6A5ACD"));
        palette.add(Color.decode("#708090"));
        palette.add(Color.decode("#FFFAFA"));
        palette.add(Color.decode("#00FF7F"));
        palette.add(Color.decode("#4682B4"));
        palette.add(Color.decode("#D2B48C"));
        palette.add(Color.decode("#008080"));
        palette.add(Color.decode("#D8BFD8"));
        palette.add(Color.decode("#FF6347"));
        palette.add(Color.decode("#40E0D0"));
        palette.add(Color.decode("#EE82EE"));
        palette.add(Color.decode("#F5DEB3"));
        palette.add(Color.decode("#FFFFFF"));
        palette.add(Color.decode("#F5F5F5"));
        palette.add(Color.decode("#9ACD32"));
    }

    /**
     * Fills reservedColorHashes; Color.decode accepts the hex digits in either case.
     */
    private static void initReservedHashes() {
        reservedColorHashes.add(Color.decode("#8b008b").hashCode());
        reservedColorHashes.add(Color.decode("#8b0000").hashCode());
        reservedColorHashes.add(Color.decode("#483d8b").hashCode());
        reservedColorHashes.add(Color.decode("#9400d3").hashCode());
        reservedColorHashes.add(Color.decode("#6E32AC").hashCode());
        reservedColorHashes.add(Color.decode("#800000").hashCode());
        reservedColorHashes.add(Color.decode("#800080").hashCode());
    }

    /**
     * Returns the first palette entry at or after nextIndex that is not in usedColors, marks it
     * used, and leaves nextIndex just past it. Example: with entries 0 and 1 used and nextIndex at
     * 0, the loop visits 0 and 1, returns entry 2 and leaves nextIndex at 3. If nextIndex is
     * already at the end, or every remaining entry is used, defaultColor is returned and nothing
     * is marked.
     */
    public Color nextColor() {
        if (nextIndex >= palette.size()) {
            return defaultColor;
        }
        Color next = null;
        boolean deadEnd = false;

        do {
            next = palette.get(nextIndex);
            nextIndex++;
            // A used entry still advances nextIndex, so entries skipped here are not revisited
            // until the index is rewound.
            if (usedColors.contains(next)) {
                next = null;
                // Reaching the end while skipping ends the loop with next still null, and
                // defaultColor is returned below.
                if (nextIndex >= palette.size()) {
                    deadEnd = true;
                }
            } else {  // do not reuse
                break;
            }
        } while (next == null && !deadEnd);

        if (next != null) {
            usedColors.add(next);
            return next;
        }
        return defaultColor;
    }

    /**
     * Only rewinds the walk and keeps usedColors, so after a reset nextColor still skips colors
     * already handed out and returns the first unused one from the start of the list.
     */
    void reset() {
        nextIndex = 0;
    }

    /**
     * Returns the cached color for the key or assigns a new one. For scopes 0, 2 and 3 it first
     * adopts a color that another palette of the same scope already gave this key; otherwise it
     * takes nextColor. Keys are matched by equals and hashCode through the HashMap.
     */
    public Color colorFor(Object key) {
        Color result = assignedColors.get(key);
        if (result == null) {
            // first look at other scopes with same type for a match
            if ( (scope == 0 || scope == 2 || scope == 3)) {
                result = findInOtherScopes(key);
                if (result != null) {
                    // Marking the adopted color as used keeps nextColor from also giving it to a
                    // different key in this palette.
                    usedColors.add(result);
                    assignedColors.put(key, result);
                    return result;
                }
            }
            result = nextColor();
            assignedColors.put(key, result);
        }
        return result;
    }

    /**
     * When any per-type colors are configured, they replace the six defaults entirely.
     * Color.decode throws NumberFormatException on a value it cannot parse, and keys written
     * before that value stay in place. Unlike loadExtraColorOverrides, this method does not add
     * its colors to usedColors.
     */
    public void loadColorOverrides() {
        if (AppSettings.logcatTypeColor.size() > 0) {
            for (String key : AppSettings.logcatTypeColor.keySet()) {
                assignedColors.put(key, Color.decode(AppSettings.logcatTypeColor.get(key)));
            }
        } else {
            // default colors per log level
            assignedColors.put("F", Color.decode("#D449FF"));
            assignedColors.put("E", Color.decode("#FF6347"));
            assignedColors.put("W", Color.decode("#FFD700"));
            assignedColors.put("D", Color.decode("#ADD8E6"));
            assignedColors.put("I", Color.decode("#EEE8AA"));
            assignedColors.put("V", Color.decode("#FDFDFD"));
        }
    }

    /**
     * Writes the configured tag colors into the cache and marks each one used, so nextColor will
     * not give the same color to another tag; with nothing configured it does nothing.
     */
    public void loadExtraColorOverrides() {
        if (AppSettings.logcatTagColor.size() > 0) {
            for (String key : AppSettings.logcatTagColor.keySet()) {
                Color c = Color.decode(AppSettings.logcatTagColor.get(key));
                assignedColors.put(key, c);
                this.usedColors.add(c);
            }
        }
    }

    /**
     * Returns the child for scope i and creates it on first use. The scope 1 and scope 2 overrides
     * are reloaded on every call, which puts configured colors back over any cached ones for those
     * keys. Children in scopes 0, 2 and 3 are registered once in instancesByScope and get their
     * scope field set, which turns on the cross-palette search in colorFor.
     */
    public ColorPalette childScope(int i) {
        ColorPalette other = childScopes.get(i);
        if (other == null) {
            other = new ColorPalette();
            childScopes.put(i, other);
        }
        if(i==1){ // preload configured log level colors
           other.loadColorOverrides();  
        }
        else if(i==2) { // preload configured tag colors
           other.loadExtraColorOverrides();
       }
        if ((i == 3 || i == 2 || i == 0) && !isRegistered(i, other)) {
            instancesByScope.get(i).add(new WeakReference<ColorPalette>(other));
            other.scope = i; // register for other palettes by same scope to search for match in this scope first
        }
        return other;
    }

    /**
     * Compares references by identity; the caller must pass 0, 2 or 3, since other scope numbers
     * have no list.
     */
    private static boolean isRegistered(int scope, ColorPalette p) {
        for (WeakReference<ColorPalette> ref : instancesByScope.get(scope)) {
            if (ref.get() == p) {
                return true;
            }
        }
        return false;
    }

    /**
     * Removes from the static registry the one reference to each of this palette's children; scope
     * 1 has no list and is skipped. The break right after remove ends the inner loop before the
     * changed list is walked any further. The children themselves stay in childScopes.
     */
    public void pruneWeakRefs() {
        for (Integer scope : childScopes.keySet()) {
            ArrayList<WeakReference<ColorPalette>> list = instancesByScope.get(scope);
            if (list == null) {
                continue;
            }
            ColorPalette p = childScopes.get(scope);
            for (WeakReference<ColorPalette> ref : list) {
                if (ref.get() == p ) {
                    list.remove(ref);
                    break;
                }
            }
        }
    }

    /**
     * Returns the first color assigned to the key by another palette of the same scope, or null.
     */
    private Color findInOtherScopes(Object key) {
        for (WeakReference<ColorPalette> ref : instancesByScope.get(scope)) {
            ColorPalette p = ref.get();
            // Skips itself and any palette that has been collected; when several palettes have the
            // key, the order of the registry list decides which color wins.
            if ( p == this || p == null ) continue;
            Color result = p.assignedColors.get(key);
            if (result != null) {
                return result;
            }
        }

        return null;
    }

    /**
     * Goes through childScope, so the child is created and registered if it did not exist yet. It
     * then clears the child's own children, used colors, walk position and cache, so every key
     * gets a fresh color starting from the first palette entry.
     */
    public void resetScope0() {
        ColorPalette scope0 = childScope(0);
        if (scope0 != null) {
            scope0.childScopes.clear();
            scope0.usedColors.clear();
            scope0.nextIndex = 0;
            scope0.assignedColors.clear();
        }
    }

    /**
     * Unlike resetScope0, the cache is kept: keys already seen keep their colors. New keys restart
     * from the first entry with no colors counted as used, so a new key can get a color an older
     * key still holds.
     */
    public void resetScope3() {
        ColorPalette scope3 = childScope(3);
        if (scope3 != null) {
            scope3.childScopes.clear();
            scope3.usedColors.clear();
            scope3.nextIndex = 0;
        }
    }

    /**
     * Clears the cache, the used colors and the walk position, but keeps the child's own children.
     */
    public void resetScope2() {
        ColorPalette scope2 = childScope(2);
        if (scope2 != null) {
            scope2.assignedColors.clear();
            scope2.usedColors.clear();
            scope2.nextIndex = 0;
        }
    }

    /**
     * Marks c as used so nextColor skips it; it does not assign c to any key.
     */
    public void reserveColor(Color c) {
        this.usedColors.add(c);
    }
}
