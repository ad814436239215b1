/*
 * Wraps a generic ad load callback so it can be passed where a rewarded interstitial load callback
 * is required, forwarding both the load failure and the loaded ad to it unchanged.
 */
package unnamed

import com.google.android.gms.ads.AdLoadCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback

class AdLoadCallbackAdapter(val callback: AdLoadCallback<RewardedInterstitialAd>) : RewardedInterstitialAdLoadCallback() {
    override fun onAdFailedToLoad(error: LoadAdError) {
        this.callback.onAdFailedToLoad(error)
    }

    override fun onAdLoaded(ad: RewardedInterstitialAd) {
        this.callback.onAdLoaded(ad)
    }
}
