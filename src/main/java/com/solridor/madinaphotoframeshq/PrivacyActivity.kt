/*
 * Shows a consent screen with a tappable privacy policy link, or skips it when consent was already
 * saved in the app's shared preferences. On first use the layout is shown, and the button stores
 * the "privacycheck" flag and opens MainActivity at once. On later launches a background task
 * waits three seconds and then opens MainActivity. Both paths go through openMainActivity, which
 * finishes this screen first. The task is kept in a field so onDestroy can cancel it.
 */
package com.solridor.madinaphotoframeshq

import android.content.Context
import android.content.Intent
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView
import com.solridor.madinaphotoframeshq.utils.HtmlUtils

class PrivacyActivity : CrossPromoActivity() {

    private var startButton: Button? = null
    private var privacyText: TextView? = null
    private var privacyLayout: RelativeLayout? = null
    /**
     * Set only on the already-accepted path; stays null on the consent path, so cancelling it in
     * onDestroy does nothing there.
     */
    private var delayTask: AsyncTask<Void, Void, String>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_privacy)


        privacyText = findViewById<TextView>(R.id.myprivacytext)

        // A preferences file named after the package holds the single "privacycheck" flag that
        // decides which branch onCreate takes.
        val prefs = getSharedPreferences(packageName, Context.MODE_PRIVATE)


        loadFrames()

        startButton = findViewById<Button>(R.id.getstart)
        privacyLayout = findViewById<RelativeLayout>(R.id.privacyLayout)


        // Hidden by default; only the not-yet-accepted branch below makes it visible, so a
        // returning user sees no consent button during the delay.
        privacyLayout?.visibility = View.GONE

        privacyText?.isClickable = true
        // Without LinkMovementMethod the anchor would render as styled text but taps on it would
        // not open the URL.
        privacyText?.movementMethod = LinkMovementMethod.getInstance()
        val privacyLink = "By continuing I agree to the <a href='" + resources.getString(R.string.privacy_url) + "'> Privacy Policy</a>"
        privacyText?.text = HtmlUtils.fromHtml(privacyLink)

        // The privacy policy was already accepted: skip straight to the main screen after a short delay
        if (prefs.getBoolean("privacycheck", false)) {

            // From Honeycomb on, the default executor is serial, so the thread pool lets other
            // AsyncTasks run while this one sleeps.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                delayTask = DelayTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
            } else {
                delayTask = DelayTask().execute()
            }

        } else {
            privacyLayout?.visibility = View.VISIBLE
        }

        startButton?.setOnClickListener {
            val editor = prefs.edit()
            editor.putBoolean("privacycheck", true)
            // commit writes synchronously, so the flag is stored before MainActivity starts and
            // the next launch takes the delay path.
            editor.commit()


            openMainActivity()
        }


    }

    override fun onDestroy() {
        // A screen that is gone (Back, or rotated into a new one) no longer opens MainActivity.
        delayTask?.cancel(true)
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {


        return super.onOptionsItemSelected(item)
    }

    private fun openMainActivity() {



            // Finishing before starting MainActivity removes this screen from the back stack, so
            // Back from MainActivity does not return here.
            finish()

            val mainIntent = Intent(this@PrivacyActivity, MainActivity::class.java)
            startActivity(mainIntent)



    }

    inner class DelayTask : AsyncTask<Void, Void, String>() {

        override fun doInBackground(vararg params: Void): String {
            try {
                // Runs off the main thread. An interrupt, as cancel(true) can cause, ends the
                // sleep early and only prints the stack trace.
                Thread.sleep(3000)
            } catch (e: InterruptedException) {
                e.printStackTrace()
            }

            return "hh"
        }

        override fun onPostExecute(result: String) {
            super.onPostExecute(result)
            // Runs on the main thread after the delay, but not if the task was cancelled.
            openMainActivity()
        }

    }

}
