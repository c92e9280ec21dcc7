/*
 * Lets a user request a password reset mail for an address typed on this screen. A click on the
 * validate button checks the address format, hides the keyboard and shrinks the button into a
 * progress indicator while the address is sent through ServiceGenerator.forgottenPassword. The
 * animator and its end listener are kept in fields so the failure callback can undo the shrink.
 * Success shows a confirmation and closes the screen.
 */
package com.belnotix.myviapresse.activities

import android.animation.Animator
import android.animation.ValueAnimator
import android.os.Bundle
import android.util.Patterns
import android.view.View
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.google.firebase.analytics.FirebaseAnalytics
import com.belnotix.myviapresse.R
import com.belnotix.myviapresse.network.ServiceGenerator
import com.belnotix.myviapresse.utils.KeyboardUtils
import com.belnotix.myviapresse.utils.base.BaseActivity
import com.belnotix.myviapresse.utils.extensions.setTintColor
import kotlinx.android.synthetic.main.forgotten_password.*

class ForgottenPasswordActivity : BaseActivity() {

    // Created anew on each valid click and kept so the failure callback can reverse that same
    // animation.
    private var valueAnimator: ValueAnimator? = null

    // Kept as a field so failed() can detach this exact instance before reversing.
    private var animatorListener: Animator.AnimatorListener? = null

    private lateinit var firebaseAnalytics: FirebaseAnalytics

    companion object {
        /**
         * Length in milliseconds of the button collapse and of its reversal.
         */
        private const val ANIMATION_DURATION = 300L
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.forgotten_password)


        //Get Firebase instance
        firebaseAnalytics = FirebaseAnalytics.getInstance(this)
        firebaseAnalytics.setCurrentScreen(this,"Forgotten Password", null)

        //Set status bar translucent
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        setUpStatusBar(base_layout, true, R.color.transparent)
        // The fullscreen layout flags let content extend under the status bar, so top padding
        // equal to its height keeps the views below it.
        base_layout.setPadding(0, getStatusBarHeight(), 0, 0)

        //Set progressBar color
        setTintColor(button_progress, ContextCompat.getColor(this, R.color.white), true)

        animatorListener = object : Animator.AnimatorListener{
            override fun onAnimationRepeat(animation: Animator?) {}

            override fun onAnimationCancel(animation: Animator?) {}

            override fun onAnimationStart(animation: Animator?) {}

            // Runs only once the collapse finishes, so the spinner appears inside the already
            // narrowed button.
            override fun onAnimationEnd(animation: Animator?) {
                button_progress.visibility = View.VISIBLE
                forgotten_password_validate_button.text = ""
            }
        }

        //Validate button click listener
        forgotten_password_validate_button.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {

                // The untrimmed field text is matched here, so an address with surrounding spaces
                // is rejected, although the request itself sends the trimmed text.
                if (Patterns.EMAIL_ADDRESS.matcher(user_mail_edit_text.text).matches()) {

                    //Hide the keyboard
                    KeyboardUtils.hideSoftKeyboard(this@ForgottenPasswordActivity)

                    //Launch animation
                    valueAnimator = ValueAnimator.ofInt(forgotten_password_validate_button.width, forgotten_password_validate_button.height)
                    // Animates the width from its current value down to the button's height; a 600
                    // by 120 px button ends 120 px wide. Reassigning layoutParams is what applies
                    // each new width.
                    valueAnimator?.addUpdateListener {
                        val value = valueAnimator?.animatedValue as Int
                        val layoutParams = forgotten_password_validate_button.layoutParams
                        layoutParams.width = value
                        forgotten_password_validate_button.layoutParams = layoutParams
                    }
                    valueAnimator?.duration = ANIMATION_DURATION
                    valueAnimator?.addListener(animatorListener)
                    valueAnimator?.start()


                    //Forgotten password with textField text
                    ServiceGenerator.forgottenPassword(user_mail_edit_text.text.toString().trim(), object : ServiceGenerator.Companion.RetrofitCallBack<Void> {
                        override fun succeed(result: Void?) {
                            // runOnUiThread keeps the toast and finish() on the main thread,
                            // whichever thread delivers the callback.
                            runOnUiThread {
                                Toast.makeText(this@ForgottenPasswordActivity, R.string.forgotten_password_mail_sent_message, Toast.LENGTH_SHORT).show()
                                finish()
                            }
                        }

                        override fun failed() {
                            runOnUiThread {
                                button_progress.visibility = View.INVISIBLE
                                forgotten_password_validate_button.text = getString(R.string.validate_button_label)
                                // The listener must be removed first, because reverse() also ends
                                // with onAnimationEnd, which would show the spinner and clear the
                                // label again.
                                valueAnimator?.removeListener(animatorListener)
                                valueAnimator?.reverse()

                                Toast.makeText(this@ForgottenPasswordActivity,
                                        getString(R.string.error_occured), Toast.LENGTH_LONG).show()
                            }
                        }
                    })
                } else {
                    // Nothing is animated or sent for an invalid address.
                    Toast.makeText(this@ForgottenPasswordActivity, R.string.email_not_valid, Toast.LENGTH_SHORT).show()
                }
            }
        })

        // Closes the screen without touching any request in flight.
        back_arrow.setOnClickListener(object: View.OnClickListener {
            override fun onClick(view: View?) {
                finish()
            }
        })

    }
}
