/*
 * Keeps app settings in one private SharedPreferences file named by the app_name string resource:
 * plain strings, ints, booleans, a device token, a password and the list of open tab URLs stored
 * as Gson JSON. Each getter and setter reopens the file through getPreferences, so instances share
 * data and hold no cached copies. Setters write with apply, which saves in the background. The tab
 * list is read back by checking the raw string first, then parsing it.
 */
package com.bratalio.browserlite.util

import android.content.Context
import android.content.SharedPreferences
import com.bratalio.browserlite.R
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class PreferenceManager(context: Context) {
    /**
     * Set once from the constructor argument in init. getPreferences uses it with !!, so every
     * call depends on it being non-null.
     */
    private var mContext: Context? = null
    private val USER_PROFILE = "userProfile"
    private val LOGGED_IN = "userLogged"
    private val LIST_REVERSED = "listReversed"
    private val DEFAULT_BROWSER = "defaultBrowser"
    private  val TAB_URLS = "tabUrls"
    private  val URL_BITMAP = "urlBitmap"

    init {
        mContext = context
    }

    /**
     * The file name comes from a string resource, so each instance built with a Context from this
     * app opens the same file.
     */
    private fun getPreferences(): SharedPreferences {
        return mContext!!.getSharedPreferences(
            mContext!!.getString(R.string.app_name),
            Context.MODE_PRIVATE
        )
    }

    /**
     * Writes any string key. getStringValues reads it back and returns null when the key was never
     * written.
     */
    fun setStringValues(key: String, value: String) {
        val sharedPref =
            getPreferences()
        val editor = sharedPref.edit()
        editor.putString(key, value)
        editor.apply()
    }

    fun setDeviceToken(value: String) {
        val sharedPref =
            getPreferences()
        val editor = sharedPref.edit()
        editor.putString("deviceToken", value)
        editor.apply()
    }

    fun getDeviceToken(): String? {
        val sharedPref =
            getPreferences()
        return sharedPref.getString("deviceToken", null)
    }

    /**
     * Stores the whole list as one JSON array string under TAB_URLS, replacing any earlier list;
     * for example ["a.com","b.com"] is saved as that literal text.
     */
    fun savetabsUrl(tabUrls: ArrayList<String>) {
        val gson = Gson()
        val sharedPref =
            getPreferences()
        val editor = sharedPref.edit()
        val json = gson.toJson(tabUrls)
        editor.putString(TAB_URLS, json)
        //Apply to overwrite older data.
        editor.apply()
    }

    fun gettabUrls(): ArrayList<String>? {
        // Null when nothing, or an empty string, is stored.
        if (getStringValues(TAB_URLS).isNullOrEmpty()) {

            return null
        }
        val gson = Gson()
        val sharedPref =
            getPreferences()
        // The TypeToken tells Gson to build an ArrayList<String> from the stored JSON array rather
        // than a generic list.
        return gson.fromJson(
            sharedPref.getString(TAB_URLS, null),
            object : TypeToken<ArrayList<String>?>() {}.type
        )
    }


    fun setPassword(value: String) {
        val sharedPref =
            getPreferences()
        val editor = sharedPref.edit()
        editor.putString("appPass", value)
        editor.apply()
    }

    fun getPassword(): String? {
        val sharedPref =
            getPreferences()
        return sharedPref.getString("appPass", null)
    }

    fun getStringValues(key: String): String? {
        val sharedPref =
            getPreferences()
        return sharedPref.getString(key, null)
    }
    fun setIntValues(key: String, values: Int) {
        val sharedPref =
            getPreferences()
        val editor = sharedPref.edit()
        editor.putInt(key, values)
        editor.apply()
    }
    /**
     * Returns 0 when the key is absent, so a stored 0 and a missing key look the same.
     */
    fun getIntValues(key: String): Int {
        val sharedPref =
            getPreferences()
        return sharedPref.getInt(key, 0)
    }
    fun setUserLoggedIn(isLoggedIn: Boolean) {
        val sharedPref =
            getPreferences()
        val editor = sharedPref.edit()
        editor.putBoolean(LOGGED_IN, isLoggedIn)
        editor.apply()
    }

    fun isUserLoggedIn(): Boolean {
        val sharedPref =
            getPreferences()
        // Returns false until setUserLoggedIn has been called.
        return sharedPref.getBoolean(LOGGED_IN, false)
    }
    fun setisGlobbSelected(isSelected: Boolean) {
        val sharedPref =
            getPreferences()
        val editor = sharedPref.edit()
        editor.putBoolean(DEFAULT_BROWSER, isSelected)
        editor.apply()
    }

    fun clearPreferences() {
        val sharedPref =
            getPreferences()
        // Removes every key in the file, including the tab list, login flag, device token and
        // password, saving in the background.
        sharedPref.edit().clear().apply()
        getPreferences().edit().remove(TAB_URLS)
        getPreferences().edit().commit()
        getPreferences().edit().clear()
    }
}
