/*
 * Covers several small helpers: RSA and AES encryption, the size-capped file logger, the
 * comma-separated LogRecord line, chunked Logcat output, the MQTT service binder, and Wi-Fi
 * detection together with the reward toggle. FileLogger, LogHelper, NetworkChecker and AdManager
 * keep static or singleton state, so a test configures that state before it relies on it.
 * Robolectric supplies Base64, log capture, and the connectivity and permission shadows.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Base64;
import android.util.Log;

import com.doman.core.ig.proxy.MqttService;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Arrays;
import java.util.List;

import javax.crypto.Cipher;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowLog;

/** Crypto, the file and chunked logs, and the MQTT service binder. */
@RunWith(RobolectricTestRunner.class)
public class MiscNetUtilTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void rsaEncryptsInKeySizedBlocksThatThePrivateKeyDecrypts() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        KeyPair pair = generator.generateKeyPair();
        char[] chars = new char[300];
        Arrays.fill(chars, 'x');
        String text = new String(chars) + "攻略";
        // A 1024-bit key gives 128-byte blocks, and PKCS#1 padding leaves at most 117 bytes of
        // input per block. The text is 300 ASCII bytes plus two 3-byte UTF-8 characters, 306 bytes
        // in all, so ceil(306 / 117) = 3 blocks, or 384 bytes.
        byte[] encrypted = RsaEncryptor.encryptRsa(text, Base64.encodeToString(pair.getPublic().getEncoded(), Base64.NO_WRAP));
        assertEquals(3 * 128, encrypted.length);
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, pair.getPrivate());
        ByteArrayOutputStream plain = new ByteArrayOutputStream();
        // Each 128-byte block decrypts on its own and the pieces are joined before decoding, so a
        // multi-byte character split across two blocks still reads back whole.
        for (int off = 0; off < encrypted.length; off += 128) {
            plain.write(cipher.doFinal(encrypted, off, 128));
        }
        assertEquals(text, new String(plain.toByteArray(), StandardCharsets.UTF_8));
        // For this key string encryptRsa returns null instead of throwing.
        assertNull(RsaEncryptor.encryptRsa(text, "bm90IGEga2V5"));
    }

    @Test
    public void aesRoundTripsAndRejectsForeignText() {
        String encrypted = AesCipher.encrypt("{\"slot\":\"s1\"}");
        assertEquals("{\"slot\":\"s1\"}", AesCipher.decrypt(encrypted));
        // decrypt returns null, not an exception, for input that encrypt did not produce.
        assertNull(AesCipher.decrypt("bm90IGNpcGhlcg=="));
        assertEquals("plain", DebugLogFormatter.formatForLog("plain"));
    }

    @Test
    public void fileLoggerAppendsUpToFiftyKilobytesThenStartsOver() throws Exception {
        File dir = folder.newFolder();
        // With an empty file name nothing is written into the folder, which the next assertion
        // checks.
        FileLogger.configure(dir.getPath(), "", "H");
        FileLogger.log("lost");
        assertEquals(0, dir.list().length);
        FileLogger.configure(dir.getPath(), "calls.log", "H");
        FileLogger.log("a");
        FileLogger.logException(null);
        File log = new File(dir, "calls.log");
        // Each line is the header, a comma and a space, the message and a newline; a null
        // exception is logged as an empty message.
        assertEquals("H, a\nH, \n", new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8));
        char[] big = new char[50 * 1024];
        Arrays.fill(big, 'b');
        FileLogger.log(new String(big));
        assertTrue(new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8).startsWith("H, bbb"));
        // 51,204 = 3 bytes for "H, " + 51,200 + 1 for the newline, so the earlier 9 bytes were
        // dropped and the file restarted with this line alone.
        assertEquals(50 * 1024 + 4, log.length());
    }

    @Test
    public void logRecordCutsResultTimeAndErrorToTwentyCharacters() {
        String line = new LogRecord("client", "main", "call", "p", "r123456789012345678901234", null, "").toString();
        // The line starts with a 17-digit timestamp. The 25-character "r1234…" field is cut to its
        // first 20 characters, a null field prints as "null", and an empty last field leaves a
        // trailing comma.
        assertTrue(line.matches("\\d{17},client,main,call,p,r1234567890123456789,null,"));
    }

    @Test
    public void logHelperPrintsLongMessagesInChunksAtTheirLevel() {
        LogHelper.setEnabled(true);
        char[] chars = new char[449];
        Arrays.fill(chars, 'm');
        // The 449 characters arrive as three log entries, all at Log.ERROR; a last entry of
        // exactly 50 characters pins where the splits fall.
        LogHelper.error("Tag", new String(chars));
        // The switch is static, so it is turned off again to keep later tests from writing to the
        // log.
        LogHelper.setEnabled(false);
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("Tag");
        assertEquals(3, logs.size());
        assertEquals(50, logs.get(2).msg.length());
        assertEquals(Log.ERROR, logs.get(0).type);
    }

    @Test
    public void mqttServiceBindsThroughItsBinder() {
        MqttService service = Robolectric.buildService(MqttService.class).create().get();
        MqttServiceBinder binder = (MqttServiceBinder) service.onBind(new Intent());
        assertSame(service, binder.getService());
        // Called only to show that dispatch finishes without throwing for this message.
        binder.dispatch("ping");
    }

    @Test
    public void networkCheckerCountsOnlyWifiAndToggleTaskSwitchesRewardAds() {
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        Shadows.shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Wi-Fi is connected, but without ACCESS_NETWORK_STATE granted isWifiConnected returns
        // false.
        assertFalse(NetworkChecker.getInstance().isWifiConnected(app));
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
        assertTrue(NetworkChecker.getInstance().isWifiConnected(app));
        Shadows.shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        // A connected mobile network does not count as Wi-Fi.
        assertFalse(NetworkChecker.getInstance().isWifiConnected(app));
        // ToggleTask sets the static reward switch that AdManager.isRewardEnabled reads: here off,
        // then on again.
        new ToggleTask(AdManager.getInstance(app), false).execute();
        assertFalse(AdManager.isRewardEnabled());
        new ToggleTask(AdManager.getInstance(app), true).execute();
        assertTrue(AdManager.isRewardEnabled());
    }
}
