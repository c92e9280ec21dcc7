/*
 * Keeps the signed-in user, onboarding flag, analytics payload, next token-check time and the
 * recent read and search lists in the app's default SharedPreferences, with in-memory copies held
 * in the companion object. init must run first: it opens the preferences, creates the one shared
 * editor that every setter writes through with apply, and loads the stored user and both
 * comma-joined lists. The add methods change the in-memory lists and write them back joined, while
 * signOut clears the lists and removes the user, login flag, token and list keys.
 */
package com.belnotix.myviapresse.utils.prefs

import android.annotation.SuppressLint
import android.content.SharedPreferences
import android.preference.PreferenceManager
import com.google.gson.Gson
import com.belnotix.myviapresse.MVApp
import app.api.UserAccount

class Session {
    companion object {
        private const val USER = "USER"
        private const val IS_LOGGED_IN = "IS_LOGGED_IN"

        //onboarding
        private const val SHOW_ONBOARDING = "SHOW_ONBOARDING"

        //recently read
        private const val RECENTLY_READ = "RECENTLY_READ"

        //recently search
        private const val RECENTLY_SEARCH = "RECENTLY_SEARCH"

        private const val TOKEN = "TOKEN"

        // Analytics
        private const val ANALYTICS_TO_SEND = "ANALYTICS_TO_SEND"

        // API
        private const val NEXT_TOKEN_CHECK = "NEXT_TOKEN_CHECK"

        /**
         * Both stay null until init runs; until then every getter returns its fallback and every
         * editor call is skipped by the safe calls.
         */
        private var mPrefs: SharedPreferences? = null
        private var mEditor: SharedPreferences.Editor? = null

        private var mUser: UserAccount? = null

        var recentlyRead: ArrayList<String>? = null
        var recentlySearch: ArrayList<String>? = null
        var mResetSearch = false
        /**
         * addToRecentlyRead sets index 3 to true; nothing here resets it.
         */
        var mUpdateLibrary = BooleanArray(4)

        @SuppressLint("CommitPrefEdits")
        fun init() {
            mPrefs = PreferenceManager.getDefaultSharedPreferences(MVApp.instance)
            mEditor = mPrefs?.edit()
            val gson = Gson()
            val userSerialized = mPrefs?.getString(USER, null)
            // With no stored user the string is null and Gson returns null, so mUser stays null.
            mUser = gson.fromJson<UserAccount>(
                userSerialized, UserAccount::class.java
            )
            val readStr = mPrefs?.getString(RECENTLY_READ, "")
            val searchStr = mPrefs?.getString(RECENTLY_SEARCH, "")
            // An empty stored string must give an empty list, since splitting it would yield one
            // empty entry; "a,b" becomes [a, b].
            recentlyRead =
                if (readStr!!.isNotEmpty()) ArrayList(readStr.split(",")) else ArrayList()
            recentlySearch =
                if (searchStr!!.isNotEmpty()) ArrayList(searchStr.split(",")) else ArrayList()
        }

        fun createNewUser(email: String, token: String, readerKey: String) {

        }

        /**
         * Stores the login flag with the user, so the user getter returns it; a null user is saved
         * as the JSON text null.
         */
        fun setUser(user: UserAccount?) {
            mEditor?.putString(USER, Gson().toJson(user))
            mEditor?.putBoolean(IS_LOGGED_IN, true)
            mEditor?.apply()
            mUser = user
        }

        /**
         * A null name keeps the current value; the whole user is then serialised again.
         */
        fun updateUser(firstName: String?, lastName: String?) {
            if (firstName != null)
                mUser?.firstName = firstName
            if (lastName != null)
                mUser?.lastName = lastName
            mEditor?.putString(USER, Gson().toJson(mUser))
            mEditor?.apply()
        }

        fun updateAvatar(avatar: String) {
            mEditor?.putString(USER, Gson().toJson(mUser))
            mEditor?.apply()
        }


        /**
         * Returns null while the stored login flag is false, even if mUser is set.
         */
        val user: UserAccount?
            get() = if (isLoggedIn) mUser else null

        val isLoggedIn: Boolean
            get() = mPrefs?.getBoolean(IS_LOGGED_IN, false) ?: false

        // The same values for Kotlin callers that use the call form.
        @JvmName("getUserValue") fun getUser(): UserAccount? = user
        @JvmName("isLoggedInValue") fun isLoggedIn(): Boolean = isLoggedIn


        val analyticsToSend: String
            get() = mPrefs?.getString(ANALYTICS_TO_SEND, "") ?: ""

        fun setAnalyticsToSend(analytics: String) {
            mEditor?.putString(ANALYTICS_TO_SEND, analytics)
            mEditor?.apply()
        }

        val nextUserTokenCheck: Long?
            get() = mPrefs?.getLong(NEXT_TOKEN_CHECK, 0)

        fun setNextUserTokenCheck(nextTokenCheck: Long?) {
            mEditor?.putLong(NEXT_TOKEN_CHECK, nextTokenCheck!!)
            mEditor?.apply()
        }

        val showOnboarding: Boolean
            get() = mPrefs?.getBoolean(SHOW_ONBOARDING, true) ?: false

        fun setShowOnboarding(showOnboarding: Boolean) {
            mEditor?.putBoolean(SHOW_ONBOARDING, showOnboarding)
            mEditor?.apply()
        }

        /**
         * Moves wokey to the front with at most 100 entries: at 100 the last is dropped before any
         * duplicate is removed. Example: [a, b] plus b gives [b, a], stored as "b,a".
         */
        fun addToRecentlyRead(wokey: String) {
            val read: ArrayList<String>? = Session.recentlyRead
            if (read == null) return
            if (read.size == 100) read.removeAt(99)
            if (read.contains(wokey)) read.remove(wokey)
            read.add(0, wokey)
            var tmp = ""
            for (s in read) {
                tmp += (if (tmp.isNotEmpty()) "," else "")+ s
            }
            mEditor?.putString(RECENTLY_READ, tmp)
            mEditor?.apply()
            mUpdateLibrary[3] = true
        }

        /**
         * Same move-to-front as addToRecentlyRead, but capped at 3 entries and without touching
         * mUpdateLibrary.
         */
        fun addToRecentlySearch(search: String) {
            val searchList: ArrayList<String>? = Session.recentlySearch
            if (searchList == null) return
            if (searchList.size == 3) searchList.removeAt(2)
            if (searchList.contains(search)) searchList.remove(search)
            searchList.add(0, search)
            var tmp = ""
            for (s in searchList) {
                tmp += (if (tmp.isNotEmpty()) "," else "")+ s
            }
            mEditor?.putString(RECENTLY_SEARCH, tmp)
            mEditor?.apply()
        }

        fun clearRecentlySearch() {
            Session.recentlySearch?.clear()
            mEditor?.remove(RECENTLY_SEARCH)
            mEditor?.apply()
        }


        /**
         * A missing name appears as the text null, since the template formats null directly; Ann
         * and Lee give "Ann LEE".
         */
        val fullname: String
            get() = "${user?.firstName?.capitalize()} ${user?.lastName?.toUpperCase()}"
        @JvmName("fullnameValue") fun fullname(): String = fullname

        /**
         * Onboarding, analytics and token-check values stay stored after sign-out.
         */
        fun signOut() {
            Session.recentlyRead?.clear()
            Session.recentlySearch?.clear()
            mEditor?.remove(USER)
            mEditor?.remove(IS_LOGGED_IN)
            mEditor?.remove(TOKEN)
            mEditor?.remove(RECENTLY_READ)
            mEditor?.remove(RECENTLY_SEARCH)
            mEditor?.apply()
            mUser = null
        }
    }
}
