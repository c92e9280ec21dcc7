/*
 * A sign-in screen that checks the typed email and password, shrinks the sign-in button into a
 * spinner and calls AppSession.login. The login callback never touches views; it publishes a
 * LoginResponse on RxBus. While resumed, the fragment listens for that event on the UI thread. On
 * success it records the user, then either finishes the host activity or notifies the host,
 * depending on the argument given to newInstance. On failure it restores the button. The
 * subscription is opened in onResume and disposed in onPause, so responses are only acted on while
 * the fragment is resumed.
 */
package com.belnotix.myviapresse.fragments

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.crashlytics.android.Crashlytics
import com.crashlytics.android.answers.Answers
import com.crashlytics.android.answers.LoginEvent
import com.google.firebase.analytics.FirebaseAnalytics
import com.belnotix.myviapresse.R
import com.belnotix.myviapresse.activities.ForgottenPasswordActivity
import com.belnotix.myviapresse.activities.RegisterActivity
import com.belnotix.myviapresse.models.LoginResponse
import com.belnotix.myviapresse.utils.CurvedSidesButton
import com.belnotix.myviapresse.utils.KeyboardUtils
import com.belnotix.wobookreader.utils.RxBus
import com.belnotix.myviapresse.utils.extensions.setTintColor
import com.belnotix.myviapresse.utils.prefs.Session
import app.api.AppSession.companion as AppSession
import app.api.DownloadError
import app.api.ResultCallback
import app.api.UserAccount
import io.reactivex.disposables.Disposable

/**
 * Sign-in fragment; create it through newInstance so the is_activity argument is present when
 * onCreateView reads it.
 */
class LoginFragment : Fragment() {

    /**
     * Implemented by the host context; its postLoginAction is called after a successful login when
     * the fragment was not created in activity mode.
     */
    interface LoginFragmentInterface {
        fun postLoginAction()
    }

    private lateinit var firebaseAnalytics: FirebaseAnalytics

    /**
     * Stays null when the attached context does not implement the interface, and the safe call
     * then skips postLoginAction.
     */
    private var loginFragmentInterface: LoginFragmentInterface? = null

    /**
     * Null only when the fragment has no arguments bundle. If the bundle lacks the key, getBoolean
     * returns false.
     */
    private var mIsActivity: Boolean? = null

    /**
     * Kept as a field so the failure path can reverse the shrink; each valid sign-in tap replaces
     * it.
     */
    private var valueAnimator: ValueAnimator? = null
    /**
     * On failure this listener is removed before reverse(), because the reversed run also ends and
     * would otherwise show the spinner again.
     */
    private var animatorListener: Animator.AnimatorListener? = null

    /**
     * Set in onResume and disposed in onPause.
     */
    private var loginRequestDisposable: Disposable? = null

    /**
     * Looks the system dimension up by name; getIdentifier returns 0 when it is absent, and then
     * no padding is added.
     */
    private fun getStatusBarHeight(): Int {
        val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (resourceId > 0) {
            resources.getDimensionPixelSize(resourceId)
        } else 0
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is LoginFragmentInterface) {
            loginFragmentInterface = context
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_login, container, false)
        view.findViewById<ImageView>(R.id.back_button).visibility = View.GONE
        // Pushes the layout down by the status bar height.
        view.findViewById<RelativeLayout>(R.id.base_layout).setPadding(0, getStatusBarHeight(), 0, 0)
        val progress = view.findViewById<ProgressBar>(R.id.progress)
        progress.setTintColor(ContextCompat.getColor(requireContext(), R.color.white), true)

        // firebaseAnalytics is only initialised here when an activity is attached; succeed() later
        // uses it.
        this.activity?.let {
            firebaseAnalytics = FirebaseAnalytics.getInstance(it)
            firebaseAnalytics.setCurrentScreen(it, "Sign In", null)
        }
        mIsActivity = this.arguments?.getBoolean(IS_ACTIVITY_TAG)

        animatorListener = object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator?) {

            }

            // Runs when the shrink finishes: it shows the spinner in place of the label.
            override fun onAnimationEnd(animation: Animator?) {
                view.findViewById<ProgressBar>(R.id.progress).visibility = View.VISIBLE
                view.findViewById<CurvedSidesButton>(R.id.sign_in_button).text = ""
            }

            override fun onAnimationCancel(animation: Animator?) {

            }

            override fun onAnimationStart(animation: Animator?) {

            }
        }
        view.findViewById<CurvedSidesButton>(R.id.sign_up_button).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                var intent = Intent(this@LoginFragment.activity, RegisterActivity::class.java)
                startActivity(intent)
            }
        })
        view.findViewById<CurvedSidesButton>(R.id.sign_in_button).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Rules are checked in order: email empty, then password empty, then email format,
                // and the first failing rule's message id wins. Empty email and empty password
                // give email_empty. Emptiness is tested on raw text but the format on trimmed
                // text, so an email of three spaces passes the first check and fails with
                // email_not_valid.
                var invalidCredentials = if (view.findViewById<EditText>(R.id.email_edit_text).text.isNotEmpty()) {
                    if (view.findViewById<EditText>(R.id.password_edit_text).text.isNotEmpty()) {
                        if (!Patterns.EMAIL_ADDRESS.matcher(view.findViewById<EditText>(R.id.email_edit_text).text.toString().trim()).matches()) {
                            R.string.email_not_valid
                        }
                        else {
                            null
                        }
                    }
                    else {
                        R.string.password_empty
                    }
                }
                else {
                    R.string.email_empty
                }
                if (invalidCredentials == null) {
                    KeyboardUtils.hideSoftKeyboard(this@LoginFragment.activity)
                    // Shrink the button's width down to its height
                    valueAnimator = ValueAnimator.ofInt(view.findViewById<CurvedSidesButton>(R.id.sign_in_button).width, view.findViewById<CurvedSidesButton>(R.id.sign_in_button).height)
                    valueAnimator?.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
                        override fun onAnimationUpdate(animation: ValueAnimator?) {
                            // Reads the current value from the valueAnimator field rather than the
                            // animation parameter.
                            var value = valueAnimator?.animatedValue as Int
                            var layoutParams = view.findViewById<CurvedSidesButton>(R.id.sign_in_button).layoutParams
                            layoutParams.width = value
                            view.findViewById<CurvedSidesButton>(R.id.sign_in_button).setLayoutParams(layoutParams)
                        }
                    })
                    valueAnimator?.setDuration(ANIMATION_DURATION)
                    valueAnimator?.start()
                    valueAnimator?.addListener(animatorListener)

                    // The password is trimmed too, so leading and trailing spaces are not sent.
                    var email = view.findViewById<EditText>(R.id.email_edit_text).text.toString().trim()
                    var password = view.findViewById<EditText>(R.id.password_edit_text).text.toString().trim()

                    val loginOptions = mapOf("email" to email, "password" to password)
                    // The session is activated before every login attempt, and only when a context
                    // is attached.
                    context?.let {
                       AppSession.activate("YOUR_PARTNER_ID", "YOUR_API_KEY", "YOUR_APP_ID", it)
                    }

                    // Both callback branches only publish to RxBus; the onResume subscriber
                    // handles the views on the UI thread.
                    AppSession.login(loginOptions as Map<String, String>
                            , object : ResultCallback<UserAccount?, DownloadError?> {
                        override fun failed(error: DownloadError?) {
                            println("failed")
                            // A failure carries no user and success=false, which drives the
                            // restore branch in onResume.
                            RxBus.publish(LoginResponse(null, false))
                        }

                        override fun succeed(user: UserAccount?) {
                            println("succeed")
                            println(user)
                            val bundle = Bundle()
                            bundle.putString("origin", "email")
                            bundle.putString("user_email", user?.email)
                            // For first name "jean" and last name "dupont" this gives "Jean
                            // DUPONT".
                            bundle.putString("user_fullname", "${user?.firstName?.capitalize()} ${user?.lastName?.toUpperCase()}")
                            println("signin")
                            println(this)
                            Session.setUser(user)
                            firebaseAnalytics.logEvent(FirebaseAnalytics.Event.LOGIN, bundle)
                            RxBus.publish(LoginResponse(user, true))
                        }
                    })
                }
                else {
                    // Shows the message for the first rule that failed; no request is made.
                    Toast.makeText(context, invalidCredentials, Toast.LENGTH_SHORT).show()
                }
            }
        })
        view.findViewById<Button>(R.id.forgotten_password_button).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                var intent = Intent(this@LoginFragment.activity, ForgottenPasswordActivity::class.java)
                startActivity(intent)
            }
        })
        return view
    }

    override fun onPause() {
        super.onPause()
        // Stops listening so a login result arriving while paused is not handled.
        loginRequestDisposable?.dispose()
    }

    override fun onResume() {
        super.onResume()

        // Each resume opens a new subscription; onPause disposes the previous one.
        loginRequestDisposable = RxBus.listen(LoginResponse::class.java).subscribe { loginResponse ->
            activity?.runOnUiThread {
                if (loginResponse.success) {
                    val user = loginResponse.login
                    // A success event with a null user does nothing.
                    user?.let {
                        Session.setUser(it)
                        Crashlytics.setUserIdentifier(it.userKey)
                        // The last name is upper-cased and a null last name becomes empty, e.g.
                        // "Jean DUPONT".
                        Crashlytics.setUserName(it.firstName + " " + it.lastName.orEmpty().toUpperCase())
                        Crashlytics.setUserEmail(it.email)
                        Answers.getInstance().logLogin(
                                LoginEvent()
                                        .putMethod("Login")
                                        .putSuccess(true)
                        )
                        // Sets Session.mResetSearch to true.
                        Session.mResetSearch = true
                        // In activity mode the host activity is closed; otherwise the host is told
                        // through postLoginAction.
                        if (mIsActivity!!) {
                            this@LoginFragment.activity?.finish()
                        }
                        else {
                            loginFragmentInterface?.postLoginAction()
                        }
                    }
                }
                else {
                    // The view may already be gone, so the spinner and label are only reset when
                    // it still exists.
                    view?.let { view ->
                        view.findViewById<ProgressBar?>(R.id.progress)?.visibility = View.INVISIBLE
                        view.findViewById<CurvedSidesButton?>(R.id.sign_in_button)?.text = getString(R.string.title_login)
                    }
                    valueAnimator?.removeListener(animatorListener)
                    // Animates the width back from the height to the original width.
                    valueAnimator?.reverse()
                    Toast.makeText(context, R.string.login_failed_message, Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    companion object {

        /**
         * Shrink duration in milliseconds.
         */
        private val ANIMATION_DURATION = 300L
        private val IS_ACTIVITY_TAG = "is_activity"

        /**
         * Stores isActivity in the arguments, so the value is restored with the fragment and read
         * in onCreateView.
         */
        fun newInstance(isActivity: Boolean): LoginFragment {
            val fragment = LoginFragment()
            val args = Bundle()
            args.putBoolean(IS_ACTIVITY_TAG, isActivity)
            fragment.arguments = args
            return fragment
        }
    }
}
