/*
 * Shows the files in the configured download folder as a two-column grid. onCreateView reads the
 * folder from the downloadFolder preference. It wraps each plain file whose name lacks ".fvh" in a
 * Video with its name, size text and full path, and gives the list to a VideoAdapter on the
 * RecyclerView. The list is built once per view creation, so files added later appear only when
 * the view is created again.
 */
package telmelix.hdvideodownloader.Fragment;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;

import telmelix.hdvideodownloader.Adpter.VideoAdapter;
import telmelix.hdvideodownloader.Model.Video;
import telmelix.hdvideodownloader.R;

public class VideoListFragment extends Fragment {

    private RecyclerView mRecyclerView;
    private RecyclerView.LayoutManager mLayoutManager;
    private VideoAdapter videoAdapter;
    private ArrayList<Video> videoArrayList;
    private DecimalFormat formatter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_video_list, container, false);

        videoArrayList = new ArrayList<Video>();
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getActivity());
        String folderString = settings.getString("downloadFolder", Environment.getExternalStorageDirectory().getAbsolutePath() + "/VideoDownloader");

        File folder = new File(folderString);
        // listFiles returns null when the folder is missing or unreadable, which leaves the grid
        // empty; the order of the entries is not guaranteed.
        File[] files = folder.listFiles();
        formatter = new DecimalFormat("#0.00");

        if (files != null) {
            for (File file : files) {
                // skip folders and ".fvh" files
                if (!file.isDirectory() && !file.getName().contains(".fvh")) {

                    // In MiB: 5242880 bytes gives 5.00.
                    final double megabytes = file.length() / (1024.0 * 1024.0);

                    Video video = new Video();
                    // The path field gets only the file name; the full path goes to the thumbnail
                    // field.
                    video.setPath(file.getName());
                    // The "#0.00" pattern keeps at least one integer digit and two decimals, so
                    // half a MiB prints "0.50 MB".
                    video.setSize(formatter.format(megabytes) + " MB");
                    video.setThumbnail(file.getPath());

                    videoArrayList.add(video);
                }
            }
        }


        videoAdapter = new VideoAdapter(getActivity(), videoArrayList);
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.video_list);
        mRecyclerView.setAdapter(videoAdapter);
        mRecyclerView.setHasFixedSize(true);
        // The grid always has two columns.
        mLayoutManager = new GridLayoutManager(getActivity(), 2);
        mRecyclerView.setLayoutManager(mLayoutManager);


        return rootView;
    }

    @Override
    public Object getExitTransition() {

        // Delegates to the base class, so this returns whatever exit transition was set on the
        // fragment.
        return super.getExitTransition();
    }
}
