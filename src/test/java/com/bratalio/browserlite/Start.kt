/*
 * Runs as one Robolectric test. It finds the launcher activity's class by reflection, drives it
 * through setup and runs the main looper, then walks the view tree depth-first from the window's
 * decor view.
 */
package com.bratalio.browserlite

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

/**
 * The app's start, with Robolectric as its host: launches the activity that the manifest's
 * launcher intent names and prints the views that came up.
 */
@RunWith(RobolectricTestRunner::class)
class Start {
    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        // The !! fails the test if the manifest names no launcher activity.
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val activityClass = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
        val activity = Robolectric.buildActivity(activityClass, intent).setup().get()
        ShadowLooper.idleMainLooper()
        println("${activity.javaClass.name} came up:")
        show(activity.window.decorView, "  ")
    }

    private fun show(view: View, indent: String) {
        // Views that are not visible are skipped together with their children.
        if (view.visibility != View.VISIBLE) return
        // Resource ids carry a package byte above 0xFFFFFF, while View.generateViewId values and
        // NO_ID (-1) do not, so only resource ids get a name.
        val name = if (view.id > 0xFFFFFF) view.resources.getResourceEntryName(view.id) else ""
        println("$indent${view.javaClass.simpleName} $name ${(view as? TextView)?.text ?: ""}")
        if (view is ViewGroup) for (i in 0 until view.childCount) show(view.getChildAt(i), "$indent  ")
    }
}
