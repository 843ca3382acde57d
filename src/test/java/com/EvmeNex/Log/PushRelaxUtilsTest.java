/*
 * Checks PushRelaxUtils against a Robolectric Agent started on a SIM whose IMSI begins 46003. The
 * tests cover stored preferences of each type, the MD5 helper, values read from XML, a form POST
 * to a local HTTP server, and device facts read from the shadowed telephony, build, display,
 * package and Wi-Fi services. Each test sets the shadows first and then reads the helper, so each
 * expected value is one the shadows were given.
 */
package com.EvmeNex.Log;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.Signature;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import com.EvmeNex.Play;
import com.EvmeNex.YeHuo.Agent;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.HashMap;

import org.apache.http.message.BasicNameValuePair;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowWifiInfo;

@RunWith(RobolectricTestRunner.class)
public class PushRelaxUtilsTest {

	private Agent agent;
	private PushRelaxUtils utils;
	private TelephonyManager phone;

	@Before
	public void setUp() throws Exception {
		// Play.start clears the product's singletons, so each test starts from fresh state; the
		// IMSI given here is the one getImsiNum returns later.
		agent = Play.start("460030000000001").get();
		utils = new PushRelaxUtils(agent);
		phone = (TelephonyManager) agent.getSystemService(Context.TELEPHONY_SERVICE);
	}

	@Test
	public void preferencesKeepEachTypeUntilRemoved() {
		utils.commit("s", "v");
		utils.commit("b", true);
		utils.commit("i", 7);
		utils.commit("l", 8L);
		assertEquals("v", utils.getStringValueFromSp("s", ""));
		assertTrue(utils.getBooleanValueFromSp("b", false));
		assertEquals(7, utils.getIntValueFromSp("i", 0));
		assertEquals(8L, utils.getLongValueFromSp("l", 0));
		utils.removeSpValueByKey("s");
		// After removal the supplied default comes back, which shows the key is gone rather than
		// holding an empty value.
		assertEquals("gone", utils.getStringValueFromSp("s", "gone"));
	}

	@Test
	public void md5IsZeroPaddedHex() {
		// The expected value is the well-known MD5 digest of "abc", written as 32 lowercase hex
		// digits.
		assertEquals("900150983cd24fb0d6963f7d28e17f72", utils.md5("abc"));
	}

	@Test
	public void xmlOnTheClassPathGivesChannelAndPayInfo() {
		assertEquals("TestChannel", utils.getChannel());
		HashMap<String, String> info = utils.getPGPayInfo("pgpay.xml");
		// Exactly two entries are expected, so any extra element read from the file would fail
		// this size check.
		assertEquals(2, info.size());
		assertEquals("300008", info.get("appid"));
		assertEquals("K1", info.get("appkey"));
	}

	@Test
	public void postSendsTheFormAndReturnsTheBodyOnlyOn200() throws Exception {
		// Port 0 lets the system pick a free port, which is read back below; the handler echoes
		// the request body after "got " and answers 200 for the path /ok and 500 for any other
		// path.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			byte[] body = ("got " + new String(exchange.getRequestBody().readAllBytes(), "UTF-8")).getBytes("UTF-8");
			exchange.sendResponseHeaders(exchange.getRequestURI().getPath().equals("/ok") ? 200 : 500, body.length);
			OutputStream out = exchange.getResponseBody();
			out.write(body);
			out.close();
		});
		server.start();
		try {
			String base = "http://127.0.0.1:" + server.getAddress().getPort();
			// The echo shows the pairs joined in list order with '&', with the non-ASCII value
			// sent percent-encoded as its UTF-8 bytes.
			assertEquals("got name=%E5%80%BC&id=1", utils.sendMessageToServerByPostFun(base + "/ok",
					Arrays.asList(new BasicNameValuePair("name", "值"), new BasicNameValuePair("id", "1"))));
			// The server still sends a body with its 500 answer, so the empty string shows the
			// helper drops the body on a non-200 status.
			assertEquals("", utils.sendMessageToServerByPostFun(base + "/fail",
					Arrays.asList(new BasicNameValuePair("id", "1"))));
		} finally {
			// Stopping the server in finally frees the port even when an assertion fails.
			server.stop(0);
		}
	}

	@Test
	public void deviceInfoComesFromTheSystem() {
		shadowOf(phone).setDeviceId("864000000000001");
		shadowOf(phone).setSimOperator("46006");
		ShadowBuild.setModel("MI 4 LTE");
		// At mdpi one dp is one pixel, so 480dp by 800dp gives the "480*800" expected below.
		RuntimeEnvironment.setQualifiers("zh-rCN-w480dp-h800dp-mdpi");
		shadowOf(agent.getPackageManager()).getInternalMutablePackageInfo(agent.getPackageName()).signatures =
				new Signature[] { new Signature("0a0b") };

		assertEquals("460030000000001", utils.getImsiNum());
		assertEquals("864000000000001", utils.getImeiNum());
		// SIM operator 46006 maps to "LT", while the operator 310260 set further down maps to
		// null.
		assertEquals("LT", utils.getPhoneUseMobileType());
		// Spaces in the model name come back as underscores.
		assertEquals("MI_4_LTE", utils.getPhoneModle());
		assertEquals("480*800", utils.getDensity());
		assertEquals("zh", utils.getLanguage());
		assertEquals(1, utils.getPhoneAppVersionCode());
		// The hash is compared with the hashCode of the single signature placed on the package
		// info above.
		assertEquals(new Signature("0a0b").hashCode(), utils.GetHashCode());
		shadowOf(phone).setSimOperator("310260");
		assertNull(utils.getPhoneUseMobileType());
	}

	@Test
	public void networkTypeIsWifiWhenConnectedElseTheMobileType() throws Exception {
		shadowOf(phone).setNetworkType(TelephonyManager.NETWORK_TYPE_GPRS);
		assertEquals("GPRS", utils.getPhoneUseNetWorkType());
		shadowOf(phone).setNetworkType(TelephonyManager.NETWORK_TYPE_LTE);
		// A named network type comes back by name; LTE, whose constant is 13, comes back as
		// "UNKNOW" followed by that number.
		assertEquals("UNKNOW13", utils.getPhoneUseNetWorkType());

		WifiManager wifi = (WifiManager) agent.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = ShadowWifiInfo.newInstance();
		info.setInetAddress(InetAddress.getByName("127.0.0.2"));
		shadowOf(info).setMacAddress("02:00:00:00:00:01");
		shadowOf(wifi).setConnectionInfo(info);
		// Once Wi-Fi is on with connection info, "WIFI" wins over the mobile network type set
		// above, and the MAC address is read from that same connection info.
		wifi.setWifiEnabled(true);
		assertEquals("WIFI", utils.getPhoneUseNetWorkType());
		assertEquals("02:00:00:00:00:01", utils.getLocalMacAddress());
	}
}
