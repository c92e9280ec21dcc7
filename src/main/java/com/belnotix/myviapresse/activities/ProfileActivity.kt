/*
 * Shows the signed-in user's profile screen: name, email, avatar, app version and the size of the
 * app's downloads folder, with rows to edit the profile, log out, clear downloads, rate the app,
 * read the terms and write to support. onCreate sets up the layout and the click listeners once.
 * onResume subscribes to RxBus login and avatar events and fills in the user fields, either from
 * the stored AppSession user or by fetching it. onPause disposes both subscriptions, so each
 * resume starts fresh ones. The companion helpers measure and format the downloads folder size,
 * and deleteRecursive empties that folder.
 */
package com.belnotix.myviapresse.activities

import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout

import com.crashlytics.android.Crashlytics
import com.crashlytics.android.answers.Answers
import com.crashlytics.android.answers.LoginEvent
import com.google.android.material.appbar.AppBarLayout
import com.google.firebase.analytics.FirebaseAnalytics
import com.belnotix.myviapresse.R
import com.belnotix.myviapresse.models.LoginResponse
import com.belnotix.myviapresse.models.UpdateUserAvatar
import com.belnotix.myviapresse.utils.CurvedSidesButton
import com.belnotix.wobookreader.utils.RxBus
import com.belnotix.myviapresse.utils.base.BaseActivity
import com.belnotix.myviapresse.utils.prefs.Session

import app.api.AppSession.companion as AppSession
import app.api.DownloadError
import app.api.ResultCallback
import app.api.UserAccount

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

import java.io.File
import java.text.DecimalFormat

class ProfileActivity : BaseActivity() {

    companion object {

        /**
         * Sums file lengths by recursing into subdirectories, so a nested tree counts every
         * regular file below dir; a dir that does not exist gives 0.
         */
        fun dirSize(dir: File): Long {

            if (dir.exists()) {
                var result: Long = 0
                val fileList = dir.listFiles()
                for (i in fileList!!.indices) {
                    if (fileList[i].isDirectory) {
                        result += dirSize(fileList[i])
                    } else {
                        result += fileList[i].length()
                    }
                }
                return result // return the file size
            }
            return 0
        }

        /**
         * Picks the unit by how many whole powers of 1024 fit in size. For 1536,
         * log10(1536)/log10(1024) is about 1.06, so digitGroups is 1 and the result is "1.5 KB".
         * For 500, digitGroups is 0 and the result is "500 B".
         */
        fun getFileSize(size: Long): String {

            if (size <= 0) {
                return "0MB"
            }

            val units = arrayOf("B", "KB", "MB", "GB", "TB")
            val digitGroups = (Math.log10(size.toDouble()) / Math.log10(1024.0)).toInt()
            // The pattern keeps at most one decimal and adds grouping separators, so 1.25 MB
            // prints as 1.2 or 1.3 depending on DecimalFormat rounding.
            return DecimalFormat("#,##0.#").format(size / Math.pow(1024.0, digitGroups.toDouble())) + " " + units[digitGroups]
        }
    }

    /**
     * These hold the RxBus subscriptions made in onResume so that onPause can dispose them; each
     * resume replaces them.
     */
    private var loginRequestDisposable: Disposable? = null
    private var updateAvatarRequestDisposable: Disposable? = null

    /**
     * Assigned at the start of onCreate, before any use.
     */
    private lateinit var firebaseAnalytics: FirebaseAnalytics

    fun deleteRecursive(fileOrDirectory: File) {
        // The whole downloads directory is wiped first, whatever file is passed in
        File(applicationContext.filesDir.absolutePath + File.separator + "downloads").deleteRecursively()
        // Each recursive call runs the downloads wipe above again before handling its own
        // argument. When the argument lies inside downloads, it is already gone here, so
        // isDirectory is false and delete() finds nothing to remove.
        if (fileOrDirectory.isDirectory)
            for (child in fileOrDirectory.listFiles())
                deleteRecursive(child)

        fileOrDirectory.delete()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user_profile)

        firebaseAnalytics = FirebaseAnalytics.getInstance(this)
        firebaseAnalytics.setCurrentScreen(this, "Profile", null)


        // These flags let the layout draw under the status bar; the toolbar padding below pushes
        // its content back out from under it.
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        val coordinatorLayout = findViewById<CoordinatorLayout>(R.id.coordinator_layout)
        setUpStatusBar(coordinatorLayout, false, R.color.transparent)

        try {
            // If the package lookup throws, the version label keeps its layout text and only a
            // stack trace is printed.
            val versionName = packageManager.getPackageInfo(packageName, 0).versionName
            findViewById<TextView>(R.id.app_version).text = versionName
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }

        findViewById<ImageButton>(R.id.edit_profile_button).setOnClickListener {
            // On return from the edit screen, onResume runs again and re-reads the user, so edits
            // appear here.
            startActivity(Intent(this@ProfileActivity, EditUserProfileActivity::class.java))
        }

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        toolbar.setPadding(0, statusBarHeight, 0, 0)

        // The distance the header scrolls before it collapses: header height minus the action bar
        // and status bar heights.
        val scrollHeight = resources.getDimensionPixelSize(R.dimen.profile_header_height) - actionBarSize - statusBarHeight

        findViewById<ImageView>(R.id.back_arrow).setOnClickListener {
            finish()
        }

        // Fades and shifts the header content while the app bar collapses
        findViewById<AppBarLayout>(R.id.appBarLayout).addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, i -> findViewById<LinearLayout>(R.id.profile_header_content).alpha = 1 + i.toFloat() / scrollHeight
            // The offset i runs from 0 down to negative values. With scrollHeight 300 and i =
            // -150, alpha is 0.5 and the content moves down 75 px, half the scroll, so it trails
            // the collapsing bar.
            findViewById<LinearLayout>(R.id.profile_header_content).translationY = -(i.toFloat() / 2) })

        //SignOut action

        findViewById<CurvedSidesButton>(R.id.logout_button).setOnClickListener {
            val alertDialog = AlertDialog.Builder(this@ProfileActivity)
                    .setTitle(R.string.log_out_dialog_title)
                    .setMessage(R.string.log_out_dialog_body)
                    .setPositiveButton(R.string.dialog_positive_button) { dialog, which ->
                        val user = Session.getUser()

                        user?.userKey.toString()
                        user?.token.toString()

                        // On failure a LoginResponse with no user is published to RxBus listeners.
                        // On success the stored session is cleared and the downloads folder is
                        // removed.
                        AppSession.logout(object : ResultCallback<Void?, DownloadError?> {
                            override fun failed(error: DownloadError?) {
                                println("failed")
                                RxBus.publish(LoginResponse(null, false))
                            }

                            override fun succeed(result: Void?) {
                                println("succeed")
                                println(result)
                                Session.signOut()
                                val downloadDir = File(filesDir.absolutePath + File.separator + "downloads")
                                if (downloadDir.exists()) {
                                    deleteRecursive(downloadDir)
                                }
                            }
                        })
                        // Runs as soon as logout is started, without waiting for either callback,
                        // so the screen closes before the result arrives.
                        finish()
                    }
                    .setNegativeButton(R.string.dialog_negative_button) { dialog, which -> }
                    .create()
            alertDialog.show()
        }

        // Computed once here and reused by the clear-downloads dialog below.
        val dir = File(filesDir.absolutePath + File.separator + "downloads")
        val directoryTotalSizeTextView = findViewById<TextView>(R.id.download_total_size)
        directoryTotalSizeTextView.text = getFileSize(dirSize(dir))



        findViewById<FrameLayout>(R.id.clear_downloads).setOnClickListener {

            val alertDialog = AlertDialog.Builder(this@ProfileActivity)
                    .setTitle(R.string.clear_download)
                    .setMessage(R.string.clear_downloads_message)
                    .setCancelable(true)
                    .setNegativeButton(R.string.cancel, { dialog, id -> })
                    .setPositiveButton(R.string.clear_button) { dialog, which ->
                        deleteRecursive(dir)
                        val directoryTotalSizeTextView = findViewById<TextView>(R.id.download_total_size)
                        // After the delete, the folder no longer exists, so dirSize returns 0 and
                        // the label shows "0MB".
                        directoryTotalSizeTextView.text = getFileSize(dirSize(File(filesDir.absolutePath + File.separator + "downloads")))
                    }
                    .create()
            alertDialog.show()
        }




        findViewById<FrameLayout>(R.id.rate_app_row).setOnClickListener {
            // Opens the store listing for this app's own package id. If no app handles the market
            // URI, the exception is caught and the tap does nothing.
            val uri = Uri.parse("market://details?id=" + this@ProfileActivity.packageName)
            val goToMarket = Intent(Intent.ACTION_VIEW, uri)
            try {
                startActivity(goToMarket)
            } catch (e: ActivityNotFoundException) {
            }

        }

        findViewById<FrameLayout>(R.id.terms_row).setOnClickListener { startActivity(Intent(this@ProfileActivity, TermsAndConditionsActivity::class.java)) }

        findViewById<FrameLayout>(R.id.customer_service).setOnClickListener {
            // ACTION_SENDTO with a mailto URI limits the chooser to mail apps.
            val intent = Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                    "mailto", "support@shop.example", null))
            intent.putExtra(Intent.EXTRA_SUBJECT, "[MyKiosk]")

            val pInfo = packageManager.getPackageInfo(packageName, 0)

            var body = ""

            body += "\n\n\n### Informations techniques ###\n\n"

            body += "Plateforme : Android version ${Build.VERSION.SDK_INT}\nVersion de l'app : ${pInfo.versionName}\n"
            // If there is no stored user, the string templates print "null" for name and email.
            body += "Nom : ${Session.getUser()?.firstName} ${Session.getUser()?.lastName}\nEmail : ${Session.getUser()?.email}\n\n"
            intent.putExtra(Intent.EXTRA_TEXT, body)
            startActivity(Intent.createChooser(intent, "Utiliser..."))
        }


    }

    override fun onPause() {
        super.onPause()
        loginRequestDisposable?.dispose()
        updateAvatarRequestDisposable?.dispose()
    }

    override fun onResume() {
        super.onResume()

        // Login events update the crash-report identity and the name and email labels. A null last
        // name becomes empty through orEmpty before upper-casing.
        loginRequestDisposable = RxBus.listen(LoginResponse::class.java).subscribe(object : Consumer<LoginResponse> {
            override fun accept(response: LoginResponse) {

                // Posting to runOnUiThread keeps the view updates on the main thread whichever
                // thread publishes the event.
                this@ProfileActivity.runOnUiThread {
                    // A failed login or logout publishes no user, and leaves the screen as it is.
                    val userObject = response.login ?: return@runOnUiThread
                    // If no user is stored, the token becomes the text "null", because toString on
                    // a null receiver gives that.
                    userObject.token = Session.getUser()?.token.toString()
                    Crashlytics.setUserIdentifier(userObject.userKey)
                    Crashlytics.setUserName("${userObject.firstName} ${userObject.lastName.orEmpty().toUpperCase()}")
                    Crashlytics.setUserEmail(userObject.email)
                    Answers.getInstance().logLogin(LoginEvent()
                            .putMethod("Login")
                            .putSuccess(true))





                    findViewById<TextView>(R.id.user_name).text = String.format(getString(R.string.profile_user_name), userObject.firstName, userObject.lastName)
                    findViewById<TextView>(R.id.user_mail).text = userObject.email
                }
            }
        })

        updateAvatarRequestDisposable = RxBus.listen(UpdateUserAvatar::class.java).subscribe(object : Consumer<UpdateUserAvatar> {
            override fun accept(avatar: UpdateUserAvatar) {

                this@ProfileActivity.runOnUiThread {
                    // Only a successful update with a non-null avatar string is saved to the
                    // session and loaded into the avatar view with a circle crop.
                    if (avatar.success) {
                        val avatarString = avatar.newAvatar;
                        avatarString?.let {
                            Session.updateAvatar(it)
                            Glide.with(this@ProfileActivity).load(avatarString).apply(RequestOptions.circleCropTransform()).into(findViewById<ImageView>(R.id.user_avatar))
                        }
                    }
                }
            }

        })

        // The personal data is fetched only when the stored first name is the text "null"

        val user = AppSession.getUser()
        // If firstName is "null", both parts are true, the negation is false and the fetch runs.
        // If firstName is an empty string or null, the equality is false, && stops before the !!,
        // and the stored values are shown.
        if (!(user.firstName == "null" && user.firstName!!.isNotEmpty())) {
            //Since we have data in our user, let's display our user information
            println("isnidae")
            println(user.firstName)
            findViewById<TextView>(R.id.user_name).text = String.format(getString(R.string.profile_user_name), user.firstName, user.lastName)
            findViewById<TextView>(R.id.user_mail).text = user.email
        } else {

            AppSession.fetchUser(object : ResultCallback<UserAccount, DownloadError?> {
                override fun failed(error: DownloadError?) {
                    println("failed")
                    println(error?.description)
                }

                // The fetched account is only displayed here, not saved. If result is null, the
                // name format receives nulls and the email label is cleared.
                override fun succeed(result: UserAccount?) {
                    println("succeed")
                    println("account")
                    println(result)
                    println(result?.firstName)
                    findViewById<TextView>(R.id.user_name).text = String.format(getString(R.string.profile_user_name), result?.firstName, result?.lastName)
                    findViewById<TextView>(R.id.user_mail).text = result?.email ?: null
                }
            })
        }
    }
}
