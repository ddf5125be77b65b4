/*
 * Keeps a table from each domain name and raw IP to an a object, a table of Integer arrays by key,
 * and a ttl. The four-argument a rebuilds all three at once. Every method locks the instance, so
 * no reader sees a table that is only half rebuilt.
 */
package com.qiniu.pili.droid.streaming.zeus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class c {
    public static final String[] b = {"domain", "wsHost"};
    public static final String[] a = {"p1.pili-z1.qiniudns.com", "p2.pili-z1.qiniudns.com", "p3.pili-z1.qiniudns.com"};

    private final HashMap<String, a> c = new HashMap<>();
    private final HashMap<String, Integer[]> d = new HashMap<>();
    /**
     * Holds 86400 until the first rebuild replaces it with ttl.
     */
    private int e = 24 * 3600;

    synchronized void a(ArrayList<String> rawIps, HashMap<String, ArrayList<String>> domains,
                        HashMap<String, Integer[]> ports, int ttl) {
        c.clear();
        d.clear();
        for (Map.Entry<String, ArrayList<String>> entry : domains.entrySet()) {
            c.put(entry.getKey(), new a(entry.getValue().toArray(new String[entry.getValue().size()])));
        }
        // IPs are added after domains, so an IP that is also a domain key ends up with the a(null)
        // entry.
        for (String ip : rawIps) {
            c.put(ip, new a(null));
        }
        for (Map.Entry<String, Integer[]> entry : ports.entrySet()) {
            d.put(entry.getKey(), entry.getValue());
        }
        this.e = ttl;
    }

    synchronized a a(String dn) {
        return c.get(dn);
    }

    public synchronized Integer[] b(String key) {
        if (d.containsKey(key)) {
            // Returns the stored array itself, not a copy.
            return d.get(key);
        } else {
            // A key with no entry gets a new {2, 6935} array on each call.
            return new Integer[]{2, 6935};
        }
    }

    public synchronized ArrayList<String> a() {
        // Returns a copy of the keys, so a caller can iterate it without holding the lock.
        return new ArrayList<String>(c.keySet());
    }
}
