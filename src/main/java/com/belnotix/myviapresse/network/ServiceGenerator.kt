/*
 * Wraps three Retrofit service interfaces in static helper methods that send each request
 * asynchronously and report the outcome to a RetrofitCallBack through succeed or failed. Each
 * service proxy is created lazily from RetrofitHelper's Retrofit instance on first use and cached
 * in a companion field, so later calls share one proxy per interface. Most handlers treat status
 * 200 with a non-null body as success, and many also handle 440 by calling renew. On a 200
 * renewal, renew stores the new token in Session and re-invokes the same public method through a
 * retry lambda. Session is the shared state: it supplies the token and user key read at the moment
 * of renewal, and it receives the renewed token.
 */
package com.belnotix.myviapresse.network

import com.android.billingclient.api.Purchase
import com.belnotix.myviapresse.models.Categories
import com.belnotix.myviapresse.models.Category
import com.belnotix.myviapresse.models.Mag
import com.belnotix.myviapresse.models.MagDetails
import com.belnotix.myviapresse.models.PurchaseResult
import com.belnotix.myviapresse.models.SearchMag
import com.belnotix.myviapresse.models.SearchResult
import com.belnotix.myviapresse.models.User
import com.belnotix.myviapresse.models.renewtoken
import com.belnotix.myviapresse.utils.prefs.Session
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.util.ArrayList

/**
 * Has no instance members; everything lives in the companion object, so callers use
 * ServiceGenerator.method(...) without constructing it.
 */
class ServiceGenerator {

    companion object {

        /**
         * Cached proxies, each null until its getter first manages to create it; once set they are
         * reused for every later request of that interface.
         */
        private var iCatalogRemoteService: ICatalogRemoteService? = null
        private var iLibraryRemoteService: ILibraryRemoteService? = null
        private var iUserRemoteService: IUserRemoteService? = null

        /**
         * Returns the cached catalog proxy, creating it on the first call. If getRetrofit() yields
         * null, the field stays null and the next call tries again; in the meantime the ?.let
         * chains in the public methods enqueue nothing.
         */
        private fun getCatalogService(): ICatalogRemoteService? {
            if (iCatalogRemoteService == null) {
                iCatalogRemoteService = RetrofitHelper.getRetrofit()?.create(
                    ICatalogRemoteService::class.java
                )
            }
            return iCatalogRemoteService
        }

        /**
         * Same lazy pattern as getCatalogService, for the library endpoints used by getDiscovered,
         * getPurchased and searchLibrary.
         */
        private fun getLibraryService(): ILibraryRemoteService? {
            if (iLibraryRemoteService == null) {
                iLibraryRemoteService = RetrofitHelper.getRetrofit()?.create(
                    ILibraryRemoteService::class.java
                )
            }
            return iLibraryRemoteService
        }

        /**
         * Same lazy pattern, for the user endpoints: sign-in, profile, avatar, analytics and both
         * token renewal calls.
         */
        private fun getUserService(): IUserRemoteService? {
            if (iUserRemoteService == null) {
                iUserRemoteService = RetrofitHelper.getRetrofit()?.create(
                    IUserRemoteService::class.java
                )
            }
            return iUserRemoteService
        }

        /**
         * Success status for most handlers; signUp checks 201 and signOut checks 205 as literals
         * instead.
         */
        private const val OK_HTTP_CODE = 200

        /**
         * Needs a stored token: with no user or no token in Session, nothing is sent and failed()
         * is called at once. hasService records whether a request was actually enqueued, so the
         * fall-through failed() runs only when the proxy or the call was null. For example, a user
         * with a token but a null catalog proxy still ends in failed().
         */
        fun addIssue(id: String, callback: RetrofitCallBack<Any?>) {
            var hasService = false
            // Prints a fixed mask when a token exists and null when it does not, so the token
            // value itself never reaches the output.
            println("addissur : ${Session.getUser()?.getToken()?.let { "***" }}")
            if (Session.getUser()?.getToken() != null) {
                getCatalogService()?.let { service ->
                    service.addIssue(id)?.let { call ->
                        call.enqueue(object : Callback<Void> {
                            override fun onFailure(call: Call<Void>?, e: Throwable?) {
                                e?.printStackTrace()
                                callback.failed()
                            }

                            // Any response, whatever its status, goes to succeed as the integer
                            // code; for example a 404 reply calls succeed(404). Callers must
                            // inspect the code to tell acceptance from rejection.
                            override fun onResponse(call: Call<Void>?, response: Response<Void>?) {
                                if (response != null) {
                                    callback.succeed(response.code())
                                }
                            }
                        })
                        // Set only after enqueue has run inside both lets. It is read
                        // synchronously just below, before any network reply can arrive.
                        hasService = true
                    }
                }
                if (hasService)
                    return
            }
            // Reached when there is no token, or when the proxy or the call was null.
            callback.failed()
        }

        /**
         * Success means exactly status 200. The body type is Void, so succeed always receives null
         * and callers learn only that the request was accepted.
         */
        fun forgottenPassword(email: String, callback: RetrofitCallBack<Void>) {
            getUserService()?.let { userService ->
                userService.forgottenPassword(email)?.let { call ->
                    call.enqueue(object : Callback<Void> {
                        override fun onFailure(call: Call<Void>?, e: Throwable?) {
                            e?.printStackTrace()
                            callback.failed()
                        }

                        override fun onResponse(call: Call<Void>?, response: Response<Void>?) {
                            if (response != null) {
                                // Any other status, such as 404 for an unknown address, calls
                                // failed(); there is no 440 renewal on this path.
                                if (response.code() == OK_HTTP_CODE)
                                    callback.succeed(null)
                                else
                                    callback.failed()
                            }
                        }
                    })
                }
            }
        }

        /**
         * call and response are declared non-null in this callback, so response is read without a
         * null check. issue_id and pageAmount are sent unchanged. A 440 is not renewed here and
         * falls through to failed().
         */
        fun getArchive(issue_id: String, pageAmount: Int, callback: RetrofitCallBack<ArrayList<MagDetails>>) {
            getCatalogService()?.let { service ->
                service.getArchive(issue_id, pageAmount)?.let { call ->
                    call.enqueue(object : Callback<ArrayList<MagDetails>> {
                        // Network or conversion errors land here; the stack trace is printed
                        // before failed() is called.
                        override fun onFailure(call: Call<ArrayList<MagDetails>>, t: Throwable) {
                            t.printStackTrace()
                            callback.failed()
                        }

                        override fun onResponse(call: Call<ArrayList<MagDetails>>, response: Response<ArrayList<MagDetails>>) {
                            if (response.code() == OK_HTTP_CODE && response.body() != null) {
                                callback.succeed(response.body())
                            } else {
                                callback.failed()
                            }
                        }
                    })
                }
            }
        }

        /**
         * Takes only the callback, so the retry lambda in the 440 branch can re-enter it with the
         * original callback and nothing else.
         */
        fun getCategories(callback: RetrofitCallBack<ArrayList<Categories>>) {
            getCatalogService()?.let { service ->
                service.getCategories()?.let { call ->
                    call.enqueue(object : Callback<ArrayList<Categories>> {
                        override fun onFailure(call: Call<ArrayList<Categories>>, e: Throwable?) {
                            e?.printStackTrace()
                            callback.failed()
                        }

                        override fun onResponse(call: Call<ArrayList<Categories>>, response: Response<ArrayList<Categories>>) {
                            if (response.code() == OK_HTTP_CODE && response.body() != null) {
                                callback.succeed(response.body())
                            } else if (response.code() == 440) {
                                // On 440 the stored token and user key go to renew(), and the
                                // original request is sent again with the renewed token; a failed
                                // renewal calls failed().
                                renew(Session.getUser()?.getToken().toString(), Session.getUser()?.getUserKey().toString(), callback) { getCategories(callback) }
                            } else {
                                callback.failed()
                            }
                        }
                    })
                }
            }
        }

        /**
         * categoryId and page are forwarded unchanged to getCategoriesIssue. Here 440 gets no
         * special handling, so every non-200 status, or a missing body, calls failed().
         */
        fun getCategoriesIssue(categoryId:Int,page:Int, callback: RetrofitCallBack<ArrayList<Mag>>) {
            getCatalogService()?.let { service ->
                service.getCategoriesIssue(categoryId,page)?.let { call ->
                    call.enqueue(object : Callback<ArrayList<Mag>> {
                        override fun onFailure(call: Call<ArrayList<Mag>>?, e: Throwable?) {
                            e?.printStackTrace()
                            callback.failed()
                        }

                        override fun onResponse(call: Call<ArrayList<Mag>>, response: Response<ArrayList<Mag>>) {
                            if (response.code() == OK_HTTP_CODE && response.body() != null) {
                                callback.succeed(response.body())
                            } else {
                                callback.failed()
                            }
                        }
                    })
                }
            }
        }

        /**
         * A null categoryId switches the request to getDiscover with the same pageAmount. For
         * example, getCategory(null, 2, cb) calls getDiscover(2), while getCategory("7", 2, cb)
         * calls getCategory("7", 2). The 440 retry passes categoryId through unchanged, so the
         * renewed request keeps the same endpoint choice.
         */
        fun getCategory(categoryId: String?, pageAmount: Int, callback: RetrofitCallBack<ArrayList<Mag>>) {
            val call = if (categoryId != null) {
                getCatalogService()?.getCategory(categoryId, pageAmount)
            } else {
                getCatalogService()?.getDiscover(pageAmount)
            }

            // If the catalog proxy is null, call is null and nothing is enqueued.
            call?.enqueue(object : Callback<ArrayList<Mag>> {
                override fun onFailure(call: Call<ArrayList<Mag>>?, e: Throwable?) {
                    e?.printStackTrace()
                    callback.failed()
                }

                override fun onResponse(call: Call<ArrayList<Mag>>?, response: Response<ArrayList<Mag>>?) {
                    if (response != null) {
                        if (response.code() == OK_HTTP_CODE && response.body() != null) {
                            callback.succeed(response.body())
                        } else if (response.code() == 440) {
                            renew(Session.getUser()?.getToken().toString(), Session.getUser()?.getUserKey().toString(), callback) { getCategory(categoryId, pageAmount, callback) }
                        } else {
                            callback.failed()
                        }
                    }
                }
            })
        }

        /**
         * Reads from the library service with pageIndex as the only request argument. There is no
         * 440 branch, unlike getCategory: any status other than 200, or a missing body, calls
         * failed().
         */
        fun getDiscovered(pageIndex: Int, number: Int, callback: RetrofitCallBack<ArrayList<Mag>>) {
            getLibraryService()?.let { service ->
                service.getDiscovered(pageIndex)?.let { call ->
                    call.enqueue(object : Callback<ArrayList<Mag>> {
                        override fun onFailure(call: Call<ArrayList<Mag>>?, e: Throwable?) {
                            e?.printStackTrace()
                            callback.failed()
                        }

                        override fun onResponse(call: Call<ArrayList<Mag>>?, response: Response<ArrayList<Mag>>?) {
                            if (response != null) {
                                if (response.code() == OK_HTTP_CODE && response.body() != null) {
                                    callback.succeed(response.body())
                                } else {
                                    callback.failed()
                                }
                            }
                        }
                    })
                }
            }
        }

        /**
         * Uses the catalog endpoint that returns Category lists, with the same 200 / 440 / other
         * split as getCategories. The retry re-enters with just the callback.
         */
        fun getFullCatalog(callback: RetrofitCallBack<ArrayList<Category>>) {
            getCatalogService()?.let { service ->
                service.getCatalog()?.let { call ->
                    call.enqueue(object : Callback<ArrayList<Category>> {
                        override fun onFailure(call: Call<ArrayList<Category>>?, e: Throwable?) {
                            e?.printStackTrace()
                            callback.failed()
                        }

                        override fun onResponse(call: Call<ArrayList<Category>>?, response: Response<ArrayList<Category>>?) {
                            if (response != null) {
                                if (response.code() == OK_HTTP_CODE && response.body() != null) {
                                    callback.succeed(response.body())
                                } else if (response.code() == 440) {
                                    renew(Session.getUser()?.getToken().toString(), Session.getUser()?.getUserKey().toString(), callback) { getFullCatalog(callback) }
                                } else {
                                    callback.failed()
                                }
                            }
                        }
                    })
                }
            }
        }

        /**
         * type picks one of three endpoints by exact string match. "discover" and "lib" each have
         * their own endpoint, and any other value, such as "Lib" or "full", falls to
         * getMagazineDetails. The retry passes type unchanged, so a renewed request hits the same
         * endpoint.
         */
        fun getMagazineDetails(issue_id: String, type: String, callback: RetrofitCallBack<MagDetails>) {
            val call = when (type) {
                "discover" -> getCatalogService()?.getMagazineDetailsDiscover(issue_id)
                "lib" -> getCatalogService()?.getMagazineDetailsLib(issue_id)
                else -> getCatalogService()?.getMagazineDetails(issue_id)
            }

            // When the service is null no request is made, whichever endpoint type selected.
            call?.enqueue(object : Callback<MagDetails> {
                override fun onFailure(call: Call<MagDetails>?, e: Throwable?) {
                    e?.printStackTrace()
                    callback.failed()
                }

                override fun onResponse(call: Call<MagDetails>?, response: Response<MagDetails>?) {
                    if (response != null) {
                        if (response.code() == OK_HTTP_CODE && response.body() != null) {
                            callback.succeed(response.body())
                        } else if (response.code() == 440) {
                            renew(Session.getUser()?.getToken().toString(), Session.getUser()?.getUserKey().toString(), callback) { getMagazineDetails(issue_id, type, callback) }
                        } else {
                            callback.failed()
                        }
                    }
                }
            })
        }

        /**
         * Mirrors getDiscovered but asks the library service for purchased items, again sending
         * only pageIndex. There is no 440 renewal, so any non-200 status or empty body calls
         * failed().
         */
        fun getPurchased(pageIndex: Int, number: Int, callback: RetrofitCallBack<ArrayList<Mag>>) {
            getLibraryService()?.let { service ->
                service.getPurchased(pageIndex)?.let { call ->
                    call.enqueue(object : Callback<ArrayList<Mag>> {
                        override fun onFailure(call: Call<ArrayList<Mag>>?, e: Throwable?) {
                            e?.printStackTrace()
                            callback.failed()
                        }

                        override fun onResponse(call: Call<ArrayList<Mag>>?, response: Response<ArrayList<Mag>>?) {
                            if (response != null) {
                                if (response.code() == OK_HTTP_CODE && response.body() != null) {
                                    callback.succeed(response.body())
                                } else {
                                    callback.failed()
                                }
                            }
                        }
                    })
                }
            }
        }

        /**
         * The callback type allows a null User, but succeed is only called with a non-null body. A
         * 200 with an empty body calls failed().
         */
        fun getUserProfile(callback: RetrofitCallBack<User?>) {
            getUserService()?.let { userService ->
                userService.getUserProfile()?.let { call ->
                    call.enqueue(object : Callback<User?> {
                        override fun onFailure(call: Call<User?>?, e: Throwable?) {
                            e?.printStackTrace()
                            callback.failed()
                        }

                        override fun onResponse(call: Call<User?>?, response: Response<User?>?) {
                            if (response != null) {
                                if (response.code() == OK_HTTP_CODE && response.body() != null) {
                                    // The proxy's call takes no token argument, so the renewed
                                    // token must reach the server through whatever the Retrofit
                                    // setup reads from Session.
                                    callback.succeed(response.body())
                                } else if (response.code() == 440) {
                                    renew(Session.getUser()?.getToken().toString(), Session.getUser()?.getUserKey().toString(), callback) { getUserProfile(callback) }
                                } else {
                                    callback.failed()
                                }
                            }
                        }
                    })

                }
            }
        }

        /**
         * Has no callback parameter: a failure only prints a stack trace, and the response is
         * received but not examined, so its status is never checked.
         */
        fun postAnalytics(json:String){
            getUserService()?.let { userService ->
                userService.postAnalytics(json)?.let { call ->
                    call.enqueue(object : Callback<Void?>{
                        override fun onFailure(call: Call<Void?>?, t: Throwable?) {
                            t?.printStackTrace()
                        }

                        override fun onResponse(call: Call<Void?>?, response: Response<Void?>?) {

                        }

                    })

                }
            }
        }

        /**
         * Any status other than 200 calls failed(). A 200 stores the renewed token in Session and
         * runs retry, which sends the caller's request (answered 440) again with the new token.
         */
        fun renew(token:String , userKey:String ,callback: RetrofitCallBack<*>, retry: () -> Unit){
            getUserService()?.let { userService ->
                userService.renew(token,userKey)?.let { call ->
                    call.enqueue(object : Callback<renewtoken>{
                        override fun onFailure(call: Call<renewtoken>, t: Throwable?) {
                            t?.printStackTrace()
                            callback.failed()
                        }

                        // Only the status is checked before retry runs. retry re-enters the
                        // caller's public method, and with it that method's own 440 branch.
                        override fun onResponse(call: Call<renewtoken>, response: Response<renewtoken>) {
                            if(response.code() != OK_HTTP_CODE){
                                    callback.failed()

                            }
                                else {
                            // The token comes from the response body, so a 200 with no body sets
                            // the user's token to null before retrying. setUser writes the changed
                            // user back to Session. With no user in Session, nothing is stored,
                            // but retry still runs.
                            Session.getUser()?.let { it.token = response.body()?.token; Session.setUser(it) }
                            retry()
                            }

                        }

                    })
                }
            }
        }



        /**
         * Differs from renew. It takes a reader key and passes the raw body text to succeed. On a
         * network failure or any non-200 status it signs the session out before calling failed(),
         * so a failure here leaves no signed-in user.
         */
        fun renewToken(readerKey: String, callback: RetrofitCallBack<String?>) {
            getUserService()?.let { userService ->
                userService.renewToken(readerKey)?.let { call ->
                    call.enqueue(object : Callback<ResponseBody?> {
                        override fun onFailure(call: Call<ResponseBody?>?, e: Throwable?) {
                            e?.printStackTrace()
                            Session.signOut()
                            callback.failed()
                        }

                        override fun onResponse(call: Call<ResponseBody?>?, response: Response<ResponseBody?>?) {
                            if (response != null) {
                                if (response.code() == OK_HTTP_CODE) {
                                    // string() reads the whole body into memory; a 200 with no
                                    // body gives succeed(null).
                                    callback.succeed(response.body()?.string())
                                } else {
                                    Session.signOut()
                                    callback.failed()
                               }
                            }
                        }
                    })



                }
            }
        }

        /**
         * The query is sent unchanged to the catalog search. A 440 reply renews the token and then
         * runs the same query again through searchCatalog.
         */
        fun searchCatalog(query: String, callback: RetrofitCallBack<SearchResult>) {
            getCatalogService()?.let { service ->
                service.search(query)?.let { call ->
                    call.enqueue(object : Callback<SearchResult> {
                        override fun onFailure(call: Call<SearchResult>?, e: Throwable?) {
                            e?.printStackTrace()
                            callback.failed()
                        }

                        override fun onResponse(call: Call<SearchResult>?, response: Response<SearchResult>?) {
                            if (response != null) {
                                if (response.code() == OK_HTTP_CODE && response.body() != null) {
                                    callback.succeed(response.body())
                                } else if (response.code() == 440) {
                                    renew(Session.getUser()?.getToken().toString(), Session.getUser()?.getUserKey().toString(), callback) { searchCatalog(query, callback) }
                                } else {
                                    callback.failed()
                                }
                            }
                        }
                    })
                }
            }
        }

        /**
         * Requires a token: with no user or token in Session, no request is sent and the callback
         * is not invoked. Unlike searchCatalog, the token is passed explicitly to the service.
         * Because the retry re-enters this method, it reads Session again and sends the freshly
         * stored token.
         */
        fun searchLibrary(query: String, callback: RetrofitCallBack<SearchResult>) {
            Session.getUser()?.getToken()?.let { token ->
                getLibraryService()?.let { service ->
                    service.search(query, token)?.let { call ->
                        call.enqueue(object : Callback<SearchResult> {
                            override fun onFailure(call: Call<SearchResult>?, e: Throwable?) {
                                e?.printStackTrace()
                                callback.failed()
                            }

                            override fun onResponse(call: Call<SearchResult>?, response: Response<SearchResult>?) {
                                if (response != null) {
                                    if (response.code() == OK_HTTP_CODE && response.body() != null) {
                                        callback.succeed(response.body())
                                    } else if (response.code() == 440) {
                                        renew(Session.getUser()?.getToken().toString(), Session.getUser()?.getUserKey().toString(), callback) { searchLibrary(query, callback) }
                                    } else {
                                        callback.failed()
                                    }
                                }
                            }
                        })
                    }
                }
            }
        }

        /**
         * Searches one page of results. Unlike most methods here, call and response are declared
         * non-null, so there is no null check on response.
         */
        fun searchMag(page: Int, query: String, callback: RetrofitCallBack<SearchMag>) {
            getCatalogService()?.let { service ->
                service.searchMag(page, query)?.let { call ->
                    call.enqueue(object : Callback<SearchMag> {
                        override fun onFailure(call: Call<SearchMag>, t: Throwable) {
                            t.printStackTrace()
                            callback.failed()
                        }

                        override fun onResponse(call: Call<SearchMag>, response: Response<SearchMag>) {
                            if (response.code() == OK_HTTP_CODE && response.body() != null) {
                                callback.succeed(response.body())
                            } else if (response.code() == 440) {
                                renew(Session.getUser()?.getToken().toString(), Session.getUser()?.getUserKey().toString(), callback) { searchMag(page, query, callback) }
                            } else {
                                callback.failed()
                            }
                        }
                    })
                }
            }
        }

        /**
         * The Retrofit callback is typed Array<String>? while the caller's callback takes
         * Array<String>; the non-null body check is what lets only real arrays reach succeed.
         */
        fun searchTrend(callback: RetrofitCallBack<Array<String>>) {
            getCatalogService()?.let { service ->
                service.trendingSearch()?.let { call ->
                    call.enqueue(object : Callback<Array<String>?> {
                        override fun onFailure(call: Call<Array<String>?>?, e: Throwable?) {
                            e?.printStackTrace()
                            callback.failed()
                        }

                        override fun onResponse(call: Call<Array<String>?>?, response: Response<Array<String>?>?) {
                            if (response != null) {
                                if (response.code() == OK_HTTP_CODE && response.body() != null) {
                                    callback.succeed(response.body())
                                } else if (response.code() == 440) {
                                    renew(Session.getUser()?.getToken().toString(), Session.getUser()?.getUserKey().toString(), callback) { searchTrend(callback) }
                                } else {
                                    callback.failed()
                                }
                            }
                        }
                    })
                }
            }
        }

        /**
         * Sends email and password to connect. A 200 with a body passes the returned User to
         * succeed. There is no 440 branch, so every other outcome calls failed().
         */
        fun signIn(email: String, password: String, callback: RetrofitCallBack<User>) {
            getUserService()?.let { userService ->
                userService.connect(email, password)?.let { call ->
                    call.enqueue(object : Callback<User> {
                        override fun onFailure(call: Call<User>?, e: Throwable?) {
                            e?.printStackTrace()
                            callback.failed()
                        }

                        override fun onResponse(call: Call<User>?, response: Response<User>?) {
                            if (response != null) {
                                if (response.code() == OK_HTTP_CODE && response.body() != null) {
                                    callback.succeed(response.body())
                                } else {
                                    callback.failed()
                                }
                            }
                        }
                    })
                }
            }
        }

        /**
         * Only status 205 counts as success here, so even a 200 reply calls failed(). The
         * arguments are forwarded as disconnect(user_key, token), and succeed always gets null.
         */
        fun signOut(user_key: String, token: String, callback: RetrofitCallBack<Void?>) {
            getUserService()?.let { userService ->
                userService.disconnect(user_key, token)?.let { call ->
                    call.enqueue(object : Callback<Void> {
                        override fun onFailure(call: Call<Void>?, e: Throwable?) {
                            e?.printStackTrace()
                            callback.failed()
                        }

                        override fun onResponse(call: Call<Void>?, response: Response<Void>?) {
                            if (response != null) {
                                if (response.code() == 205) {
                                    callback.succeed(null)
                                } else {
                                    callback.failed()
                                }
                            }
                        }
                    })
                }
            }
        }

        /**
         * The argument order changes on the way through: this method takes email, password,
         * firstName, lastName, but calls signup(firstName, lastName, email, password). Success
         * requires status 201 with a body.
         */
        fun signUp(email: String, password: String, firstName: String, lastName: String, callback: RetrofitCallBack<User?>) {
            getUserService()?.let { userService ->
                userService.signup(firstName, lastName, email, password)?.let { call ->
                    call.enqueue(object : Callback<User?> {
                        override fun onFailure(call: Call<User?>?, e: Throwable?) {
                            e?.printStackTrace()
                            callback.failed()
                        }

                        override fun onResponse(call: Call<User?>?, response: Response<User?>?) {
                            if (response != null) {
                                if (response.code() == 201 && response.body() != null) {
                                    callback.succeed(response.body())
                                } else {
                                    callback.failed()
                                }
                            }
                        }
                    })
                }
            }
        }

        /**
         * The token arrives already wrapped as a RequestBody beside the image part. On 200 the raw
         * body text, or null if there is none, goes to succeed.
         */
        fun updateUserAvatar(token: RequestBody, image: MultipartBody.Part, callback: RetrofitCallBack<String?>) {
            getUserService()?.let { userService ->
                userService.updateUserAvatar(token, image)?.let { call ->
                    call.enqueue(object : Callback<ResponseBody?> {
                        override fun onFailure(call: Call<ResponseBody?>?, e: Throwable?) {
                            e?.printStackTrace()
                            callback.failed()
                        }

                        override fun onResponse(call: Call<ResponseBody?>?, response: Response<ResponseBody?>?) {
                            if (response != null) {
                                if (response.code() == OK_HTTP_CODE) {
                                    callback.succeed(response.body()?.string())
                                } else {
                                    callback.failed()
                                }
                            }
                        }
                    })
                }
            }
        }

        /**
         * Unlike the other User-returning methods, status 200 alone counts as success, so succeed
         * may receive a null body. On 440 the retry resends the same first and last names.
         */
        fun updateUserProfile(firstName: String, lastName: String, callback: RetrofitCallBack<User>) {
            getUserService()?.let { userService ->
                userService.updateProfile(firstName, lastName)?.let { call ->
                    call.enqueue(object : Callback<User> {
                        override fun onFailure(call: Call<User>?, e: Throwable?) {
                            e?.printStackTrace()
                            callback.failed()
                        }

                        override fun onResponse(call: Call<User>?, response: Response<User>?) {
                            if (response != null) {
                                if (response.code() == OK_HTTP_CODE) {
                                    callback.succeed(response.body())
                                } else if (response.code() == 440) {
                                    renew(Session.getUser()?.getToken().toString(), Session.getUser()?.getUserKey().toString(), callback) { updateUserProfile(firstName, lastName, callback) }
                                } else {
                                    callback.failed()
                                }
                            }
                        }
                    })
                }
            }
        }

        /**
         * Contravariant in T, so a RetrofitCallBack<Any?> can be passed where a
         * RetrofitCallBack<User> is expected. renew accepts RetrofitCallBack<*> because it only
         * ever calls failed() on it.
         */
        interface RetrofitCallBack<in T> {
            /**
             * result may be null even when T is non-null. For example, forgottenPassword and
             * signOut pass null, and updateUserProfile may pass a null body.
             */
            fun succeed(result: T?)
            fun failed()
        }

        /**
         * Reports every non-null response through succeed, wrapping the message and code in a
         * PurchaseResult whatever the status. For example, a 409 reply still calls succeed, so the
         * receiver must judge the outcome from the code. Only a network failure calls failed().
         */
        class PurchaseCallback(
                private val mag: MagDetails,
                private val type: Int,
                private val purchase: Purchase,
                val callback: RetrofitCallBack<in PurchaseResult>) : Callback<Void> {
            override fun onFailure(call: Call<Void>?, e: Throwable?) {
                e?.printStackTrace()
                callback.failed()
            }

            override fun onResponse(call: Call<Void>?, response: Response<Void>?) {
                if (response != null) {
                    callback.succeed(PurchaseResult(response.message(), response.code()))
                }
            }
        }

        /**
         * Handles responses exactly as PurchaseCallback does. Any non-null response becomes
         * succeed with the message and code, and only a failure calls failed(), so the caller
         * distinguishes outcomes solely by the code in PurchaseResult.
         */
        class SubscribeCallback(
                private val mag: MagDetails,
                private val type: Int,
                private val purchase: Purchase,
                val callback: RetrofitCallBack<in PurchaseResult>) : Callback<Void> {
            override fun onFailure(call: Call<Void>?, e: Throwable?) {
                e?.printStackTrace()
                callback.failed()
            }

            override fun onResponse(call: Call<Void>?, response: Response<Void>?) {
                if (response != null) {
                    callback.succeed(PurchaseResult(response.message(), response.code()))
                }
            }
        }
    }
}
