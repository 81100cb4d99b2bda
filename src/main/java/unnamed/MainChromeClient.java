package unnamed;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.zentanix.appsite.MainActivity;

public final class MainChromeClient extends WebChromeClient {
    private final MainActivity activity;

    public MainChromeClient(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        MainActivity.getProgressBar(activity).setProgress(newProgress);
    }
}
