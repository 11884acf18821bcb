/*
 * Lists the downloads that the system download service reports as running. onCreateView queries
 * the service and turns each cursor row into a FileInfo with its title, its id and, on some API
 * levels, a local file path. It then publishes the list through the static Glob.gFileList and
 * hands that same list object to a CustomListAdapter. The adapter's static parentListView and
 * parentActivity are set before its data, so the adapter can reach this fragment's list and
 * activity.
 */
package telmelix.hdvideodownloader.Fragment;

import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;

import telmelix.hdvideodownloader.Adpter.CustomListAdapter;
import telmelix.hdvideodownloader.Model.FileInfo;
import telmelix.hdvideodownloader.R;
import telmelix.hdvideodownloader.View.Glob;

public class DownloadManagerFragment extends Fragment {

    private CustomListAdapter mListAdapter;

    private ListView mListView;

    private ArrayList<FileInfo> mFileInfos;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_download_list, container, false);
        this.mListView = (ListView) rootView.findViewById(R.id.id_list_download);
        DownloadManager.Query query = new DownloadManager.Query();
        // only downloads that are still running
        query.setFilterByStatus(DownloadManager.STATUS_RUNNING);

        this.mFileInfos = new ArrayList<FileInfo>();
        // The cursor holds one row per running download; with no running downloads the loop never
        // runs and the adapter gets an empty list.
        Cursor c = ((DownloadManager) getActivity().getSystemService(Context.DOWNLOAD_SERVICE)).query(query);
        while (c.moveToNext()) {

            // Percent done as a whole number: multiplying by 100 before the long division keeps it
            // from truncating to 0, e.g. 26214400 of 104857600 bytes gives 2621440000 / 104857600
            // = 25.
            long progress = 100L * c.getLong(c.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR)) / c.getLong(c.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
            FileInfo fileInfo = new FileInfo();
            fileInfo.setFileName(c.getString(c.getColumnIndex(DownloadManager.COLUMN_TITLE)));
            // The numeric download id is stored as its decimal string.
            fileInfo.setFileId("" + c.getLong(c.getColumnIndex(DownloadManager.COLUMN_ID)));

            // Only API 24 and above, or below 11, set a path; on levels 11 to 23 setFilePath is
            // not called for the row.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

                String localUri = c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                String filePath = "";
                // A row that has no local URI yet is stored with an empty path.
                if (localUri != null) {
                    filePath = new File(Uri.parse(localUri).getPath()).getAbsolutePath();
                }
                fileInfo.setFilePath(filePath);
            }
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                fileInfo.setFilePath(Uri.parse(c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI))).getPath());
            }
            mFileInfos.add(fileInfo);
        }
        // Closing the cursor after the loop releases the query result; every field has already
        // been copied into FileInfo objects.
        c.close();
        this.mListAdapter = new CustomListAdapter(getContext());
        this.mListView.setAdapter(this.mListAdapter);
        CustomListAdapter.parentListView = this.mListView;
        CustomListAdapter.parentActivity = getActivity();

        Glob.gFileList=mFileInfos;
        this.mListAdapter.setData(Glob.gFileList);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
