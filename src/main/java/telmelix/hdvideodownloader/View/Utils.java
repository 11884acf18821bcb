package telmelix.hdvideodownloader.View;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

public class Utils {

    /**
     * The storage volumes mounted under /storage, read from the system's mount table; each mount
     * point is listed once.
     */
    public static ArrayList<File> getMounts() throws IOException {
        ArrayList<File> mounts = new ArrayList<File>();
        BufferedReader reader = new BufferedReader(new FileReader("/proc/mounts"));
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                // device, mount point, file system type, options
                String[] fields = line.split(" ");
                File mount = new File(fields[1]);
                if (fields[1].startsWith("/storage/") && !mounts.contains(mount)) {
                    mounts.add(mount);
                }
            }
        } finally {
            reader.close();
        }
        return mounts;
    }
}
