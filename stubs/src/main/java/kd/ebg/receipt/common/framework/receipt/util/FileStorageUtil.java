package kd.ebg.receipt.common.framework.receipt.util;

import java.io.File;
import java.nio.file.Paths;

/**
 * Stand-in for the platform's file storage: backup folders under the root that the system
 * property receipt.storage.root names (receipt-files by default).
 */
public class FileStorageUtil {
    public static String getFileBakPathByAccNoAndDate(String bankVersion, String accNo, String date) {
        File folder = Paths.get(System.getProperty("receipt.storage.root", "receipt-files"), bankVersion, accNo, date).toFile();
        folder.mkdirs();
        return folder.getAbsolutePath();
    }
}
