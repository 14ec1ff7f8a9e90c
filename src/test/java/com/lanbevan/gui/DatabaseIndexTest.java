package com.lanbevan.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DatabaseIndexTest {

    static String jar(Path dir, String name, String... entries) throws Exception {
        Path jar = dir.resolve(name);
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(jar.toFile()))) {
            for (String e : entries) {
                out.putNextEntry(new ZipEntry(e));
                out.closeEntry();
            }
        }
        return jar.toString();
    }

    @Test
    void classLookupInAnIndexedJar(@TempDir Path dir) throws Exception {
        String jar = jar(dir, "lib.jar", "com/example/Greeter.class", "com/example/Shape.class");
        DatabaseIndex db = new DatabaseIndex(dir.resolve("pkgIndex.db").toString(), true);
        // register gives the slot number that insertClasses and updateRecord then use for this
        // jar, and 42 is the value checkStatus compares against later. Class names go in without
        // ".class", and lookups answer "jarpath??entry.class".
        int index = db.register(jar, 0L);
        db.insertClasses(index, new ArrayList<>(List.of("com/example/Greeter", "com/example/Shape")));
        db.updateRecord(jar, index, 42L);
        db.commit();
        db.close();

        // a reopened index still knows the jar and finds its classes (case ignored)
        DatabaseIndex again = new DatabaseIndex(dir.resolve("pkgIndex.db").toString(), false);
        assertEquals(List.of(jar + "??com/example/Greeter.class"), again.findClass("COM/EXAMPLE/greeter"));
        assertEquals(List.of(jar + "??com/example/Shape.class"), again.searchClasses("ample/Sha"));
        // checkStatus answers UNCHANGED only when the value matches the stored 42. 43 gives
        // CHANGED, and a jar never registered gives NEW.
        assertEquals(DatabaseIndex.UNCHANGED, again.checkStatus(jar, 42L));
        assertEquals(DatabaseIndex.CHANGED, again.checkStatus(jar, 43L));
        assertEquals(DatabaseIndex.NEW, again.checkStatus(dir.resolve("other.jar").toString(), 42L));
        again.close();
    }

    @Test
    void jarsGoneFromDiskAndUnusedRecordsAreFreed(@TempDir Path dir) throws Exception {
        String kept = jar(dir, "kept.jar", "a/Kept.class");
        String gone = jar(dir, "gone.jar", "b/Gone.class");
        String old = jar(dir, "old.jar", "c/Old.class");
        DatabaseIndex db = new DatabaseIndex(dir.resolve("pkgIndex.db").toString(), true);
        db.insertClasses(db.register(kept, 1L), new ArrayList<>(List.of("a/Kept")));
        db.insertClasses(db.register(gone, 1L), new ArrayList<>(List.of("b/Gone")));
        db.insertClasses(db.register(old, 1L), new ArrayList<>(List.of("c/Old")));
        // gone.jar is deleted while its record is still in the open index. Its class is expected
        // to drop out of lookups at once, and its record to be missing after the reopen.
        Files.delete(Path.of(gone));
        assertEquals(List.of(), db.findClass("b/Gone"));
        db.close();

        DatabaseIndex again = new DatabaseIndex(dir.resolve("pkgIndex.db").toString(), false);
        assertEquals(java.util.Set.of(kept, old), again.jarRecords.keySet());
        // Of the two jars left, only kept.jar is checked after the reopen, so pruneUnused is
        // expected to drop old.jar and its classes.
        again.checkStatus(kept, 1L); // marks it used; old.jar stays unused
        again.pruneUnused();
        assertEquals(List.of(kept + "??a/Kept.class"), again.findClass("a/Kept"));
        assertEquals(List.of(), again.findClass("c/Old"));
        // a freed slot is taken again by the next jar
        assertTrue(java.util.Set.of(2, 3).contains(again.register(dir.resolve("new.jar").toString(), 2L)));
        again.close();
    }

    @Test
    void aJarFolderListsOnlyItsOwnEntries(@TempDir Path dir) throws Exception {
        // "com/foobar" starts with "com/foo", so a listing that matched by string prefix alone
        // would also return B.java.
        String jar = jar(dir, "lib.jar", "com/foo/A.java", "com/foobar/B.java");
        ArrayList<String> names = new ArrayList<>();
        for (File f : new DecompilerRegistry(jar + "??com/foo").listFiles()) {
            names.add(f.getName());
        }
        assertEquals(List.of("A.java"), names);
    }
}
