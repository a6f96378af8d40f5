/*
 * Takes a typed search and returns it to the activity that started this screen as an activity
 * result, then closes.
 */
package com.bratalio.browserlite.search

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.EditText
import com.bratalio.browserlite.BaseActivity
import com.bratalio.browserlite.R

/**
 * The search screen: submitting the field returns RESULT_OK with the typed text as "keyword".
 */
class SearchActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.searchactivity)
        val keyword = findViewById<EditText>(R.id.keyword)
        // Any editor action submits, whatever its action id, even with an empty field; returning
        // true consumes the event.
        keyword.setOnEditorActionListener { _, _, _ ->
            setResult(Activity.RESULT_OK, Intent().putExtra("keyword", keyword.text.toString()))
            finish()
            true
        }
    }
}
