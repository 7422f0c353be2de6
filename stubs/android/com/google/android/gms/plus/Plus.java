// Stand-in for Google+ sign-in through GoogleApiClient: a connected client is signed in to one
// stand-in Google account (no network).
package com.google.android.gms.plus;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.model.people.Person;

public final class Plus {
    public static final Api<?> API = new Api<Void>();
    public static final Account AccountApi = new Account();
    public static final People PeopleApi = new People();

    private Plus() {
    }

    public static final class Account {
        private Account() {
        }

        public String getAccountName(GoogleApiClient client) {
            return "standin.google@example.com";
        }
    }

    public static final class People {
        private People() {
        }

        /**
         * Never null here, unlike Play services without profile data.
         */
        public Person getCurrentPerson(GoogleApiClient client) {
            return new Person("2000000002", "Google Stand-in");
        }
    }
}
