/*
 * Holds the bookmark color rules and the view palette, picks a highlight color for a log record by
 * scanning those rules, and saves or loads both objects with Java serialization. findColor walks
 * colorSettings.items in list order and returns the color of the first matching rule, so the order
 * that replaceColorRule builds decides priority. save writes the rules and then the palette. load
 * reads them back in that same order and only admits classes that isSettingsClass accepts by name.
 */
package com.lanbevan.gui;

import java.awt.Color;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.util.ArrayList;

public class BookmarkStore {
    /**
     * load replaces this when it reads a non-null object from file.
     */
    SearchState colorSettings = new SearchState();
    public ColorPalette  viewSettings = new ColorPalette();

    /**
     * Message and tag are lower-cased but the keywords are not, so a keyword only matches if it is
     * already lower case.
     */
    boolean matchesKeyword(ArrayList<String> lk, LogFilter r) {
        for (String k : lk) {
            if (r.message.toLowerCase().indexOf(k) >= 0 || r.tag.toLowerCase().indexOf(k) >= 0) {
                return true;
            }
        }

        return  false;
    }

    /**
     * Returns null for a null record or when no rule matches. Rule type 0 matches pid, 1 matches
     * pid and tid, 2 matches tag, 3 matches keywords, 4 matches the record type and 5 matches the
     * record index.
     */
    Color findColor(LogFilter r) {
        if (r == null) {
            return null;
        }

        Color c = null;
        for (Bookmark e : colorSettings.items) {
            // A null entry ends the scan with no color, even if later rules would match.
            if (e == null) {
                return null;
            }

            // Type 0 compares threadId with the record's pid, ignoring case; type 1 also needs
            // threadName to equal the record's tid.
            if (e.type == 0 && e.threadId.compareToIgnoreCase(r.pid) == 0) {
                c = e.color;
                break;
            } else if (e.type == 1 && e.threadId.compareToIgnoreCase(r.pid) == 0 && e.threadName.compareToIgnoreCase(r.tid) == 0) {
                c = e.color;
                break;
            } else if (e.type == 2 && e.containsTag(r.tag)) {
                c = e.color;
                break;
            } else if (e.type == 3) {
                if (matchesKeyword(e.keys, r)) {
                    c = e.color;
                }else {
                    continue;
                }
                break;
            } else if (e.type == 4 && e.getRawValue().compareToIgnoreCase(r.type) == 0) {
                c = e.color;
                break;
            } else if (e.type == 5 && e.indices != null) {
                if (e.indices.contains(r.index)) {
                    c = e.color;
                }else {
                    continue;
                }
                break;
            }
        }

        return c;
    }

    /**
     * Saves the color settings and the view settings to a file.
     *
     * @param fileName The file name of the settings to be saved.
     */
    public void save(String fileName) {
        FileOutputStream fos = null;
        try {
            // Rules are written before the palette; load depends on this order.
            fos  = new FileOutputStream(fileName);
            ObjectOutputStream objectOutputStream = null;
            objectOutputStream  = new ObjectOutputStream(fos);
            objectOutputStream.writeObject(colorSettings);
            objectOutputStream.writeObject(viewSettings);
            // Errors are only printed, so a caller can't tell whether the save succeeded.
            objectOutputStream.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }  catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Loads the color settings and the view settings from a file.
     *
     * @param fileName The file to load.
     * @return the loaded color settings.
     */
    public SearchState load(String fileName) {
        FileInputStream fis = null;
        try {
            File f = new File(fileName);
            // A missing file returns null and leaves both settings objects unchanged.
            if (!f.exists()) {
                return null;
            }
            fis = new FileInputStream(fileName);
            // resolveClass rejects any class whose name isSettingsClass refuses before it is
            // loaded; the InvalidClassException lands in the IOException handler, so load returns
            // null.
            ObjectInputStream objectInputStream = new ObjectInputStream(fis) {
                @Override
                protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                    if (!isSettingsClass(desc.getName())) {
                        throw new InvalidClassException(desc.getName(), "unexpected class in settings file");
                    }
                    return super.resolveClass(desc);
                }
            };
            SearchState ss = (SearchState)objectInputStream.readObject();
            if (ss != null) {
                // colorSettings is replaced before the palette is read, so if the second read
                // fails the new rules stay in place even though load returns null.
                colorSettings = ss;
            }
            ColorPalette valueSettings = (ColorPalette)objectInputStream.readObject();
            if (valueSettings != null) {
                viewSettings = valueSettings;
            }
            fis.close();
            return ss;
        } catch (FileNotFoundException e) {
        }  catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (ClassCastException e) {
            e.printStackTrace();
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * Strips array prefixes before checking the package. "[I" is a primitive array and is
     * accepted; "[[Ljava.lang.String;" reduces to "java.lang.String". Otherwise only names
     * starting with "java." or "com.lanbevan." pass.
     */
    private static boolean isSettingsClass(String name) {
        String n = name;
        boolean isArray = n.startsWith("[");
        while (n.startsWith("[")) {
            n = n.substring(1);
        }
        if (isArray) {
            if (n.length() == 1) {
                // primitive array
                return true;
            }
            if (n.startsWith("L") && n.endsWith(";")) {
                n = n.substring(1, n.length() - 1);
            }
        }
        return n.startsWith("java.") || n.startsWith("com.lanbevan.");
    }

    /**
     * Removes every rule with the same type and the same raw value (ignoring case), then adds the
     * new one, so each type and value pair keeps one rule.
     */
    public void replaceColorRule(Bookmark item) {
        ArrayList<Bookmark> toBeRemoved = new ArrayList<>();
        for (Bookmark e : colorSettings.items) {
            if (e.type == item.type && e.getRawValue().compareToIgnoreCase(item.getRawValue()) == 0) {
                toBeRemoved.add(e);
            }
        }

        colorSettings.items.removeAll(toBeRemoved);
        // The new rule goes to the end, so findColor checks it after every older rule.
        colorSettings.items.add(item);
    }
}
