package pl.com.fennoria.speedwaychallengecareer.files;

import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.files.FileHandle;

import java.io.File;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Resolves a {@link FileHandle} for a file inside the zip file given in the constructor. The resolved
 * handle is a {@link ZipFileHandle}.
 */
public class ZipFileHandleResolver implements FileHandleResolver {

    private final ZipFile zipFile;
    /**
     * Set once in the constructor from the entry names and passed to every handle this resolver
     * creates.
     */
    private String separator;

    public ZipFileHandleResolver(ZipFile zipFile) {
        this.zipFile = zipFile;
        this.separator = detectSeparator();
    }

    /**
     * Zip entry names use the folder separator of the system they were zipped on. This function
     * takes it from the first entry name that contains one rather than hard coding it, and falls
     * back to the system separator.
     *
     * @return The folder separator used by the zip entries.
     */
    private String detectSeparator() {

        String separator = File.separator;

        // get a list of the entries in the zip file
        Enumeration<? extends ZipEntry> entries = zipFile.entries();
        while (entries.hasMoreElements()) {
            ZipEntry entry = entries.nextElement();
            // A backslash is checked before a slash, so an entry name holding both counts as
            // backslash-separated.
            if (entry.getName().contains("\\")) { // windows
                separator = "\\";
                break;
            }
            if (entry.getName().contains("/")) { // linux/mac
                separator = "/";
                break;
            }
        }

        // An empty zip, or one whose entry names hold no separator at all, yields File.separator.
        return separator;
    }

    @Override
    public FileHandle resolve(String fileName) {
        return new ZipFileHandle(zipFile, separator, fileName);
    }

}
