/*
 * Gives the app a WebView browser whose finds turn into system downloads. The go button loads the
 * typed text as a guessed URL when a network is present. Link clicks whose extension maps to a
 * video MIME type, and any download the page starts, go through download, which names the file,
 * makes the folder and enqueues a DownloadManager request with that file as destination.
 */
package telmelix.hdvideodownloader.Fragment;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.MimeTypeMap;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.Toast;

import java.io.File;

import telmelix.hdvideodownloader.R;
import telmelix.hdvideodownloader.View.Glob;

/**
 * Browser: loads the typed address, and hands links to video files, and downloads the page
 * starts, to the system DownloadManager, saved into the download folder.
 */
public class BrowserFragment extends Fragment {
    private WebView webView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_browser, container, false);
        final EditText address = (EditText) rootView.findViewById(R.id.address);
        webView = (WebView) rootView.findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The type comes from the URL's extension only: a link ending in clip.mp4 gives
                // video/mp4 and is downloaded, returning true so the WebView stays on the page,
                // while page.html or a URL with no extension returns false and loads normally.
                String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(url));
                if (mimeType == null || !mimeType.startsWith("video/")) {
                    return false;
                }
                download(url, null, mimeType);
                return true;
            }
        });

        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
                // Here the Content-Disposition header can supply the name, as in attachment;
                // filename="talk.mp4".
                download(url, contentDisposition, mimeType);
            }
        });

        rootView.findViewById(R.id.go).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = address.getText().toString().trim();
                // Blank or whitespace-only input does nothing.
                if (url.isEmpty()) {
                    return;
                }
                if (!Glob.CheckNet(getActivity())) {
                    Toast.makeText(getActivity(), R.string.no_network, Toast.LENGTH_SHORT).show();
                    return;
                }
                webView.loadUrl(URLUtil.guessUrl(url));
            }
        });
        return rootView;
    }

    /**
     * Enqueues the file with its name as title, into the download folder (the same setting and
     * default as the video grid), which is made if missing.
     */
    private void download(String url, String contentDisposition, String mimeType) {
        // guessFileName takes the header's filename when there is one, else the last path segment
        // of the URL, e.g. clip.mp4.
        String fileName = URLUtil.guessFileName(url, contentDisposition, mimeType);
        File folder = new File(PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("downloadFolder",
                Environment.getExternalStorageDirectory().getAbsolutePath() + "/VideoDownloader"));
        // mkdirs makes any missing parents too and does nothing if the folder already exists.
        folder.mkdirs();

        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setTitle(fileName);
        // An explicit file URI puts the download in the chosen folder rather than the
        // DownloadManager's default location.
        request.setDestinationUri(Uri.fromFile(new File(folder, fileName)));
        ((DownloadManager) getActivity().getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
        Toast.makeText(getActivity(), getString(R.string.downloading, fileName), Toast.LENGTH_SHORT).show();
    }
}
