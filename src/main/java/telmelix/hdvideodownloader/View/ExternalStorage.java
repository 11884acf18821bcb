package telmelix.hdvideodownloader.View;

import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class ExternalStorage {

    public static final String SD_CARD = "sdCard";
    public static final String EXTERNAL_SD_CARD = "externalSdCard";

    public static boolean isAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * sdCard is the primary external storage when it is mounted; externalSdCard is the first
     * other mounted volume, absent when there is none.
     */
    public static Map<String, File> getAllStorageLocations() {
        Map<String, File> locations = new HashMap<String, File>();
        File primary = Environment.getExternalStorageDirectory();
        if (isAvailable()) {
            locations.put(SD_CARD, primary);
        }
        try {
            for (File mount : Utils.getMounts()) {
                if (!primary.getPath().startsWith(mount.getPath())) {
                    locations.put(EXTERNAL_SD_CARD, mount);
                    break;
                }
            }
        } catch (IOException e) {
            // no readable mount table: no further volume is known
        }
        return locations;
    }
}
