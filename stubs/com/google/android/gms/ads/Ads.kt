// Stand-in for Google's mobile ads SDK, which no registry these machines reach serves: just the
// members BaseActivity and BaseFragment call. It loads no ad and calls no network.
package com.google.android.gms.ads

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener

class AdSize private constructor() {
    companion object {
        val BANNER = AdSize()
    }
}

class AdRequest private constructor() {
    class Builder {
        fun build() = AdRequest()
    }
}

open class AdListener {
    open fun onAdLoaded() {}
    open fun onAdFailedToLoad(errorCode: Int) {}
}

/** An empty banner: with no ad it takes no room. */
class AdView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    var adListener: AdListener? = null

    fun setAdSize(size: AdSize) {}

    fun setAdUnitId(id: String) {}

    /**
     * Nothing loads, and adListener is never called, unlike the SDK, which reports onAdLoaded or
     * onAdFailedToLoad.
     */
    fun loadAd(request: AdRequest) {}
}

/** An interstitial that never loads, so isLoaded stays false and show is never reached. */
class InterstitialAd(context: Context?) {
    var adUnitId: String? = null
    var adListener: AdListener? = null
    /**
     * Always false here, while the SDK's interstitial turns true once an ad has loaded.
     */
    val isLoaded = false

    fun loadAd(request: AdRequest) {}

    fun show() {}
}

object MobileAds {
    /**
     * The listener is never called here, unlike the SDK, which calls it once initialization
     * finishes.
     */
    fun initialize(context: Context, listener: OnInitializationCompleteListener) {}
}
