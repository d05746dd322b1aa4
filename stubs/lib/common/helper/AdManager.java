/*
 * Stand-in for the ad service, which can't be had here: it shows no ad. An interstitial reports
 * completion at once, so the tap that asked for it goes on.
 */
package lib.common.helper;

import android.app.Activity;
import android.content.Context;

public class AdManager {
    public static String adType = "";
    private static AdManager instance;

    public static AdManager getInstance(Context context) {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    public void showAd(Activity activity, String type, String placement) {
    }

    public void showInterstitialAd(Activity activity, AdListener listener, String network) {
        listener.onComplete();
    }

    public interface AdListener {
        void onComplete();
    }
}
