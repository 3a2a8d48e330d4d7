package app.util;

import java.io.File;

public class PathUtils {

    /** The parts joined with the file separator, for example "avatar/a.jpg". */
    public static String join(String... parts) {
        StringBuilder path = new StringBuilder();
        for (String part : parts) {
            if (path.length() > 0) {
                path.append(File.separatorChar);
            }
            path.append(part);
        }
        return path.toString();
    }
}
