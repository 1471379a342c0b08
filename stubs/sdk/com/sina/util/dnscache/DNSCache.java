// Stand-in for Sina's HTTP DNS cache: resolves hosts via system DNS in the background and caches host->ip.
package com.sina.util.dnscache;

import android.content.Context;

import java.net.InetAddress;
import java.util.concurrent.ConcurrentHashMap;

public class DNSCache {
    public static boolean isEnable = false;
    private static final DNSCache INSTANCE = new DNSCache();
    private final ConcurrentHashMap<String, String> cache = new ConcurrentHashMap<String, String>();

    /**
     * Does nothing in this stub, unlike the library's Init, which sets up its resolver.
     */
    public static void Init(Context ctx) {
    }

    public static DNSCache getInstance() {
        return INSTANCE;
    }

    public void preLoadDomains(final String[] domains) {
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                for (String host : domains) {
                    try {
                        cache.put(host, InetAddress.getByName(host).getHostAddress());
                    } catch (Exception ignored) {
                    }
                }
            }
        });
        t.setDaemon(true);
        t.start();
    }

    public String getIp(String host) {
        return host == null ? null : cache.get(host);
    }
}
