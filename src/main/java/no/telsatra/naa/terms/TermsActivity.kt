/*
 * Screen that fetches the terms on creation and renders each paragraph as a TextView with
 * clickable links. The request runs on the IO scheduler and reports on the main thread. It then
 * either hides the spinner and fills the paragraph container, or shows the error message. The one
 * subscription is held in disposable and disposed before a new fetch and in onDestroy, so
 * callbacks do not touch a destroyed activity. Link taps arrive in onSpannableClicked and open the
 * URL.
 */
package no.telsatra.naa.terms

import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar

import io.reactivex.disposables.Disposable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import no.telsatra.naa.R
import no.telsatra.naa.analytics.UsageTracking
import no.telsatra.naa.data.Terms
import no.telsatra.naa.util.spannable.ClickableLinkHelper
import no.telsatra.naa.util.spannable.SpannableClickListener
import no.telsatra.naa.view.burgermenu.LauncherUtil

class TermsActivity : AppCompatActivity(), SpannableClickListener {
  private val TAG = "TERMS"

  //Reference kept so the subscription can be disposed in onDestroy, in order to avoid memory leak.
  private var disposable : Disposable? = null

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_terms)
    setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
    supportActionBar?.apply {
      title = getString(R.string.terms_toolbar_title)
    }
    fetchTerms()
  }

  override fun onStart() {
    super.onStart()
    UsageTracking.logContentView(UsageTracking.termsScreen)
  }

  private fun fetchTerms() {
    // Dropping any earlier request means only the newest result updates the views.
    disposeDisposable()
    findViewById<ProgressBar>(R.id.loading_indicator).visibility = View.VISIBLE
    disposable = RemoteTermsDataSource().terms
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe({ terms -> onSuccess(terms) }, { error -> onError(error as Exception) })
  }

  private fun onSuccess(terms: Terms?) {
    findViewById<ProgressBar>(R.id.loading_indicator).visibility = View.GONE
    // A null result still hides the spinner and sets a null toolbar title, but adds no paragraphs.
    findViewById<Toolbar>(R.id.toolbar).title = terms?.heading
    terms?.let {
      createAndDisplay(it)
    }
  }

  private fun createAndDisplay(terms: Terms) {
    // Clearing first keeps a repeated display from stacking duplicate paragraphs.
    findViewById<LinearLayout>(R.id.terms_paragraph_container).removeAllViews()
    terms.paragraphs.forEach {
      val view = View.inflate(this, R.layout.paragraph_view, null) as TextView
      view.text = ClickableLinkHelper(this).createClickableLink(it.text)
      // LinkMovementMethod is what makes the clickable spans react to taps.
      view.movementMethod = LinkMovementMethod.getInstance()
      findViewById<LinearLayout>(R.id.terms_paragraph_container).addView(view)
    }
  }

  private fun onError(error: Exception) {
    findViewById<ProgressBar>(R.id.loading_indicator).visibility = View.GONE
    findViewById<TextView>(R.id.terms_error_message).visibility = View.VISIBLE
    Log.w(TAG, "ERROR FETCHING TERMS!")
    error.printStackTrace()
  }

  override fun onSpannableClicked(url: String) {
    LauncherUtil.launchViewURL(this, url)
  }

  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    // Any selected menu item closes the screen, not just a back or home item.
    finish()
    return true
  }

  override fun onDestroy() {
    super.onDestroy()
    disposeDisposable()
  }

  private fun disposeDisposable() {
    disposable?.takeIf { !it.isDisposed }?.dispose()
  }
}
