package crashfiles;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Accepts the xCrash log files whose names end with one of the given suffixes.
 */
public class SuffixFilter implements FilenameFilter {
    public final String[] suffixes;

    public SuffixFilter(String[] suffixes) {
        this.suffixes = suffixes;
    }

    @Override
    public boolean accept(File dir, String name) {
        for (String suffix : suffixes) {
            if (name.endsWith(suffix)) {
                return true;
            }
        }
        return false;
    }
}
