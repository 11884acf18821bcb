package telmelix.hdvideodownloader;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * Settings screen: the download folder, stored under the key downloadFolder.
 */
public class PreferencesActivity extends PreferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);
    }
}
