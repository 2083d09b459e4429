// Stands in for the licence server (sqmk API) on loopback: it always refuses the licence
// (date request: keyStatus 0 and a date; check request: keyStatus 0 and no payload signature).
package net.ixvatro.sqmk.android.lib;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import net.ixvatro.sqmk.android.lib.constants.HeaderKeys;
import net.ixvatro.sqmk.android.lib.constants.ParamKeys;

public final class LicenceServerStandIn {
    public static final int PORT = 18733;

    public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    public volatile String lastUserAgent, lastSessionHeader;
    private final HttpServer server;

    private LicenceServerStandIn() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        server.createContext("/", this::answer);
    }

    public static LicenceServerStandIn start() throws IOException {
        LicenceServerStandIn s = new LicenceServerStandIn();
        s.server.start();
        return s;
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange ex) throws IOException {
        String uri = ex.getRequestURI().toString();
        requests.add(uri);
        lastUserAgent = ex.getRequestHeaders().getFirst("User-Agent");
        lastSessionHeader = ex.getRequestHeaders().getFirst(HeaderKeys.keySessionId);
        String json = "{\"" + ParamKeys.keyStatus + "\":0";
        if (uri.startsWith("/" + HeaderKeys.dateRequestKey + "/")) {
            json += ",\"" + ParamKeys.keyDateRequest + "\":\""
                    + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + "\"";
        }
        byte[] body = URLEncoder.encode(json + "}", "UTF-8").getBytes("UTF-8");
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
