/*
 * Buffers app events in per-type lists inside one static object and posts the buffer as JSON
 * through the network service. Callers pick a list with a type string in add, and each event is a
 * JaltabexParameters record. send works in one of two ways. When the network is up, it posts any
 * payload saved while offline, then posts the buffer and starts a new one. When offline, it saves
 * the buffer's JSON to the session for a later send. The buffer and the listStored flag are
 * static, so every caller of INSTANCE shares them.
 */
package com.belnotix.myviapresse.utils;

import com.google.gson.Gson;
import com.belnotix.myviapresse.MVApp;
import com.belnotix.myviapresse.network.ServiceGenerator;
import com.belnotix.myviapresse.utils.prefs.Session;

import java.util.ArrayList;

public final class Analytics {
    private Analytics() {
    }

    public final JaltabexAnalytics getList() {
        return list;
    }

    /**
     * Replaces the shared buffer for all callers; add expects each of its nine lists to be
     * non-null.
     */
    public final void setList(JaltabexAnalytics list) {
        Analytics.list = list;
    }

    /**
     * Picks the list matching type and appends params to it in place, since the getters return the
     * live lists. Unknown types are ignored and the event is dropped; type must not be null,
     * because a switch on a null String throws NullPointerException. Example: add(VAN, p) appends
     * p to the purchase list, which is serialized as "purchase":[{...}].
     */
    public final void add(String type, JaltabexParameters params) {
        ArrayList events;
        switch (type) {
            case APP_OPEN:
                events = list.getAppopen();
                break;

            case SIGNUP:
                events = list.getSignup();
                break;

            case LEAD:
                events = list.getLead();
                break;

            case READ:
                events = list.getRead();
                break;

            case DISCOVER:
                events = list.getDiscover();
                break;

            case SUBSCRIPTION:
                events = list.getSubscription();
                break;

            case DOWNLOAD:
                events = list.getDownload();
                break;

            // No constant exists for this type, so callers must pass the literal "share".
            case "share":
                events = list.getShare();
                break;

            // VAN's value is "purchase", so this case fills the purchase list.
            case VAN:
                events = list.getPurchase();
                break;

            default:
                return;
        }
        events.add(params);
    }

    public final void send() {
        // With no app instance, nothing is posted or stored and the events stay in the buffer for
        // a later call.
        MVApp app = MVApp.Companion.getInstance();
        if (app != null) {
            if (NetworkUtils.INSTANCE.isNetworkAvailable(app)) {
                // Sends what was stored while offline first
                if (Session.Companion.getAnalyticsToSend().length() > 0) {
                    System.out.println(Session.Companion.getAnalyticsToSend());
                    // A payload stored by this process still has its events in the list, posted below.
                    if (!listStored) ServiceGenerator.Companion.postAnalytics(Session.Companion.getAnalyticsToSend());
                    // The pending payload is cleared even when it was skipped above, because in
                    // that case its events are still in the list posted next.
                    Session.Companion.setAnalyticsToSend("");
                }
                System.out.println(new Gson().toJson(list));
                ServiceGenerator.Companion.postAnalytics(new Gson().toJson(list));
                // Posted events leave the list, so the next send posts only newer ones.
                list = new JaltabexAnalytics();
                // The pending payload was cleared or never existed, so no stored JSON holds this
                // new list's events.
                listStored = false;
                return;
            }
            // While offline, the current JSON is stored as the pending payload for the next online
            // send; the list keeps its events until then.
            Session.Companion.setAnalyticsToSend(new Gson().toJson(list));
            listStored = true;
        }
    }

    public static final Analytics INSTANCE = new Analytics();
    /**
     * The shared buffer that add fills and send serializes; it starts with nine empty lists.
     */
    private static JaltabexAnalytics list = new JaltabexAnalytics();
    /** True while the stored pending payload was written from this list (so it holds no other events). */
    private static boolean listStored;
    /**
     * Type strings accepted by add; each one selects one list of JaltabexAnalytics.
     */
    public static final String APP_OPEN = "appopen";
    public static final String SIGNUP = "signup";
    public static final String LEAD = "lead";
    public static final String DISCOVER = "discover";
    public static final String VAN = "purchase";
    public static final String SUBSCRIPTION = "subscription";
    public static final String DOWNLOAD = "download";
    public static final String READ = "read";

    /**
     * The JSON body that is posted. Gson writes each list under its field name, so renaming a
     * field changes the key the server receives. Empty lists are written as [].
     */
    public static final class JaltabexAnalytics {
        private ArrayList<JaltabexParameters> appopen;
        private ArrayList<JaltabexParameters> signup;
        private ArrayList<JaltabexParameters> discover;
        private ArrayList<JaltabexParameters> share;
        private ArrayList<JaltabexParameters> purchase;
        private ArrayList<JaltabexParameters> subscription;
        private ArrayList<JaltabexParameters> download;
        private ArrayList<JaltabexParameters> read;
        private ArrayList<JaltabexParameters> lead;

        public final ArrayList<JaltabexParameters> getAppopen() {
            return this.appopen;
        }

        public final void setAppopen(ArrayList<JaltabexParameters> arrayList) {
            this.appopen = arrayList;
        }

        public final ArrayList<JaltabexParameters> getSignup() {
            return this.signup;
        }

        public final void setSignup(ArrayList<JaltabexParameters> arrayList) {
            this.signup = arrayList;
        }

        public final ArrayList<JaltabexParameters> getDiscover() {
            return this.discover;
        }

        public final void setDiscover(ArrayList<JaltabexParameters> arrayList) {
            this.discover = arrayList;
        }

        public final ArrayList<JaltabexParameters> getShare() {
            return this.share;
        }

        public final void setShare(ArrayList<JaltabexParameters> arrayList) {
            this.share = arrayList;
        }

        public final ArrayList<JaltabexParameters> getPurchase() {
            return this.purchase;
        }

        public final void setPurchase(ArrayList<JaltabexParameters> arrayList) {
            this.purchase = arrayList;
        }

        public final ArrayList<JaltabexParameters> getSubscription() {
            return this.subscription;
        }

        public final void setSubscription(ArrayList<JaltabexParameters> arrayList) {
            this.subscription = arrayList;
        }

        public final ArrayList<JaltabexParameters> getDownload() {
            return this.download;
        }

        public final void setDownload(ArrayList<JaltabexParameters> arrayList) {
            this.download = arrayList;
        }

        public final ArrayList<JaltabexParameters> getRead() {
            return this.read;
        }

        public final void setRead(ArrayList<JaltabexParameters> arrayList) {
            this.read = arrayList;
        }

        public final ArrayList<JaltabexParameters> getLead() {
            return this.lead;
        }

        public final void setLead(ArrayList<JaltabexParameters> arrayList) {
            this.lead = arrayList;
        }

        /**
         * Keeps the given lists as they are; passing null for any list makes add throw when that
         * type is used.
         */
        public JaltabexAnalytics(ArrayList<JaltabexParameters> appopen, ArrayList<JaltabexParameters> signup, ArrayList<JaltabexParameters> discover, ArrayList<JaltabexParameters> share, ArrayList<JaltabexParameters> purchase, ArrayList<JaltabexParameters> subscription, ArrayList<JaltabexParameters> download, ArrayList<JaltabexParameters> read, ArrayList<JaltabexParameters> lead) {
            this.appopen = appopen;
            this.signup = signup;
            this.discover = discover;
            this.share = share;
            this.purchase = purchase;
            this.subscription = subscription;
            this.download = download;
            this.read = read;
            this.lead = lead;
        }

        /**
         * Creates nine empty lists, which add relies on to append without null checks.
         */
        public JaltabexAnalytics() {
            this(new ArrayList<>(), new ArrayList<>(), new ArrayList<>(), new ArrayList<>(), new ArrayList<>(),
                    new ArrayList<>(), new ArrayList<>(), new ArrayList<>(), new ArrayList<>());
        }
    }

    /**
     * One event's fields, all strings and null unless set. With default Gson settings, null fields
     * are left out of the JSON, so each event carries only the values that were filled in.
     */
    public static final class JaltabexParameters {
        private String customer_email;
        private String customer_firstname;
        private String customer_lastname;
        private String email;
        private String firstname;
        private String issue_id;
        private String issue_name;
        private String issue_sku;
        private String lastname;
        private String lead_email;
        private String lead_firstname;
        private String lead_lastname;
        private String method;
        private String offer_id;
        private String organization_name;
        private String origin;

        public final String getOffer_id() {
            return this.offer_id;
        }

        public final void setOffer_id(String str) {
            this.offer_id = str;
        }

        public final String getIssue_name() {
            return this.issue_name;
        }

        public final void setIssue_name(String str) {
            this.issue_name = str;
        }

        public final String getIssue_id() {
            return this.issue_id;
        }

        public final void setIssue_id(String str) {
            this.issue_id = str;
        }

        public final String getIssue_sku() {
            return this.issue_sku;
        }

        public final void setIssue_sku(String str) {
            this.issue_sku = str;
        }

        public final String getCustomer_firstname() {
            return this.customer_firstname;
        }

        public final void setCustomer_firstname(String str) {
            this.customer_firstname = str;
        }

        public final String getCustomer_lastname() {
            return this.customer_lastname;
        }

        public final void setCustomer_lastname(String str) {
            this.customer_lastname = str;
        }

        public final String getCustomer_email() {
            return this.customer_email;
        }

        public final void setCustomer_email(String str) {
            this.customer_email = str;
        }

        public final String getFirstname() {
            return this.firstname;
        }

        public final void setFirstname(String str) {
            this.firstname = str;
        }

        public final String getLastname() {
            return this.lastname;
        }

        public final void setLastname(String str) {
            this.lastname = str;
        }

        public final String getEmail() {
            return this.email;
        }

        public final void setEmail(String str) {
            this.email = str;
        }

        /**
         * Parameters follow this order, not the field order. Callers pass them by position, so the
         * fifth to seventh arguments are the customer_firstname, customer_lastname and
         * customer_email fields, as in the app-open event.
         */
        public JaltabexParameters(String offer_id, String issue_name, String issue_id, String issue_sku, String customer_firstname, String customer_lastname, String customer_email, String firstname, String lastname, String email, String origin, String method, String organization_name, String lead_firstname, String lead_lastname, String lead_email) {
            this.offer_id = offer_id;
            this.issue_name = issue_name;
            this.issue_id = issue_id;
            this.issue_sku = issue_sku;
            this.customer_firstname = customer_firstname;
            this.customer_lastname = customer_lastname;
            this.customer_email = customer_email;
            this.firstname = firstname;
            this.lastname = lastname;
            this.email = email;
            this.origin = origin;
            this.method = method;
            this.organization_name = organization_name;
            this.lead_firstname = lead_firstname;
            this.lead_lastname = lead_lastname;
            this.lead_email = lead_email;
        }

        /**
         * Leaves all sixteen fields null; values are then filled in through the setters.
         */
        public JaltabexParameters() {
            this(null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null);
        }

        public final String getOrigin() {
            return this.origin;
        }

        public final void setOrigin(String str) {
            this.origin = str;
        }

        public final String getMethod() {
            return this.method;
        }

        public final void setMethod(String str) {
            this.method = str;
        }

        public final String getOrganization_name() {
            return this.organization_name;
        }

        public final void setOrganization_name(String str) {
            this.organization_name = str;
        }

        public final String getLead_firstname() {
            return this.lead_firstname;
        }

        public final void setLead_firstname(String str) {
            this.lead_firstname = str;
        }

        public final String getLead_lastname() {
            return this.lead_lastname;
        }

        public final void setLead_lastname(String str) {
            this.lead_lastname = str;
        }

        public final String getLead_email() {
            return this.lead_email;
        }

        public final void setLead_email(String str) {
            this.lead_email = str;
        }
    }
}
