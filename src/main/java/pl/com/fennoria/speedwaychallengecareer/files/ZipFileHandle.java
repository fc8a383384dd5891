/*
 * Reads single entries of an open ZipFile through libGDX's FileHandle interface, so code that
 * takes a FileHandle can read from the archive. Each handle stores only a path string and looks
 * its entry up again on every query. Child, sibling and parent build new handles that share the
 * same ZipFile.
 */
package pl.com.fennoria.speedwaychallengecareer.files;

import com.badlogic.gdx.Files.FileType;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.GdxRuntimeException;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * A read-only file inside a zip archive, named by its path in the archive. The separator is the
 * one the archive's entry names use.
 */
public class ZipFileHandle extends FileHandle {
    private final ZipFile zipFile;
    private final String separator;
    private final String path;

    public ZipFileHandle(ZipFile zipFile, String separator, String path) {
        // The File and Classpath type only satisfy the superclass; the methods overridden below
        // read from the zip instead.
        super(new File(path), FileType.Classpath);
        this.zipFile = zipFile;
        this.separator = separator;
        // Both kinds of slash become the archive separator, so with "/" the path "data\a.png"
        // becomes "data/a.png" and matches the entry name.
        this.path = path.replace("\\", separator).replace("/", separator);
    }

    private ZipEntry entry() {
        return zipFile.getEntry(path);
    }

    @Override
    public InputStream read() {
        ZipEntry entry = entry();
        if (entry == null) {
            throw new GdxRuntimeException("File not found in zip: " + path);
        }
        try {
            return zipFile.getInputStream(entry);
        } catch (IOException e) {
            throw new GdxRuntimeException("Error reading zip entry: " + path, e);
        }
    }

    @Override
    public boolean exists() {
        return entry() != null;
    }

    @Override
    public long length() {
        ZipEntry entry = entry();
        // A missing entry gives 0, and ZipEntry.getSize returns -1 when the size is unknown.
        return entry == null ? 0 : entry.getSize();
    }

    @Override
    public boolean isDirectory() {
        ZipEntry entry = entry();
        return entry != null && entry.isDirectory();
    }

    @Override
    public FileHandle child(String name) {
        // An empty path is the root, so its child is just the name, with no leading separator.
        return new ZipFileHandle(zipFile, separator, path.isEmpty() ? name : path + separator + name);
    }

    @Override
    public FileHandle sibling(String name) {
        return parent().child(name);
    }

    @Override
    public FileHandle parent() {
        // A path with no separator has the root (the empty path) as its parent; for "a/b/c" the
        // parent is "a/b".
        int end = path.lastIndexOf(separator);
        return new ZipFileHandle(zipFile, separator, end < 0 ? "" : path.substring(0, end));
    }

    @Override
    public String path() {
        return path;
    }
}
