/*
 * Shows the library tab as four horizontal lists: two built locally (recently read keys from
 * Session, issues kept on the device from the SDK) and two fetched from the SDK's library scope
 * with the discoveries and purchases filters. onViewCreated wires the see-all links and the
 * account and logout buttons, then getData binds the local lists at once and starts both fetches,
 * whose callbacks rebind on the UI thread. onResume rebinds only the local lists, and only when
 * flags in Session.mUpdateLibrary were raised elsewhere. Logout asks the SDK first and, on
 * success, clears Session and tells the host through LibraryFragmentInterface.
 */
package com.belnotix.myviapresse.fragments

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.api.AppSession
import app.api.DownloadError
import app.api.Issue
import app.api.ResultCallback
import app.api.Scope
import com.belnotix.myviapresse.R
import com.belnotix.myviapresse.activities.MagazineListActivity
import com.belnotix.myviapresse.adapters.DownloadAdapter
import com.belnotix.myviapresse.adapters.LibraryAdapter
import com.belnotix.myviapresse.adapters.RecentlyReadAdapter
import com.belnotix.myviapresse.utils.base.BaseFragment
import com.belnotix.myviapresse.utils.prefs.Session

/**
 * Library tab of a signed-in user: recently read, discovered, purchased and downloaded issues,
 * each with a link to its full list (MagazineListActivity), plus sign-out.
 */
class LibraryFragment : BaseFragment() {

    /** What the library asks of its host. */
    interface LibraryFragmentInterface {
        /** The user signed out: the sign-in form takes the library's place. */
        fun postLogoutAction()
    }

    /**
     * Set only while attached, and null when the host does not implement the interface, in which
     * case the logout notice is skipped.
     */
    private var libraryInterface: LibraryFragmentInterface? = null

    override fun getLayout(): Int = R.layout.fragment_library

    override fun onAttach(context: Context) {
        super.onAttach(context)
        libraryInterface = context as? LibraryFragmentInterface
    }

    override fun onDetach() {
        super.onDetach()
        libraryInterface = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.scroll_view).setPadding(0, statusBarHeight, 0, 0)
        view.findViewById<View>(R.id.account_button).setOnClickListener { showLogin() }
        view.findViewById<View>(R.id.logout_button).setOnClickListener { logout() }
        section(R.id.recent_see_all, "recent", R.string.recently_read)
        section(R.id.discovered_see_all, "discovered", R.string.discovered)
        section(R.id.purchased_see_all, "purchased", R.string.purchased)
        section(R.id.downloaded_see_all, "downloaded", R.string.downloaded)
        getData()
    }

    override fun onResume() {
        super.onResume()
        // Slot 2 is raised when a download was added or removed, slot 3 when an issue was read.
        if (Session.mUpdateLibrary[2] || Session.mUpdateLibrary[3]) {
            // Both flags are cleared together, since one bindLocal call refreshes both the recent
            // and downloaded lists.
            Session.mUpdateLibrary[2] = false
            Session.mUpdateLibrary[3] = false
            view?.let { bindLocal(it) }
        }
    }

    private fun section(linkId: Int, id: String, titleId: Int) {
        // The click opens the full list with ID naming the section and TITLE as the localized
        // heading.
        requireView().findViewById<TextView>(linkId).setOnClickListener {
            val intent = Intent(requireContext(), MagazineListActivity::class.java)
            intent.putExtra("ID", id)
            intent.putExtra("TITLE", getString(titleId))
            startActivity(intent)
        }
    }

    /**
     * A horizontal layout manager is set only when none exists, so repeated calls from bindLocal
     * and the fetch callbacks keep the current one.
     */
    private fun list(id: Int): RecyclerView = requireView().findViewById<RecyclerView>(id).apply {
        if (layoutManager == null) layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
    }

    private fun getData() {
        bindLocal(requireView())
        fetch(mapOf("option" to "discoveries"), R.id.discovered_list, R.id.discovered_empty)
        fetch(mapOf("option" to "purchases"), R.id.purchased_list, R.id.purchased_empty)
    }

    /** Recently read keys (Session) and the issues kept on the device (SDK). */
    private fun bindLocal(view: View) {
        // Copies the session's recent keys into a new list; a null session list becomes an empty
        // one and shows the placeholder.
        val recent = ArrayList<String?>(Session.recentlyRead ?: arrayListOf())
        list(R.id.recent_list).adapter = RecentlyReadAdapter(recent)
        view.findViewById<View>(R.id.recent_empty).visibility = if (recent.isEmpty()) View.VISIBLE else View.GONE
        // A null result from the SDK is treated as no downloads.
        val downloads = AppSession.companion.loadIssues(requireContext().applicationContext) ?: arrayListOf()
        list(R.id.downloaded_list).adapter = DownloadAdapter(downloads)
        view.findViewById<View>(R.id.downloaded_empty).visibility = if (downloads.isEmpty()) View.VISIBLE else View.GONE
    }

    private fun fetch(filters: Map<String, String>, listId: Int, emptyId: Int) {
        AppSession.companion.fetchIssues(Scope.library, 0, filters, true, null, object : ResultCallback<ArrayList<Issue>, DownloadError> {
            override fun succeed(result: ArrayList<Issue>?) {
                activity?.runOnUiThread {
                    val issues = result ?: arrayListOf()
                    // The view may be gone by the time the callback runs; nothing is bound then.
                    view ?: return@runOnUiThread
                    list(listId).adapter = LibraryAdapter(issues)
                    requireView().findViewById<View>(emptyId).visibility = if (issues.isEmpty()) View.VISIBLE else View.GONE
                }
            }

            override fun failed(error: DownloadError?) {
                activity?.runOnUiThread {
                    view ?: return@runOnUiThread
                    // On failure only the placeholder is shown; the list keeps whatever adapter it
                    // had before.
                    requireView().findViewById<View>(emptyId).visibility = View.VISIBLE
                }
                // A message appears only when the SDK supplies an error object.
                error?.let { showError(it.description) }
            }
        })
    }

    private fun logout() {
        AppSession.companion.logout(object : ResultCallback<Void?, DownloadError> {
            override fun succeed(result: Void?) {
                // The local session is cleared only after the SDK confirms; a failed logout leaves
                // it intact and shows the error.
                Session.signOut()
                activity?.runOnUiThread { libraryInterface?.postLogoutAction() }
            }

            override fun failed(error: DownloadError?) {
                error?.let { showError(it.description) }
            }
        })
    }
}
