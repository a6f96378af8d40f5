// Stand-in for the mobile ads SDK's initialization callback (see stubs/com/google/android/gms/ads/Ads.kt).
package com.google.android.gms.ads.initialization

fun interface OnInitializationCompleteListener {
    /**
     * The SDK's callback receives an InitializationStatus, and this stub passes none.
     */
    fun onInitializationComplete()
}
