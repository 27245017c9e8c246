/*
 * Holds the sync payload as one Sync object, which carries text fields, contact data with a list
 * of social entries, a subscription window, an update model and a block-screen string. Every class
 * here is Serializable. The nested ones are inner, non-static classes, so each Sync, Contact and
 * Social instance keeps a reference to an enclosing SyncPOJOModel, and that instance is serialized
 * along with it.
 */
package com.zalmevia.radios.splash;

import com.google.gson.annotations.SerializedName;
import com.zalmevia.radios.api.models.SubscriptionWindowPOJO;
import com.zalmevia.radios.app_update.AppUpdateModel;

import java.io.Serializable;
import java.util.List;

public class SyncPOJOModel implements Serializable{

    /**
     * Set only through the constructor; no setter exists for it.
     */
    private Sync sync;

    public SyncPOJOModel(Sync sync) {
        this.sync = sync;

    }

    public Sync getSync() {
        return sync;
    }

    /**
     * Being an inner class, it can only be constructed in Java code through an enclosing instance,
     * as outer.new Sync(...).
     */
    public class Sync implements Serializable {

        private String about, welcome, privacy, terms;

        private Contact contact;

        @SerializedName("subscription_window")
        private SubscriptionWindowPOJO subscriptionWindowPOJO;

        @SerializedName("update")
        private AppUpdateModel versionUpdate;

        @SerializedName("block_screen")
        private String blockScreen;

        public Sync(String about, String welcome, String privacy, String terms, Contact contact, SubscriptionWindowPOJO subscriptionWindowPOJO, AppUpdateModel versionUpdate, String blockScreen) {

            this.about = about;
            this.welcome = welcome;
            this.privacy = privacy;
            this.terms = terms;
            this.contact = contact;
            this.subscriptionWindowPOJO = subscriptionWindowPOJO;
            this.versionUpdate = versionUpdate;
            this.blockScreen = blockScreen;
        }

        public AppUpdateModel getVersionUpdate() {
            return versionUpdate;
        }

        /**
         * This is the only setter in these classes, so terms is the only field that can change
         * after construction.
         */
        public void setTerms(String terms){this.terms = terms;}
        public String getAbout() {
            return about;
        }

        public String getWelcome() {
            return welcome;
        }

        public String getPrivacy() {
            return privacy;
        }

        public String getTerms() {
            return terms;
        }

        public Contact getContact() {
            return contact;
        }

        public SubscriptionWindowPOJO getSubscriptionWindowPOJO() {
            return subscriptionWindowPOJO;
        }

        public String getBlockScreen() {
            return blockScreen;
        }
    }

    /**
     * getSocial returns the stored list itself, so callers share that list with this object.
     */
    public class Contact implements Serializable{

        private String phone, email, address, website;

        private List<Social> social;

        public Contact(String phone, String email, String address, String website, List<Social> social) {
            this.phone = phone;
            this.email = email;
            this.address = address;
            this.website = website;
            this.social = social;
        }

        public String getPhone() {
            return phone;
        }

        public String getEmail() {
            return email;
        }

        public String getWebsite() {
            return website;
        }

        public List<Social> getSocial() {
            return social;
        }

        public String getAddress() {
            return address;
        }
    }

    /**
     * Social has its own address field, separate from Contact's address.
     */
    public class Social implements Serializable{
        private String name, address, handle;

        public Social(String name, String address, String handle) {
            this.name = name;
            this.address = address;
            this.handle = handle;
        }

        public String getName() {
            return name;
        }

        public String getAddress() {
            return address;
        }

        public String getHandle() {
            return handle;
        }
    }
}
