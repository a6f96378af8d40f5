/*
 * Base activity that starts the Mobile Ads SDK when any subclass is created and lets a subclass
 * load a banner into an AdView in its own layout.
 */
package com.bratalio.browserlite

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.InterstitialAd
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener

open class BaseActivity : AppCompatActivity() {
    private var mInterstitialAd: InterstitialAd? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs right after super.onCreate, usually before the subclass sets its content view, so
        // ad setup here cannot look up views.
        initAd()
    }

    private fun initAd() {
        val bannerAdView = AdView(this)
        bannerAdView.setAdSize(AdSize.BANNER)
        bannerAdView.setAdUnitId(getString(R.string.bannerId))
        MobileAds.initialize(this, OnInitializationCompleteListener { })
    }

    fun loadBannerAd(){
        // The subclass must first set a content view that contains R.id.adView, or loadAd is
        // called on a null view.
        val mAdView = findViewById<AdView>(R.id.adView)
        val adRequest = AdRequest.Builder().build()
        mAdView.loadAd(adRequest)
        // The listener is attached after the request is issued, and its failure callback does
        // nothing, so a failed banner just stays empty.
        mAdView.adListener = object: AdListener() {
            override fun onAdFailedToLoad(errorCode: Int) {
            }
        }
    }


}
