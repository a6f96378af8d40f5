/*
 * Base fragment that prepares one interstitial ad in onCreate and shows it when a requested load
 * finishes. A subclass calls loadIntersitialAd, and the listener it sets calls showIntersitialAd
 * on success or logs the error code on failure.
 */
package com.bratalio.browserlite

import android.os.Bundle
import android.util.Log
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd

open class BaseFragment : Fragment() {
    private lateinit var mInterstitialAd: InterstitialAd

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initIntestitialAd()
    }

    private fun initIntestitialAd() {
        // Uses the host activity as context, so the fragment must be attached by onCreate. Because
        // the field is lateinit, calling load or show before onCreate throws.
        mInterstitialAd = InterstitialAd(activity)
        mInterstitialAd.adUnitId = getString(R.string.fullScreenId)
    }

    fun loadIntersitialAd(){
        val adRequest = AdRequest.Builder().build()
        mInterstitialAd.loadAd(adRequest)
        mInterstitialAd.adListener = object : AdListener() {
            override fun onAdLoaded() {
                showIntersitialAd()
            }

            override fun onAdFailedToLoad(errorCode: Int) {
                Log.e(">>>>",errorCode.toString())
            }
        }
    }

     fun showIntersitialAd() {
        // A direct call before a load completes finds isLoaded false and only shows a toast.
        if (mInterstitialAd.isLoaded) {
            mInterstitialAd.show()
        } else {
            Toast.makeText(activity, "The interstitial wasn't loaded yet.", Toast.LENGTH_SHORT).show()
        }
    }

}
