/*
 * Checks each directory on the PATH environment variable for a regular file named su, returning
 * one finding per hit labelled "su" with its absolute path; an unset or empty PATH gives an empty
 * list.
 */
package app.device.util;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;

/** Field "257" (switch 107): where an su binary sits on the shell's PATH, if anywhere. */
public class ShellProbe {
    public static ArrayList<ProbeFinding> probe(Context context) {
        ArrayList<ProbeFinding> found = new ArrayList<>();
        String path = System.getenv("PATH");
        if (TextUtils.isEmpty(path)) return found;
        for (String dir : path.split(":")) {
            File su = new File(dir, "su");
            // Empty entries, such as a leading or doubled colon leaves, are skipped.
            if (!dir.isEmpty() && su.isFile()) {
                ProbeFinding result = new ProbeFinding();
                result.label = "su";
                result.value = su.getAbsolutePath();
                found.add(result);
            }
        }
        return found;
    }
}
