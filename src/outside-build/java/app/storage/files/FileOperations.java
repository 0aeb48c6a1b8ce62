/*
 * An abstraction over file-system work: opening handles and streams, copying, clearing
 * directories, checking existence, deleting and measuring size. A shared default implementation is
 * exposed through DEFAULT.
 */
package app.storage.files;

import java.io.File;

import filestreams.FileHandle;
import filestreams.FileStream;

public interface FileOperations {
    /**
     * Interface fields are implicitly static and final, so this single instance is created when
     * the interface initializes and is shared by every caller.
     */
    FileOperationsImpl DEFAULT = new FileOperationsImpl();

    FileHandle openFile(File path);

    void copy(File source, File destination);

    FileStream openReader(File path);

    FileStream openWriter(File path);

    void clearDirectory(File directory);

    boolean exists(File path);

    void delete(File path);

    long size(File path);
}
