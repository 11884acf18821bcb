package telmelix.hdvideodownloader.View;

import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class ExternalStorage {

    public static final String EXTERNAL_SD_CARD = "externalSdCard";

    public static boolean isAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * externalSdCard is the first mounted volume other than the primary external storage, absent
     * when there is none.
     */
    public static Map<String, File> getAllStorageLocations() {
        Map<String, File> locations = new HashMap<String, File>();
        File primary = Environment.getExternalStorageDirectory();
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
