package crashfiles;

import java.io.File;
import java.util.Comparator;

/**
 * Orders log files by last modification time, oldest first.
 */
public class ModifiedComparator implements Comparator<File> {
    @Override
    public int compare(File a, File b) {
        return Long.compare(a.lastModified(), b.lastModified());
    }
}
