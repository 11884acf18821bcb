/*
 * Process-wide static state: fixed app strings, two shared mutable lists of file entries and
 * progress cells, and a connectivity check. Every member is public and static, so any class can
 * read or replace these values directly.
 */
package telmelix.hdvideodownloader.View;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;

import telmelix.hdvideodownloader.Model.FileInfo;
import telmelix.hdvideodownloader.Model.ProgressCellInfo;

public class Glob {
    /**
     * Starts empty, and nothing in this class assigns it.
     */
    public static String DEVICE_ID = "";
    public static String GCM_link = "http://vendor.example/service/storeGCM/app";
    public static String appID = "YOUR_APP_ID";
    public static String app_name = "HD Video Downloader";
    public static String app_link = "https://play.google.com/store/apps/details?id=telmelix.hdvideodownloader&hl=en";
    public static String privacy_link = "http://vendor.example/admin/policy.html";
    public static String acc_link = "https://play.google.com/store/apps/developer?id=Sample+Developer";
    public static ArrayList<FileInfo> gFileList = new ArrayList<FileInfo>();
    public static ArrayList<ProgressCellInfo> gCellList = new ArrayList<ProgressCellInfo>();

    /**
     * Returns true only when the system reports an active network that is connected. A null active
     * network yields false.
     */
    public static Boolean CheckNet(Context context) {

        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
}
