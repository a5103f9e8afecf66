/*
 * Robolectric tests of SDKDataUtils start-up, request signing and CommandUtil's shell runner. The
 * configuration tests write a temporary zip with apkWith, point the app's APK path at it, run
 * initSDKData, then read what it stored in the static ChannelConstant.appData and initParams.
 * Those statics and HumeSDK.channel outlive a test, so each test runs initSDKData again before
 * asserting, and tearDown clears the Hume channel. The signing test rebuilds the expected MD5 by
 * hand, and the last test checks that exec returns output far larger than a pipe buffer.
 */
package com.talletra.sdk.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;

import com.bytedance.hume.readapk.HumeSDK;
import com.talletra.sdk.common.constant.ChannelConstant;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** The start-up configuration (meta-data + META-INF channel markers), the request signature and the shell command. */
@RunWith(RobolectricTestRunner.class)
public class SDKDataUtilsTest {

    /**
     * TemporaryFolder gives each test a fresh directory and deletes it afterwards, so the fixed
     * name "app.apk" never clashes across tests.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * The same Application object initSDKData receives, so changing its ApplicationInfo here
     * changes what the SDK reads.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        // Clearing the static channel keeps "hume9" from the fallback test out of later tests'
        // channel id.
        HumeSDK.channel = "";
    }

    /** Points the app's APK path at a zip holding the given entries. */
    private void apkWith(String... entries) throws Exception {
        // newFile fails if the file already exists, so apkWith can be called at most once per
        // test.
        File apk = tmp.newFile("app.apk");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            // An entry written before the markers means the zip is never empty, even for apkWith()
            // with no arguments.
            zip.putNextEntry(new ZipEntry("classes.dex"));
            zip.closeEntry();
            // Entries are written empty because only their names carry data: in
            // META-INF/yqfmchannel_77 the value is the part after the underscore.
            for (String entry : entries) {
                zip.putNextEntry(new ZipEntry(entry));
                zip.closeEntry();
            }
        }
        // From here initSDKData scans this zip as the installed APK.
        app.getApplicationInfo().sourceDir = apk.getAbsolutePath();
    }

    @Test
    public void initReadsMetaDataAndChannelMarkers() throws Exception {
        // Expected result: yqfmchannel_77 gives the login channel "77", channelad_88 gives the ad
        // channel "88", and MANIFEST.MF is ignored.
        apkWith("META-INF/MANIFEST.MF", "META-INF/yqfmchannel_77", "META-INF/channelad_88");
        SDKDataUtils.initSDKData(app);

        assertEquals("77", ChannelConstant.appData.getString(ChannelConstant.LOGIN_CHANNEL_PREFIX));
        assertEquals("88", ChannelConstant.appData.getString(ChannelConstant.LOGIN_ADCHANNEL_PREFIX));
        // The channel id takes the app's own marker, 77, and not the ad channel 88.
        assertEquals("77", ChannelConstant.initParams.getChannelId());
        // Game id, app key, base URL and ad flags come from the manifest meta-data, not from the
        // zip.
        assertEquals("1001", ChannelConstant.initParams.getGameId());
        assertEquals("stand-in-app-key", ChannelConstant.initParams.getAppKey());
        assertEquals("http://127.0.0.1:18080/", ChannelConstant.initParams.getBaseUrl());
        assertEquals(true, ChannelConstant.initParams.isOpenAdTx());
        assertFalse(ChannelConstant.initParams.isOpenJl());
    }

    @Test
    public void logicChannelFallsBackToAdChannelWithoutOwnMarker() throws Exception {
        apkWith("META-INF/MANIFEST.MF");
        SDKDataUtils.initSDKData(app);
        // With no marker of either kind, both channel values are empty and the channel id falls
        // back to "0".
        assertEquals("no own marker, no ad channel", "0", ChannelConstant.initParams.getChannelId());
        assertEquals("", ChannelConstant.appData.getString(ChannelConstant.LOGIN_ADCHANNEL_PREFIX));

        // JL attribution on: the channel the Hume packer wrote into the APK is used.
        Bundle meta = shadowOf(app.getPackageManager())
                .getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData;
        // "0" is the value that turns JL on. The finally block puts back "1" even if the assertion
        // fails.
        meta.putString("JL_OPEN_STATUS", "0");
        try {
            HumeSDK.channel = "hume9";
            SDKDataUtils.initSDKData(app);
            assertEquals("hume9", ChannelConstant.initParams.getChannelId());
        } finally {
            meta.putString("JL_OPEN_STATUS", "1");
        }
    }

    @Test
    public void signMapDataSignsSortedPairsWithAppKey() throws Exception {
        // No markers are needed here; only the app key from meta-data matters for signing.
        apkWith();
        SDKDataUtils.initSDKData(app);
        Map<String, String> params = new HashMap<>();
        params.put("b", "2");
        params.put("a", "1");
        params.put("C", "x");

        // Only the returned map carries "sign"; the assertion below shows the input map is left
        // unchanged.
        Map<String, String> signed = SDKDataUtils.signMapData(params);

        // Keys sort by code point, so upper-case "C" comes before "a" and "b". That gives
        // "C=x&a=1&b=2", with the app key appended directly and no separator.
        byte[] md5 = MessageDigest.getInstance("MD5")
                .digest("C=x&a=1&b=2stand-in-app-key".getBytes(StandardCharsets.UTF_8));
        // BigInteger with signum 1 reads the digest as unsigned, and %032x zero-pads it to 32
        // lower-case hex digits, keeping any leading zero bytes.
        assertEquals(String.format("%032x", new BigInteger(1, md5)), signed.get("sign"));
        assertEquals("1", signed.get("a"));
        assertFalse("the caller's map stays unsigned", params.containsKey("sign"));

        // With an empty map the pair string is empty, so the sign is the MD5 of the app key alone.
        md5 = MessageDigest.getInstance("MD5").digest("stand-in-app-key".getBytes(StandardCharsets.UTF_8));
        assertEquals("no params", String.format("%032x", new BigInteger(1, md5)),
                SDKDataUtils.signMapData(new HashMap<>()).get("sign"));
    }

    /**
     * The timeout turns a hang into a failure. A hang would occur if exec waited for the process
     * before draining stdout, because the child blocks once the pipe is full.
     */
    @Test(timeout = 30_000)
    public void execReturnsOutputLargerThanThePipe() {
        // seq 100000 writes 588,895 bytes, far beyond a typical 64 KiB pipe buffer. The suffix
        // check proves the tail arrived intact, with newlines kept.
        assertTrue(CommandUtil.getSingleInstance().exec("seq 100000").endsWith("\n99999\n100000\n"));
    }
}
