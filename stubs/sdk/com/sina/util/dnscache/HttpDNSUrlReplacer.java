// Stand-in for Sina's HTTP DNS url replacer: swaps the url host for its cached ip when enabled.
package com.sina.util.dnscache;

import java.net.URI;

public class HttpDNSUrlReplacer {
    public String replace(String url) {
        if (!DNSCache.isEnable || url == null) return url;
        try {
            URI u = new URI(url);
            String ip = DNSCache.getInstance().getIp(u.getHost());
            if (ip == null) return url;
            if (ip.indexOf(':') >= 0) ip = "[" + ip + "]";
            return new URI(u.getScheme(), u.getUserInfo(), ip, u.getPort(), u.getPath(), u.getQuery(), u.getFragment()).toString();
        } catch (Exception e) {
            return url;
        }
    }
}
