/*
 * Adapts a generic AdLoadCallback to the Ad Manager interstitial callback type. It forwards both
 * the loaded ad and the load error unchanged to the wrapped callback, adding no state or logic of
 * its own.
 */
package unnamed

import com.google.android.gms.ads.AdLoadCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd
import com.google.android.gms.ads.admanager.AdManagerInterstitialAdLoadCallback

class InterstitialLoadCallback(
    @JvmField val callback: AdLoadCallback<in AdManagerInterstitialAd>
) : AdManagerInterstitialAdLoadCallback() {
    override fun onAdFailedToLoad(error: LoadAdError) {
        callback.onAdFailedToLoad(error)
    }

    override fun onAdLoaded(ad: AdManagerInterstitialAd) {
        callback.onAdLoaded(ad)
    }
}
