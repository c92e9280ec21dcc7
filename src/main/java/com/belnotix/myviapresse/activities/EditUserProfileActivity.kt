/*
 * Lets the user edit first name, last name and email, sends them with AppSession.updateProfile,
 * and handles the outcome through RxBus events instead of directly in the request callback. The
 * click handler validates the names, swaps the form for a progress bar and publishes an
 * UpdateUserProfileResponse from the callback. The subscriptions made in onResume handle that
 * event on the UI thread: they update Session and close the screen, or they restore the form.
 * UpdateUserAvatar events refresh the round avatar image and the stored avatar. Both subscriptions
 * exist only between onResume and onPause.
 */
package com.belnotix.myviapresse.activities

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Toast

import com.google.firebase.analytics.FirebaseAnalytics
import com.belnotix.myviapresse.R
import com.belnotix.myviapresse.models.UpdateUserAvatar
import com.belnotix.myviapresse.models.UpdateUserProfileResponse
import com.belnotix.myviapresse.models.User
import com.belnotix.myviapresse.utils.KeyboardUtils
import com.belnotix.wobookreader.utils.RxBus
import com.belnotix.myviapresse.utils.base.BaseActivity
import com.belnotix.myviapresse.utils.extensions.loadImgCircle
import com.belnotix.myviapresse.utils.prefs.Session

import app.api.AppSession
import app.api.DownloadError
import app.api.ResultCallback

import io.reactivex.disposables.Disposable

import kotlinx.android.synthetic.main.activity_edit_user_profile.*

class EditUserProfileActivity : BaseActivity() {

    private lateinit var firebaseAnalytics: FirebaseAnalytics
    // Holds the subscription to profile-update events, not the network request; it is set in
    // onResume and disposed in onPause.
    private var updateProfileRequestDisposable: Disposable? = null
    private var updateAvatarRequestDisposable: Disposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_edit_user_profile)
        setUpStatusBar(findViewById(R.id.base_layout), true, R.color.transparent)

        firebaseAnalytics = FirebaseAnalytics.getInstance(this)
        firebaseAnalytics.setCurrentScreen(this, "Edit Profile", null)

        // Only the trimmed first and last names are checked, in that order. A blank name shows a
        // toast and sends no request. The email is never checked.
        validate.setOnClickListener {
            when {
                user_first_name_edit_text.text.toString().trim().isEmpty() ->
                    Toast.makeText(
                            this,
                            getString(R.string.first_name_empty),
                            Toast.LENGTH_LONG
                    ).show()
                user_last_name_edit_text.text.toString().trim().isEmpty() ->
                    Toast.makeText(
                            this,
                            getString(R.string.last_name_empty),
                            Toast.LENGTH_LONG
                    ).show()
                else -> {
                    KeyboardUtils.hideSoftKeyboard(this)
                    // Hiding the form keeps the user from tapping validate again while the request
                    // runs. The failure branch in onResume shows the form again.
                    profile_form.visibility = View.GONE
                    progress_bar.visibility = View.VISIBLE
                    // Values are trimmed once and used both as the request body and to build the
                    // User in the success event, so "  Ann " is sent and stored as "Ann".
                    val params = mapOf(
                        "first_name" to user_first_name_edit_text.text.toString().trim(),
                        "email" to email_edit_text.text.toString().trim(),
                        "last_name" to user_last_name_edit_text.text.toString().trim()
                    )

                    for ((key, value) in params) {
                        println("$key = $value")
                    }

                    AppSession.companion.updateProfile(params, object: ResultCallback<Void, DownloadError> {
                        // The subscriber registered in onResume shows the message, updates the
                        // session's user and closes the screen.
                        override fun succeed(v: Void?) {
                            println("acocunt good")
                            // The User carries only email, first name and last name. Its other
                            // fields are null.
                            RxBus.publish(UpdateUserProfileResponse(true, User(null, params["email"], null, params["first_name"], params["last_name"], null)))
                        }

                        override fun failed(error: DownloadError?) {
                            println("failed")
                            println(error?.description)
                            // On failure, the server's description is shown if there is one. A
                            // failed event is also published so the onResume subscriber can
                            // restore the form.
                            error?.description?.let { showError(it) }
                            RxBus.publish(UpdateUserProfileResponse(false, null))
                        }
                    })
                }
            }
        }

        // Only onTextChanged does anything. On the first change in either name field, it removes
        // the watcher from both fields, so later edits don't reach it.
        val watcher: TextWatcher = object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                user_first_name_edit_text.removeTextChangedListener(this)
                user_last_name_edit_text.removeTextChangedListener(this)
            }
        }

        user_last_name_edit_text.addTextChangedListener(watcher)
        user_first_name_edit_text.addTextChangedListener(watcher)

        back_arrow.setOnClickListener {
        KeyboardUtils.hideSoftKeyboard(this)
            finish()
        }

    }

    // Disposing here and subscribing again in onResume keeps at most one live subscriber for each
    // event type.
    override fun onPause() {
        super.onPause()
        updateProfileRequestDisposable?.dispose()
        updateAvatarRequestDisposable?.dispose()
    }

    override fun onResume() {
        super.onResume()
        // Handling is posted with runOnUiThread because it touches views and shows toasts.
        updateProfileRequestDisposable = RxBus
            .listen(UpdateUserProfileResponse::class.java)
            .subscribe({ update ->
                runOnUiThread {
                    if (update.success) {
                        Toast.makeText(
                            this@EditUserProfileActivity,
                            getString(R.string.user_profile_updated_message),
                            Toast.LENGTH_LONG
                        ).show()
                        // Only the names are written to Session, not the email. The non-null
                        // assertions rely on both names being in params, which the click handler
                        // guarantees.
                        update.user?.let {
                            Session.updateUser(
                                firstName = it.first_name!!,
                                lastName = it.last_name!!
                            )
                        }
                        // The screen closes only on success. On failure the user stays on the form
                        // and can retry.
                        finish()
                    } else {
                        Toast.makeText(
                            this@EditUserProfileActivity,
                            getString(R.string.profile_update_failed_message),
                            Toast.LENGTH_LONG
                        ).show()
                        profile_form.visibility = View.VISIBLE
                        progress_bar.visibility = View.GONE
                    }
                }
            })

        // Nothing in this screen publishes avatar events; it only reacts to them.
        updateAvatarRequestDisposable = RxBus
            .listen(UpdateUserAvatar::class.java)
            .subscribe({ update ->
                runOnUiThread {
                    if (update.success) {
                        user_avatar?.let {
                            it.loadImgCircle(update.newAvatar, R.drawable.ic_user_placeholder)
                        }
                        // Session is updated only when newAvatar is non-null, but the image load
                        // is called either way.
                        update.newAvatar?.let { Session.updateAvatar(it) }
                    } else {
                        showError(getString(R.string.profile_update_failed_message))
                    }
                }
            })
    }
}
