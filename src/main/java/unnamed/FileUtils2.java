package unnamed;

import java.util.Locale;

/**
 * Methods for working with File.
 */
public class FileUtils2 {
    /**
     * Returns the lower case extension for the specified file.
     */
    public static String getExtension(String fileName) {
        String extension = "";

        if (StringUtils2.isNotEmpty(fileName)) {
            // Uses the last dot: "a.tar.GZ" gives "gz", while "name" and "file." both give "".
            int i = fileName.lastIndexOf(".");
            if (i != -1) {
                extension = fileName.substring(i + 1).toLowerCase(Locale.US).trim();
            }
        }
        return extension;
    }

    public static String formatSize(Long aLong) {
        return formatSize(aLong, true);
    }

    /**
     * Converts file size in bytes to human readable format
     *
     * @param si true to use magnitudes of 1000, false to use magnitudes of 1024
     */
    public static String formatSize(Long aLong, boolean si) {

        String result = "";
        // Null or negative sizes give "". Sizes below one unit print raw, such as "999 B".
        if (null != aLong && aLong >= 0) {
            int magnitude = si ? 1000 : 1024;
            if (aLong < magnitude) return aLong + " B";
            // exp is the unit power. 1500000 with si gives exp 2 and "1.5 MB". 1536 in binary
            // gives exp 1 and "1.5 KiB".
            int exp = (int) (Math.log(aLong) / Math.log(magnitude));
            char pre = (si ? "kMGTPE" : "KMGTPE").charAt(exp - 1);
            result = String.format(Locale.US, "%.1f %sB", aLong / Math.pow(magnitude, exp), pre + (si ? "" : "i"));
        }
        return result;
    }
}
