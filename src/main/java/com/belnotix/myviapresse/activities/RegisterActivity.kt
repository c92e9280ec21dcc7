/*
 * Runs the sign-up screen: the sign-up button checks the form in a fixed order (all fields filled,
 * email format, matching passwords, password strength) and shows a toast for the first check that
 * fails. When all checks pass, the button's width is animated down to its height, the progress
 * indicator replaces its label, and the trimmed fields are sent through AppSession.register. A
 * failure reverses the animation and restores the label. A success stores the user in Session,
 * logs a login event and publishes a LoginResponse on RxBus. The animator and its listener are
 * fields because the registration callback has to reach the same instances that the click created.
 */
package com.belnotix.myviapresse.activities

import android.animation.Animator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.util.Patterns
import android.view.View
import android.widget.Toast

import androidx.core.content.ContextCompat

import com.google.firebase.analytics.FirebaseAnalytics
import com.belnotix.myviapresse.R
import com.belnotix.myviapresse.models.LoginResponse
import com.belnotix.myviapresse.utils.KeyboardUtils
import com.belnotix.wobookreader.utils.RxBus
import com.belnotix.myviapresse.utils.base.BaseActivity
import com.belnotix.myviapresse.utils.extensions.setTintColor
import com.belnotix.myviapresse.utils.prefs.Session

import app.api.AppSession.companion as AppSession
import app.api.DownloadError
import app.api.ResultCallback
import app.api.UserAccount

import kotlinx.android.synthetic.main.activity_subscribe.*

class RegisterActivity : BaseActivity() {

    // Assigned in onCreate before any click listener is set, so every use inside the listeners
    // finds it initialized.
    private lateinit var firebaseAnalytics: FirebaseAnalytics
    // Replaced on each valid submit; the failure callback reverses whichever animator was created
    // last.
    private var valueAnimator: ValueAnimator?=null
    // Built once in onCreate and attached to every new animator, so it must exist before the first
    // click.
    private var animatorListener: Animator.AnimatorListener?=null


    // A field counts as filled only if something other than whitespace remains after trimming; any
    // blank field makes the result false.
    private fun formIsComplete(): Boolean {
        val username = email_edit_text.text.toString()
        val userFirstName = user_first_name_edit_text.text.toString()
        val userLastName = user_last_name_edit_text.text.toString()
        val passwordConfirm = password_confirm_edit_text.text.toString()
        val password = password_edit_text.text.toString()
       return username.trim().isNotEmpty() && userFirstName.trim().isNotEmpty() && userLastName.trim().isNotEmpty() && passwordConfirm.trim().isNotEmpty() && password.trim().isNotEmpty()
    }

    // Trims before matching, so spaces around an otherwise valid address do not make it fail.
    private fun isValidEmail(): Boolean {
        val username = email_edit_text.text.toString()
        return Patterns.EMAIL_ADDRESS.matcher(username.trim()).matches()
    }

    // Lowercasing changes the string only if it holds an uppercase letter, so "abcdefgH" passes
    // while "abcdefgh" fails, as does any trimmed password shorter than 8 characters.
    private fun isValidPassword(): Boolean {
        val password = password_edit_text.text.toString().trim()
        return password.length >= 8 && password != password.toLowerCase()
    }


    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_subscribe)

        setUpStatusBar(base_layout, false, R.color.transparent)
        setTintColor(progress, ContextCompat.getColor(this, R.color.white), true)

        // Only the end event is handled: once the width shrink finishes, the progress shows and
        // the label is cleared so it does not crowd the narrowed button.
        animatorListener = object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator?) {

            }

            override fun onAnimationEnd(animation: Animator?) {
                progress.visibility = View.VISIBLE
                sign_up_button.text = ""
            }

            override fun onAnimationCancel(animation: Animator?) {

            }

            override fun onAnimationStart(animation: Animator?) {

            }
        }

        // Reports this activity to analytics under the screen name "Sign Up".
        firebaseAnalytics = FirebaseAnalytics.getInstance(this)
        firebaseAnalytics.setCurrentScreen(this, "Sign Up", null)



        sign_up_button.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {

                KeyboardUtils.hideSoftKeyboard(this@RegisterActivity)

                // The checks nest so that only the first failing rule is reported, and no request
                // or animation starts unless all of them pass.
                if (formIsComplete()) {
                    if (isValidEmail()) {

                        val password = password_edit_text.text.toString()
                        val passwordConfirm = password_confirm_edit_text.text.toString()


                        // Compares the raw text, unlike the other checks, so trailing spaces must
                        // match in both fields.
                        if (password == passwordConfirm) {

                            if (isValidPassword()) {
                                // Width comes first and height second; for example, a 600 by 120
                                // button animates its width from 600 to 120 pixels.
                                val pos = intArrayOf(sign_up_button.width, sign_up_button.height)

                                // Shrink the button's width down to its height before showing the progress
                                valueAnimator = ValueAnimator.ofInt(pos[0], pos[1])
                                valueAnimator?.addUpdateListener {
                                    // Each frame writes the current integer into the layout width,
                                    // and the params are assigned back so the button lays out
                                    // again.
                                    val value = valueAnimator?.animatedValue as Int
                                    val layoutParams = sign_up_button.layoutParams
                                    layoutParams.width = value
                                    sign_up_button.layoutParams = layoutParams
                                }

                                valueAnimator?.duration = 300
                                valueAnimator?.start()
                                // Attached right after start, so its end callback fires when the
                                // 300 ms run completes.
                                valueAnimator?.addListener(animatorListener)

                                val userFirstName = user_first_name_edit_text.text.toString()
                                val userLastName = user_last_name_edit_text.text.toString()
                                val email = email_edit_text.text.toString()
                                val password = password_edit_text.text.toString()

                                // Every value is trimmed, including the password, before it goes
                                // into the register call.
                                val params = mapOf(
                                    "first_name" to userFirstName.trim(), "last_name" to userLastName.trim(),
                                    "email" to email.trim(), "password" to password.trim())

                                // The session is activated with the application context right
                                // before each register call.
                                AppSession.activate("YOUR_CLIENT_NAME","YOUR_API_KEY","YOUR_APP_ID", this@RegisterActivity.applicationContext)
                                AppSession.register(params, object: ResultCallback<UserAccount, DownloadError> {
                                    override fun failed(error: DownloadError?) {
                                        println("failed")
                                        // An error message is shown only when a description is
                                        // present; a null error still resets the button below.
                                        error?.description?.let { showError(it) }
                                        // The button grows back with its label, as the listener is
                                        // removed first: reversing also ends the animation.
                                        runOnUiThread {
                                            valueAnimator?.removeListener(animatorListener)
                                            valueAnimator?.reverse()
                                            progress.visibility = View.GONE
                                            sign_up_button.text = getString(R.string.sign_up)
                                        }
                                    }
                                    override fun succeed(user: UserAccount?) {
                                        println("succeed")
                                        println(user)
                                        // Parameters for the login analytics event, marking the
                                        // sign-up as done by email.
                                        val bundle = Bundle()
                                        bundle.putString("origin", "email")
                                        bundle.putString("user_email", user?.email)
                                        // With first name "alex" and last name "lee" this gives
                                        // "Alex LEE"; a null user yields "null null" because
                                        // string templates print null.
                                        val fullname = "${user?.firstName?.capitalize()} ${user?.lastName?.toUpperCase()}"
                                        bundle.putString("user_fullname", fullname)
                                        println("signin")
                                        println(this)
                                        // Session receives the same possibly null user that goes
                                        // into the event and the LoginResponse.
                                        Session.setUser(user)
                                        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.LOGIN, bundle)
                                        RxBus.publish(LoginResponse(user, true))
                                    }
                                })

                            } else {
                                // Reached when the form and email pass and the passwords match,
                                // but the length or uppercase rule fails.
                                Toast.makeText(this@RegisterActivity, getString(R.string.pass_not_good), Toast.LENGTH_LONG)
                                        .show()
                            }

                        } else {
                            // Shown when the two password fields differ in any character, spaces
                            // included.
                            Toast.makeText(this@RegisterActivity, getString(R.string.pass_not_matching), Toast.LENGTH_LONG)
                                    .show()
                        }
                    } else {
                        Toast.makeText(this@RegisterActivity, getString(R.string.email_not_valid), Toast.LENGTH_LONG)
                                .show()
                    }
                } else {
                    // Shown when any field is blank, before the email and password checks run.
                    Toast.makeText(this@RegisterActivity, getString(R.string.informations_missing), Toast.LENGTH_LONG)
                            .show()
                }

            }

        })

        terms.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Opens the terms screen without finishing this one, so the form keeps its input.
                val intent = Intent(this@RegisterActivity, TermsAndConditionsActivity::class.java)
                startActivity(intent)

            }

        })

        back_arrow.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {

                // Closes the screen without submitting anything.
                finish()
            }

        })


    }
}
