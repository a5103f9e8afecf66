package standin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talletra.sdk.common.http.DownloadDist;
import com.talletra.sdk.common.http.Https;
import com.talletra.sdk.common.http.UrlManager;
import com.talletra.sdk.common.utils.AsyncUnzipUtils;
import com.talletra.sdk.common.utils.SDKDataUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class StandInServerTest {

    private StandInServer server;

    @Before
    public void setUp() {
        server = StandInServer.start(0);
        SDKDataUtils.initSDKData(RuntimeEnvironment.getApplication()); // the manifest's AppKey signs
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private JsonObject post(String path, Map<String, String> p) throws Exception {
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> e : p.entrySet()) {
            body.append(body.length() == 0 ? "" : "&").append(e.getKey()).append('=')
                    .append(URLEncoder.encode(e.getValue(), "UTF-8"));
        }
        return JsonParser.parseString(Https.postDownloadJson(server.baseUrl() + path, body.toString())).getAsJsonObject();
    }

    private static Map<String, String> configParams(String appName) {
        Map<String, String> p = new HashMap<>();
        p.put("appId", "1001");
        p.put("appName", appName);
        p.put("oaid", "");
        p.put("time", "1700000000");
        return p;
    }

    @Test
    public void badSignatureIsRefused() throws Exception {
        assertEquals(0, post("Operation/config", SDKDataUtils.signMapData(configParams("Game"))).get("code").getAsInt());

        Map<String, String> tampered = SDKDataUtils.signMapData(configParams("Game"));
        tampered.put("appName", "Other");
        JsonObject reply = post("Operation/config", tampered);
        assertNotEquals(0, reply.get("code").getAsInt());
        assertTrue(reply.getAsJsonObject("data").get("msg").getAsString().length() > 0);
    }

    @Test
    public void bundleFromConfigHoldsThePagesTheSdkLoads() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        String updateUrl = post("Operation/config", SDKDataUtils.signMapData(configParams("Game")))
                .getAsJsonObject("data").get("updateURL").getAsString();

        int[] total = {-1};
        File[] zip = {null};
        new DownloadDist(context).download(updateUrl, DownloadDist.getDistDir(context, "zip").getAbsolutePath(),
                new DownloadDist.DownloadCallBack() {
                    public void begin(int totalBytes) { total[0] = totalBytes; }
                    public void progress(int currentBytes) { }
                    public void finish(String path, File file) { zip[0] = file; }
                    public void error(String error) { throw new AssertionError(error); }
                });
        for (long end = System.currentTimeMillis() + 10000; zip[0] == null && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("Content-Length of at least 1 KB", total[0] >= 1024);

        File dists = DownloadDist.getDistDir(context, "dists");
        assertTrue(new AsyncUnzipUtils(zip[0], dists).execute().get());
        assertTrue(UrlManager.existHtml(context));
        File[] top = dists.listFiles();
        assertEquals("one top-level folder", 1, top.length);
        for (String page : new String[]{"html/close_app.html", "html/idCard.html", "html/ballCard.html", "html/payCenter.html"}) {
            assertTrue(page, new File(top[0], page).isFile());
        }
    }
}
