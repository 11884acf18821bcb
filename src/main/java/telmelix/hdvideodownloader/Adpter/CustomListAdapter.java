/*
 * Shows one list row per download and keeps each row's percent current. setData cancels the
 * polling tasks of the old rows, fills the shared Glob.gCellList with a ProgressCellInfo per
 * FileInfo, and starts a ProgressTask for each cell on the thread pool. Each task queries the
 * DownloadManager by id every 500 ms, writes status, percent and formatted size into its cell, and
 * has the list's adapter redraw on the main thread, where getView reads the cells by position. The
 * static parentActivity and parentListView must be set before setData, since the tasks start at
 * once and use both.
 */
package telmelix.hdvideodownloader.Adpter;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;

import telmelix.hdvideodownloader.Model.FileInfo;
import telmelix.hdvideodownloader.Model.ProgressCellInfo;
import telmelix.hdvideodownloader.R;
import telmelix.hdvideodownloader.View.Glob;

/**
 * A row a running download, with its name and progress. Each row's state is a ProgressCellInfo
 * in Glob.gCellList, kept current by its own task that polls the DownloadManager.
 */
public class CustomListAdapter extends BaseAdapter {
    public static ListView parentListView;
    public static Activity parentActivity;

    private final LayoutInflater mInflater;
    private ArrayList<FileInfo> mData = new ArrayList<FileInfo>();

    public CustomListAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Replaces the rows; the tasks of the rows before are cancelled and each new row gets one.
     */
    public void setData(ArrayList<FileInfo> data) {
        // Cancelling with interruption only stops a loop at its next isCancelled check, up to one
        // 500 ms sleep later, since SystemClock.sleep ignores interrupts.
        for (ProgressCellInfo cell : Glob.gCellList) {
            cell.getThreadHandler().cancel(true);
        }
        // Cells are added in the same order as data, so index i in Glob.gCellList is row i;
        // getView depends on this.
        Glob.gCellList.clear();
        mData = data;
        for (int i = 0; i < data.size(); i++) {
            ProgressCellInfo cell = new ProgressCellInfo(i);
            cell.setFileInfo(data.get(i));
            Glob.gCellList.add(cell);
            // The pool executor lets the rows poll side by side; on the default serial executor
            // the first looping task would hold back every later row.
            cell.setThreadHandler(new ProgressTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, cell));
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_download, parent, false);
        }
        // The row reads its cell, not mData. Until a total size is known the size is null and the
        // text is the bare percent, e.g. "10%", otherwise "10% of" followed by the formatted
        // total.
        ProgressCellInfo cell = Glob.gCellList.get(position);
        ((TextView) convertView.findViewById(R.id.name)).setText(cell.getFileInfo().getFileName());
        ((ProgressBar) convertView.findViewById(R.id.progress)).setProgress(cell.getValue());
        ((TextView) convertView.findViewById(R.id.percent)).setText(cell.getSize() == null
                ? cell.getValue() + "%" : cell.getValue() + "% of " + cell.getSize());
        return convertView;
    }

    /**
     * Polls the DownloadManager row whose id is the cell's FileInfo id every half second, and
     * stops once the download no longer runs.
     */
    private static class ProgressTask extends AsyncTask<Object, String, Integer> {

        @Override
        protected Integer doInBackground(Object... params) {
            ProgressCellInfo cell = (ProgressCellInfo) params[0];
            DownloadManager manager = (DownloadManager) parentActivity.getSystemService(Context.DOWNLOAD_SERVICE);
            DownloadManager.Query query = new DownloadManager.Query().setFilterById(Long.parseLong(cell.getFileInfo().getFileId()));
            while (!isCancelled()) {
                Cursor c = manager.query(query);
                // No row for the id, as when the download was removed, ends polling with whatever
                // status the cell already holds.
                if (!c.moveToFirst()) {
                    c.close();
                    break;
                }
                long bytes = c.getLong(c.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                long total = c.getLong(c.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                cell.setStatus(c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS)));
                c.close();
                // The total is not positive until the size is known, and skipping then also avoids
                // dividing by zero. Multiplying before dividing keeps the integer result: 700 of
                // 1000 bytes gives 70000 / 1000 = 70, where 700 / 1000 * 100 would give 0.
                if (total > 0) {
                    cell.setValue((int) (100 * bytes / total));
                    cell.setSize(Formatter.formatFileSize(parentActivity, total));
                }
                publishProgress();
                // Any status other than running, including pending or paused, ends the task after
                // this last redraw.
                if (cell.getStatus() != DownloadManager.STATUS_RUNNING) {
                    break;
                }
                SystemClock.sleep(500);
            }
            return cell.getStatus();
        }

        @Override
        protected void onProgressUpdate(String... values) {
            ((BaseAdapter) parentListView.getAdapter()).notifyDataSetChanged();
        }
    }
}
