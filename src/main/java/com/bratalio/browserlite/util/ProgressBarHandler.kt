/*
 * Puts a full-screen RelativeLayout with a centered, tinted, indeterminate ProgressBar on top of
 * an Activity's root view. It starts hidden; showProgress and hideProgress toggle it. While shown,
 * the clickable layer takes taps meant for the views beneath it.
 */
package com.bratalio.browserlite.util

import android.app.Activity
import android.content.Context
import android.graphics.PorterDuff
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import com.bratalio.browserlite.R

class ProgressBarHandler() {
    var mProgressBar: ProgressBar? = null
    /**
     * Set only by the Context constructor; showProgress and hideProgress both need it.
     */
    lateinit var rl: RelativeLayout

    constructor(context: Context) : this() {
        // The Context must be an Activity, or this cast throws.
        val view = (context as Activity).findViewById<View>(android.R.id.content)
        val layout: ViewGroup = view.rootView as ViewGroup
        mProgressBar = ProgressBar(context, null)
        mProgressBar?.isIndeterminate = true
        mProgressBar?.indeterminateDrawable?.setColorFilter(
            ContextCompat.getColor(
                context, R.color.colorPrimary
            ), PorterDuff.Mode.MULTIPLY
        )
        val params = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.MATCH_PARENT
        )
        rl = RelativeLayout(context)
        rl.setGravity(Gravity.CENTER)
        rl.addView(mProgressBar)
        layout.addView(rl, params)
        // Hidden right away, so the layer is attached but unseen until showProgress.
        hideProgress()
    }

    fun showProgress() {
        mProgressBar?.visibility = View.VISIBLE
        rl.setClickable(true)
    }

    fun hideProgress() {
        // INVISIBLE keeps the layer in the layout; only its clickability changes.
        mProgressBar?.visibility = View.INVISIBLE
        rl.setClickable(false)
    }
}
