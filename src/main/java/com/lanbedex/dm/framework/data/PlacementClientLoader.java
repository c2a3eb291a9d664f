/*
 * Caches placement clients in SharedPreferences as a set of raw JSON strings, one per client,
 * under a single key. set replaces the whole set and clear removes the key. get parses each string
 * and turns it into a Client through JSONClient.insertClient inside a Transaction. isLoaded
 * reports whether the key exists at all, so a stored empty set still counts as loaded.
 */
package com.lanbedex.dm.framework.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.lanbedex.dm.framework.db.Client;
import com.lanbedex.dm.framework.db.Transaction;
import com.lanbedex.dm.framework.json.JSONClient;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.inject.Inject;

public class PlacementClientLoader {
    private static final String KEY_CLIENTS = "placementClients";
    private final Context context;
    private final SharedPreferences sharedPreferences;

    @Inject
    public PlacementClientLoader(Context context, SharedPreferences sharedPreferences) {
        this.context = context;
        this.sharedPreferences = sharedPreferences;
    }

    public boolean isLoaded() {
        return sharedPreferences.contains(KEY_CLIENTS);
    }

    /**
     * List order follows the stored set's iteration order, which is not defined; with nothing
     * stored the default empty set yields an empty list. Each call passes every cached client to
     * insertClient in its own transaction, so it is not a read-only operation.
     */
    public List<Client> get() {
        List<Client> clients = new ArrayList<>();

        Set<String> strings = sharedPreferences.getStringSet(KEY_CLIENTS, new HashSet<>());
        Gson gson = new Gson();
        for (String string : strings) {
            JSONClient jsonClient = gson.fromJson(string, JSONClient.class);
            Client client = Transaction.get(new Transaction.Getter<Client>() {
                @Override
                public Client get() throws Exception {
                    return jsonClient.insertClient(context, false);
                }
            });
            clients.add(client);
        }

        return clients;
    }

    /**
     * apply writes to disk asynchronously but updates the in-memory preferences at once, so
     * isLoaded and get see the new set right away.
     */
    public void set(Set<String> clients) {
        sharedPreferences.edit().putStringSet(KEY_CLIENTS, clients).apply();
    }

    public void clear() {
        sharedPreferences.edit().remove(KEY_CLIENTS).apply();
    }
}
