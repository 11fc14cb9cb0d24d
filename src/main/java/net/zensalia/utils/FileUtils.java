/*
 * Static helpers that format a byte count as a readable size and delete files or the contents of a
 * directory. The directory helper hands each entry to deleteFile, which renames its target and
 * then removes it depth first.
 */
package net.zensalia.utils;

import java.io.File;

public class FileUtils {

    /**
     * Throws so the class cannot be instantiated, even by reflection.
     */
    private FileUtils() {
        throw new AssertionError();
    }

    /**
     * Each unit is reached by dividing by 1024 and the fraction is cut, not rounded: 1536 gives "1
     * KB", 1572864 gives "1.50 MB".
     */
    public static String getFileSize(long sByte) {
        String result;

        float sKbyte = (float) sByte / 1024, sMbyte = 0, sGbyte = 0;

        if (sKbyte < 1) {
            result = sByte + " B";
        } else {
            sMbyte = sKbyte / 1024;

            if (sMbyte < 1) {
                result = (int) sKbyte + " KB";
            } else {
                sGbyte = sMbyte / 1024;

                if (sGbyte < 1) {
                    result = String.format("%d.%02d MB", (int) sMbyte, (int) ((sMbyte - (int) sMbyte) * 100));
                } else {
                    result = String.format("%d.%02d GB", (int) sGbyte, (int) ((sGbyte - (int) sGbyte) * 100));
                }
            }
        }

        return result;
    }

    /**
     * Returns true whenever the directory had at least one entry, whatever the deletes returned; a
     * missing or empty directory gives false, and the directory itself is kept.
     */
    public static boolean deleteDirectory(String directoryPath) {
        boolean result = false;

        File directory = new File(directoryPath);

        if (directory.exists() && directory.isDirectory()) {
            File[] files = directory.listFiles();

            if (files != null && files.length != 0) {
                for (File file : files) {
                    if (file != null && file.exists()) deleteFile(file);
                }

                result = true;
            }
        }

        return result;
    }

    public static boolean deleteFile(String filePath) {
        File file = new File(filePath);

        if (!file.exists()) return false;

        return deleteFile(file);
    }

    public static boolean deleteFile(File file) {
        boolean result = false;

        if (file != null && file.exists()) {
            // If the rename fails, the new path does not exist, so listing yields null and the
            // final delete returns false.
            File renamedFile = new File(file.getAbsolutePath() + System.nanoTime());
            file.renameTo(renamedFile);

            File[] childFiles = renamedFile.listFiles();

            if (childFiles != null && childFiles.length != 0) {
                // Delete the child files first
                for (File childFile : childFiles) {
                    // Subdirectories recurse so they are emptied before their own delete, which
                    // would fail on a non-empty directory.
                    if (childFile.isDirectory()) deleteFile(childFile);
                    else childFile.delete();
                }

                result = renamedFile.delete();
            } else {
                result = renamedFile.delete();
            }
        }

        return result;
    }

}
