/*
 * Hosts four bottom-navigation tabs in one container, keeping a cached fragment per tab and hiding
 * or showing it rather than replacing it. A tab tap goes to showFragment, which hides
 * mCurrentFragment, asks getFragment for the target (created only if its cache field is null),
 * adds it when new and records mCurrentPosition. The library tab holds either the library or the
 * login fragment, depending on the session, and postLoginAction and postLogoutAction swap one for
 * the other. The first fragment is shown only in onPostResume, using the position restored in
 * onCreate. onCreate also schedules a weekly Saturday broadcast alarm.
 */
package com.belnotix.myviapresse.activities

import android.annotation.TargetApi
import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.util.Pair
import android.view.MenuItem
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ProcessLifecycleOwner

import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.analytics.FirebaseAnalytics
import com.belnotix.myviapresse.R
import com.belnotix.myviapresse.fragments.BuyFragment
import com.belnotix.myviapresse.fragments.DiscoverFragment
import com.belnotix.myviapresse.fragments.LibraryFragment
import com.belnotix.myviapresse.fragments.LoginFragment
import com.belnotix.myviapresse.fragments.SearchFragment
import com.belnotix.myviapresse.receivers.NotificationReceiver
import com.belnotix.myviapresse.utils.ForegroundBackgroundListener
import com.belnotix.myviapresse.utils.NetworkUtils
import com.belnotix.myviapresse.utils.base.BaseActivity
import com.belnotix.myviapresse.utils.base.BaseFragment
import com.belnotix.myviapresse.utils.prefs.Session

import io.reactivex.disposables.Disposable

import java.util.Calendar

class MainActivity: BaseActivity(), BaseFragment.BaseFragmentInterface,
  LoginFragment.LoginFragmentInterface, LibraryFragment.LibraryFragmentInterface {
  /**
   * Tab index used by showFragment and getFragment: 0 discover, 1 buy, 2 library or login, 3
   * search. It is saved under "POS" so the same tab comes back after recreation.
   */
  private var mCurrentPosition = 0
  /**
   * Makes onPostResume show a fragment once per activity instance, not on every resume.
   */
  private var init = true
  private var mDiscoverFragment: DiscoverFragment? = null
  private var mBuyFragment: BuyFragment? = null
  private var mLoginFragment: LoginFragment? = null
  private var mLibraryFragment: LibraryFragment? = null
  private var mSearchFragment: SearchFragment? = null
  private var mCurrentFragment: Fragment? = null
  private var updateAvatarRequestDisposable: Disposable? = null
  private lateinit var firebaseAnalytics: FirebaseAnalytics


  companion object {
    const val REQUEST_CODE = 199
  }

  /**
   * Returning true marks the tapped item as selected; unknown ids return false and leave the
   * selection unchanged.
   */
  private val mOnNavigationItemSelectedListener = object : BottomNavigationView.OnNavigationItemSelectedListener {
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
      when (item.itemId) {
        R.id.navigation_home -> {
          firebaseAnalytics.setCurrentScreen(this@MainActivity, "Discover", null)
          // Tapping the already-open discover tab scrolls it to the top instead of re-showing it.
          if (mCurrentPosition != 0) {
            showFragment(0, false)
          } else
            mDiscoverFragment?.scrollTop()
          return true
        }
        R.id.navigation_buy -> {
          showFragment(1, false)
          return true
        }
        R.id.navigation_library -> {
          firebaseAnalytics.setCurrentScreen(this@MainActivity, "Library", null)
          // Coming from another tab, the cached library is removed and cleared, so getFragment
          // creates and adds a new instance in its place.
          if (mCurrentPosition != 2) {
            mLibraryFragment?.let { supportFragmentManager.beginTransaction().remove(it).commitAllowingStateLoss() }
            mLibraryFragment = null
          }
          showFragment(2, false)
          return true
        }
        R.id.navigation_search-> {
          firebaseAnalytics.setCurrentScreen(this@MainActivity, "SearchMag", null)
          showFragment(3, false)
          return true
        }
      }
      return false
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    setContentView(R.layout.activity_main)
    firebaseAnalytics = FirebaseAnalytics.getInstance(this)
    firebaseAnalytics.setCurrentScreen(this, "Discover", null)


    // Only the position is restored here; the fragment itself is shown later, in onPostResume.
    if (savedInstanceState != null)
      mCurrentPosition = savedInstanceState.getInt("POS")
    val decorView = window.decorView
    val uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
    decorView.systemUiVisibility = uiOptions
    val vg = findViewById<ConstraintLayout>(R.id.base_layout)
    setUpStatusBar(vg, true, R.color.transparent)

    findViewById<BottomNavigationView>(R.id.navigation).setOnNavigationItemSelectedListener(
      mOnNavigationItemSelectedListener)
    // The placeholder icons keep their own colours; the label shows the selected item.
    findViewById<BottomNavigationView>(R.id.navigation).itemIconTintList = null

    activateNotificationAlarm()

    ProcessLifecycleOwner.get().lifecycle.addObserver(ForegroundBackgroundListener())
  }

  private fun sendViewDidLoadEvent() {
    firebaseAnalytics = FirebaseAnalytics.getInstance(this)
    firebaseAnalytics.setCurrentScreen(this, "Discover", null)
  }

  override fun onDestroy() {
    super.onDestroy()
    // Recent searches are dropped only when the activity is really finishing, not on a
    // configuration change, and only for a logged-out user.
    if (isFinishing && !Session.isLoggedIn) {
      Session.clearRecentlySearch()
    }
  }

  override fun onPause() {
    super.onPause()
    updateAvatarRequestDisposable?.dispose()
  }

  override fun onPostResume() {
    super.onPostResume()
    if (init) {
      // force is needed here: after a restore, mCurrentPosition already equals the position, so an
      // unforced call would show nothing.
      showFragment(mCurrentPosition, true)
      init = false
    }
  }

  override fun onResume() {
    super.onResume()
    // The library tab was left while logged in and the session has since ended, so the login
    // fragment takes its place. A new activity has no fragment yet: onPostResume shows the login.
    if (mCurrentPosition == 2 && !Session.isLoggedIn && mCurrentFragment != null) {
      postLogoutAction()
    }
    // A logged-out user with no network gets a red long snackbar on each resume.
    if (!Session.isLoggedIn && !NetworkUtils.isNetworkAvailable(this)) {
      val snackbar = Snackbar.make(findViewById<CoordinatorLayout>(R.id.coordinator), R.string.no_network, Snackbar.LENGTH_LONG)
      snackbar.view.setBackgroundColor(Color.RED)
      snackbar.show()
    }
  }

  override fun onSaveInstanceState(outState: Bundle) {
    super.onSaveInstanceState(outState)
    outState.putInt("POS", mCurrentPosition)
  }

  /**
   * With force false, a call for the tab already shown skips the fragment work. For example,
   * tapping buy twice leaves mCurrentPosition at 1 and does nothing the second time. The offline
   * check below runs on every call either way.
   */
  private fun showFragment(position: Int, force: Boolean) {
    val show = if (!force) mCurrentPosition != position else true
    System.out.println("showfragment")
    if (show) {
      val fm = supportFragmentManager
      if (mCurrentFragment != null) {
        // The previous tab is only hidden, so it keeps its state and can be shown again without
        // being re-created.
        fm.beginTransaction().hide(mCurrentFragment!!).commitAllowingStateLoss()
      }

      val result = getFragment(position)
      val isNew = result.second
      val fragment = result.first

      val transaction = supportFragmentManager.beginTransaction()
      // Cached fragments are already in the manager, so only a fragment created by this call is
      // added; adding it again would duplicate it.
      if (isNew)
        transaction.add(R.id.container, fragment, fragment.tag)

      transaction.show(fragment).commitAllowingStateLoss()
      mCurrentPosition = position
    }

    // When there is no network or airplane mode is on, each tab change also opens the list of
    // downloaded magazines.
    if(!NetworkUtils.isNetworkAvailable(this) || isAirplaneModeOn(this)) {
      val intent = Intent(this,MagazineListActivity::class.java)
      intent.putExtra("ID", "downloaded")
      intent.putExtra("TITLE", getString(R.string.downloaded))
      startActivity(intent)
    }
  }
  @TargetApi(android.os.Build.VERSION_CODES.JELLY_BEAN_MR1)
  fun isAirplaneModeOn(context: Context): Boolean {
    // Below API 17 the flag is read from Settings.System, otherwise from Settings.Global. A
    // missing setting defaults to 0 and counts as off.
    return if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
      Settings.System.getInt(context.contentResolver, Settings.System.AIRPLANE_MODE_ON, 0) != 0
    } else {
      Settings.Global.getInt(context.contentResolver, Settings.Global.AIRPLANE_MODE_ON, 0) != 0
    }
  }

  /**
   * Returns the fragment for a position together with a flag that is true only if this call
   * created it. Position 2 depends on the session: the library when logged in, otherwise the login
   * fragment. It also sets mCurrentFragment, so showFragment must hide the old fragment before
   * calling it.
   */
  private fun getFragment(position: Int): Pair<Fragment, Boolean> {
    var isFirst = false
    val fragment: Fragment
    when (position) {
      0 -> {
        if (mDiscoverFragment == null) {
          mDiscoverFragment = DiscoverFragment()
          isFirst = true
        }
        fragment = mDiscoverFragment as BaseFragment
      }
      1 -> {
        if (mBuyFragment == null) {
          mBuyFragment = BuyFragment()
          isFirst = true
        }
        fragment = mBuyFragment as BaseFragment
      }
      2 -> {
        if (Session.isLoggedIn) {
          if (mLibraryFragment == null) {
            mLibraryFragment = LibraryFragment()
            isFirst = true
          }
          fragment = mLibraryFragment as BaseFragment
        } else {
          if (mLoginFragment == null) {
            mLoginFragment = LoginFragment.newInstance(false)
            isFirst = true
          }
          fragment = mLoginFragment as Fragment
        }
      }
      3 -> {
        if(mSearchFragment == null) {
          mSearchFragment = SearchFragment()
          isFirst = true
        }
        fragment = mSearchFragment as BaseFragment
      }
      else -> fragment = Fragment() as BaseFragment

    }
    mCurrentFragment = fragment
    return Pair(fragment, isFirst)

  }

  /**
   * Replaces the login fragment on the library tab after a login. mCurrentFragment must be
   * non-null because it is removed. The library is added if the manager doesn't find it by tag and
   * shown otherwise. mLoginFragment is cleared so a later logout builds a new login fragment.
   */
  override fun postLoginAction() {
    if (mLibraryFragment == null)
      mLibraryFragment = LibraryFragment()

    mLibraryFragment?.let {
      val ft = if (supportFragmentManager.findFragmentByTag(it.tag) == null)
        supportFragmentManager!!.beginTransaction()
          .setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out)
          .remove(mCurrentFragment!!)
          .add(R.id.container, it)
      else
        supportFragmentManager!!.beginTransaction()
          .setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out)
          .remove(mCurrentFragment!!)
          .show(it)

      ft.commitAllowingStateLoss()
      mCurrentFragment = it
      mLoginFragment = null
      // Discover and search are told to reload their avatars so they reflect the new session.
      mDiscoverFragment?.reloadAvatar()
      mSearchFragment?.reloadAvatar()
    }
  }

  /**
   * Does the reverse of postLoginAction: the current fragment is removed and replaced by the login
   * fragment. mLibraryFragment is cleared so the next login builds a new library.
   */
  override fun postLogoutAction() {
    if (mLoginFragment == null)
      mLoginFragment = LoginFragment.newInstance(false)
    mLoginFragment?.let {
      val ft = if (supportFragmentManager.findFragmentByTag(it.tag) == null)
        supportFragmentManager!!.beginTransaction()
          .setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out)
          .remove(mCurrentFragment!!)
          .add(R.id.container, it)
      else
        supportFragmentManager!!.beginTransaction()
          .setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out)
          .remove(mCurrentFragment!!)
          .show(it)

      ft.commitAllowingStateLoss()
      mCurrentFragment = it
      mLibraryFragment = null
      mDiscoverFragment?.reloadAvatar()
      mSearchFragment?.reloadAvatar()
    }
  }


  override fun showLogin() {
    // The same callback opens the profile for a logged-in user and the login screen otherwise.
    val intent = Intent(this, if(Session.isLoggedIn) ProfileActivity::class.java else LoginActivity::class.java)
    startActivity(intent)
  }

  /**
   * Schedules a wake-up broadcast to NotificationReceiver on the next Saturday at the current time
   * of day, repeating every 7 days. FLAG_UPDATE_CURRENT reuses the same PendingIntent on each
   * onCreate, so later calls replace the earlier schedule.
   */
  private fun activateNotificationAlarm() {
    val c = Calendar.getInstance()
    c.timeInMillis = this.getNextSaturday(c)
    val alarmIntent = Intent(applicationContext, NotificationReceiver::class.java)
    val pendingIntent = PendingIntent.getBroadcast(applicationContext, REQUEST_CODE, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT)

    val alarmManager = getSystemService(Context.ALARM_SERVICE) as AlarmManager

    alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, c.timeInMillis, AlarmManager.INTERVAL_DAY * 7L, pendingIntent)

  }

  /**
   * Builds a matching intent with the same REQUEST_CODE, so the alarm set by
   * activateNotificationAlarm is the one cancelled.
   */
  fun stopNotificationAlarm() {

    val alarmIntent = Intent(applicationContext, NotificationReceiver::class.java)
    val pendingIntent = PendingIntent.getBroadcast(applicationContext, REQUEST_CODE, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT)

    val alarmManager = getSystemService(Context.ALARM_SERVICE) as AlarmManager
    alarmManager.cancel(pendingIntent)
  }

  /**
   * Advances one day at a time and keeps the time of day. For example, Wednesday 10:00 becomes
   * Saturday 10:00 after three steps. On a Saturday it returns the current moment unchanged. It
   * mutates the passed Calendar.
   */
  private fun getNextSaturday(c: Calendar): Long {
    while (c.get(Calendar.DAY_OF_WEEK) != Calendar.SATURDAY) {
      c.add(Calendar.DAY_OF_MONTH, 1)
    }
    return c.time.time
  }

  /**
   * Detaching and re-attaching whatever fragment is in the container rebuilds its view. The
   * container must hold a fragment, or the !! throws. The new LibraryFragment stored here is not
   * added by this method.
   */
  fun reloadLibrary() {
    mLibraryFragment = LibraryFragment()
    val thisFt: FragmentManager = supportFragmentManager

      System.out.println("pos 2")
      val f = thisFt.findFragmentById(R.id.container)
      f!!.run {
        val ft = thisFt.beginTransaction()
        ft.detach(this)
        ft.attach(this)
        ft.commit()
      }

  }
}
