/*
 * Hosts the app's screens in R.id.container: HomeFragment on first creation, then the video grid
 * or the downloads screen picked from the options menu, each put on the back stack.
 */
package telmelix.hdvideodownloader;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.Menu;
import android.view.MenuItem;

import telmelix.hdvideodownloader.Fragment.DownloadManagerFragment;
import telmelix.hdvideodownloader.Fragment.HomeFragment;
import telmelix.hdvideodownloader.Fragment.VideoListFragment;

/**
 * Launcher activity: holds the screens in its container, home first; its menu opens the
 * downloaded videos and the running downloads.
 */
public class MainActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // After recreation the fragment manager restores the screens itself; adding home again
        // would stack a second HomeFragment over them.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.container, new HomeFragment()).commit();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Fragment fragment;
        if (item.getItemId() == R.id.action_videos) {
            fragment = new VideoListFragment();
        } else if (item.getItemId() == R.id.action_downloads) {
            fragment = new DownloadManagerFragment();
        } else {
            // Items other than the two screens go to the default handling.
            return super.onOptionsItemSelected(item);
        }
        // Replacing with addToBackStack lets Back return to the previous screen; two menu picks
        // leave two entries.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).addToBackStack(null).commit();
        return true;
    }
}
