/*
 * Builds the home screen: two buttons that open the in-app browser or the preferences screen, a
 * readout of free and total space for internal storage and for one external volume, and the
 * configured download folder. An interstitial ad is built and loaded when the view is created. It
 * is shown after either button's action if it has finished loading, reloaded whenever it is
 * closed, and paused, resumed and destroyed with the fragment. Storage figures come from the two
 * static size helpers and from File space queries, all scaled to hundredths of a gigabyte.
 */
package telmelix.hdvideodownloader.Fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.adclient.android.sdk.listeners.ClientAdListener;
import com.adclient.android.sdk.type.AdType;
import com.adclient.android.sdk.type.ParamsType;
import com.adclient.android.sdk.view.AbstractAdClientView;
import com.adclient.android.sdk.view.AdClientInterstitial;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import telmelix.hdvideodownloader.PreferencesActivity;
import telmelix.hdvideodownloader.R;
import telmelix.hdvideodownloader.View.ExternalStorage;
import telmelix.hdvideodownloader.View.Utils;

public class HomeFragment extends Fragment {
    private SharedPreferences settings;
    private File folderFile;
    private String folderString;

    private AdClientInterstitial interstitial;

    @SuppressLint("WrongConstant")
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_home, container, false);

        // The ad has to exist before load() and before the click handlers can test it; loading
        // here gives it time to be ready by the first click.
        createInterstitial();
        interstitial.load();
        TextView browserButton = (TextView) rootView.findViewById(R.id.fab_browser);


        browserButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentManager fragmentManager = getFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                // Swaps in the browser under the tag "BROWSER" and records the swap on the back
                // stack, so Back returns to this fragment and its view, ad included, is created
                // again.
                fragmentTransaction.replace(R.id.container, new BrowserFragment(), "BROWSER");
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();

                // The ad is shown only once its load has completed; otherwise the click just
                // navigates.
                if (interstitial != null && interstitial.isAdLoaded()) {
                    interstitial.show();
                }
            }
        });

        final TextView settingsButton = (TextView) rootView.findViewById(R.id.fab_settings);

        settingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), PreferencesActivity.class));

                if (interstitial != null && interstitial.isAdLoaded()) {
                    interstitial.show();
                }
            }
        });

        final TextView folder = (TextView) rootView.findViewById(R.id.folder);

        final TextView textFreeInternalSpace =(TextView) rootView.findViewById(R.id.textFreeInternalSpace);
        final TextView internalSpace=(TextView) rootView.findViewById(R.id.internalSpace);
        final ProgressBar progressInternalSpace = (ProgressBar) rootView.findViewById(R.id.progressInternalSpace);

        final TextView textFreeExternalSpace =(TextView) rootView.findViewById(R.id.textFreeExternalSpace);
        final TextView externalSpace=(TextView) rootView.findViewById(R.id.externalSpace);
        final ProgressBar progressExternalSpace = (ProgressBar) rootView.findViewById(R.id.progressExternalSpace);

        // External storage comes from two sources: a named SD card entry from ExternalStorage,
        // which the branch below uses first, and, on API 19 and above, the mount list plus the
        // app's external files dirs as a fallback.
        Map<String, File> externalLocations = ExternalStorage.getAllStorageLocations();
        File externalSdCard = externalLocations.get(ExternalStorage.EXTERNAL_SD_CARD);
        Boolean isSDSupportedDevice = ExternalStorage.isAvailable();

        String sdCardPath = "";
        ArrayList<File> mounts = null;
        File[] external = null;

        // Any failure here leaves sdCardPath empty and mounts possibly null, which sends the
        // later branch to primary storage.
        try{
            if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ){
                mounts = Utils.getMounts();
                external = getActivity().getExternalFilesDirs(null);

                // keeps the storage root of the last external files dir
                for (File file:external){
                    // Splitting at "/Android" strips the app-specific suffix, e.g.
                    // /storage/emulated/0/Android/data/x/files becomes /storage/emulated/0.
                    sdCardPath = file.getPath().split("/Android")[0];
                }
            }
        }
        catch (Exception e){
            Log.e("SD ","SD NOT FOUND");
        }
        settings = PreferenceManager.getDefaultSharedPreferences(getActivity());

        // Same preference key and default as the video list screen, so both screens show the same
        // folder.
        folderString = settings.getString("downloadFolder", Environment.getExternalStorageDirectory().getAbsolutePath() + "/VideoDownloader");



        // sizes are in hundredths of a gigabyte
        internalSpace.setText((int)getAvailableInternalMemorySize()/100.0 + " Gb " + " (" + (int)(getAvailableInternalMemorySize()*100/getTotalInternalMemorySize())+ "%)");
        // Worked example: with 32 GiB total and 8 GiB free the helpers return 3200 and 800, so the
        // text reads "8.0 Gb  (25%)", the bar max is 3200 and its progress, the used part, is
        // 2400.
        progressInternalSpace.setMax((int)(getTotalInternalMemorySize()));
        progressInternalSpace.setProgress((int)(getTotalInternalMemorySize() - getAvailableInternalMemorySize() ));

        // A named SD card wins. Otherwise a device reported as supporting an SD card measures the
        // derived SD root when at least two mounts were found, else primary external storage. With
        // neither, the external views are left as the layout sets them.
        if(externalSdCard != null){
            textFreeExternalSpace.setVisibility(View.VISIBLE);
            externalSpace.setVisibility(View.VISIBLE);
            progressExternalSpace.setVisibility(View.VISIBLE);

            // Dividing bytes by 10737418.24, which is 1073741824 / 100, gives hundredths of a
            // gigabyte, the same scale as the internal figures.
            double gigaAvailableExternal = externalSdCard.getFreeSpace()/10737418.24;
            double gigaTotalExternal = externalSdCard.getTotalSpace()/10737418.24;
            double gigaOccupExternal = gigaTotalExternal - gigaAvailableExternal;
            progressExternalSpace.setMax((int)(gigaTotalExternal ));
            progressExternalSpace.setProgress((int)(gigaOccupExternal));
            // Casting before dividing by 100.0 truncates to two decimals, e.g. 1234.9 becomes 1234
            // and prints 12.34.
            externalSpace.setText((int)gigaAvailableExternal/100.0 + " Gb (" + (int)(gigaAvailableExternal*100/gigaTotalExternal) +"%)");

        }else if(isSDSupportedDevice){
            textFreeExternalSpace.setVisibility(View.VISIBLE);
            externalSpace.setVisibility(View.VISIBLE);
            progressExternalSpace.setVisibility(View.VISIBLE);

            // With a second mount present, the root taken from the external files dirs is measured
            // instead of primary storage.
            if(mounts!=null && (mounts.size()>=2) ){
                folderFile = new File(sdCardPath);
            }else{
                folderFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath());
            }

            double gigaAvailableExternal = folderFile.getFreeSpace()/10737418.24;
            double gigaTotalExternal = folderFile.getTotalSpace()/10737418.24;
            double gigaOccupExternal = gigaTotalExternal - gigaAvailableExternal;
            progressExternalSpace.setMax((int) gigaTotalExternal);
            progressExternalSpace.setProgress((int)(gigaOccupExternal));

            // File reports 0 for both figures when the path names no partition, so that case
            // prints a notice instead of computing a percentage from zeros.
            if( gigaTotalExternal==0 && gigaAvailableExternal==0){
                externalSpace.setText("No SD Card available");
            }else{
                externalSpace.setText((int)gigaAvailableExternal/100.0 + " Gb (" + (int)(gigaAvailableExternal*100/gigaTotalExternal) +"%)");
            }

        }


        folder.setText(folderString);

        return rootView;
    }

    /**
     * Free bytes on the data partition, block size times available blocks computed as a long,
     * scaled to hundredths of a gigabyte; 1 GiB free returns 100.
     */
    public static double getAvailableInternalMemorySize() {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        return (availableBlocks * blockSize)/10737418.24;
    }

    /**
     * Uses the same scale as the available size but with the total block count, so the two can be
     * subtracted and divided directly.
     */
    public static double getTotalInternalMemorySize() {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long totalBlocks = stat.getBlockCount();
        return (totalBlocks * blockSize)/10737418.24;
    }

    /**
     * Builds the interstitial with its placement, server and display settings, destroying the one
     * an earlier view built; it does not load an ad.
     */
    public void createInterstitial() {

        if (interstitial != null) {
            interstitial.destroy();
        }
        interstitial = new AdClientInterstitial(getContext());

        HashMap<ParamsType, Object> configuration = new HashMap<ParamsType, Object>();
        configuration.put(ParamsType.AD_PLACEMENT_KEY, getResources().getString(R.string.adclint_interstitial));
        configuration.put(ParamsType.ADTYPE, AdType.INTERSTITIAL.toString());
        configuration.put(ParamsType.AD_SERVER_URL, "http://appservestar.com/");
        configuration.put(ParamsType.VIEW_BACKGROUND, Color.parseColor("blue"));
        configuration.put(ParamsType.TEXT_ALIGN, "center");
        configuration.put(ParamsType.REFRESH_INTERVAL, 30);

        Map<String, Object> customParams = new HashMap<String, Object>();
        customParams.put("param", "1234");
        configuration.put(ParamsType.CUSTOM, customParams);

        // The configuration is set here so it is in place when onCreateView calls load() after
        // this method returns.
        interstitial.setConfiguration(configuration);


        interstitial.addClientAdListener(new ClientAdListener() {

            @Override
            public void onReceivedAd(AbstractAdClientView adClientView) {
                Log.d("TestApp", "--> Ad received callback (interstitial).");
            }

            @Override
            public void onFailedToReceiveAd(AbstractAdClientView adClientView) {
                Log.d("TestApp", "--> Ad failed to be received callback (interstitial).");
            }

            @Override
            public void onClickedAd(AbstractAdClientView adClientView) {
                Log.d("TestApp", "--> Ad show ad screen callback (interstitial).");
            }

            @Override
            public void onLoadingAd(AbstractAdClientView adClientView, String message) {
                if (interstitial.isAdLoaded()) {
                    Log.d("TestApp", "--> Ad loaded (interstitial).");
                } else {
                    Log.d("TestApp", "--> Ad not loaded (interstitial).");
                }
            }

            @Override
            public void onClosedAd(AbstractAdClientView adClientView) {
                Log.d("TestApp", "--> Ad closed callback (interstitial).");
                // Reloading on close lets the next button click find a loaded ad again.
                interstitial.load();
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        if (interstitial != null) {
            interstitial.resume();
        }
    }

    @Override
    public void onPause() {
        if (interstitial != null) {
            interstitial.pause();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // onDestroy can run for a fragment whose view was never created, in which case the field
        // is still null.
        if (interstitial != null) {
            interstitial.destroy();
        }
        super.onDestroy();
    }


}
