/*
 * Plays the Unity side against Agent started under Robolectric. The tests cover the splash and
 * background service on start, login replies, exit dialogs, more-games, device and package
 * queries, lifecycle hooks and the group link. The IMSI passed to Play.start picks the carrier,
 * and tests that need no carrier pass null. Dialog buttons are clicked through the shadow, and the
 * main looper runs after each click so the button's work happens before the next check.
 */
package com.EvmeNex.YeHuo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.os.Process;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.EvmeNex.BigHeadBattle.egame.R;
import com.EvmeNex.Pay.EvmeNexPay;
import com.EvmeNex.Pay.MyApplication;
import com.EvmeNex.Play;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AgentTest {

	@Test
	public void startShowsSplashUntilSplashOverAndStartsService() throws Exception {
		Agent agent = Play.start(null).get();
		// The manifest's application class is the one in use.
		assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
		shadowOf(Looper.getMainLooper()).idle();

		// Agent's content holds a player layout whose first child is the splash image.
		ViewGroup player = (ViewGroup) ((ViewGroup) agent.findViewById(android.R.id.content)).getChildAt(0);
		ImageView splash = (ImageView) player.getChildAt(0);
		assertEquals(R.drawable.logo1, shadowOf(splash.getDrawable()).getCreatedFromResId());
		// Starting Agent also starts SysService.
		assertEquals(SysService.class.getName(),
				shadowOf(agent).getNextStartedService().getComponent().getClassName());

		agent.SplashOver();
		shadowOf(Looper.getMainLooper()).idle();
		// SplashOver leaves the player with no children, so the splash was its only child.
		assertEquals(0, player.getChildCount());
	}

	@Test
	public void loginRepliesSuccess() throws Exception {
		Play.start(null).get().Login("Account", "OnLogin");
		assertEquals(Arrays.asList("Account.OnLogin: SUCCESS;"), Play.replies());
	}

	@Test
	public void exitAsksTelecomThenMobileAndCancelKeepsTheGame() throws Exception {
		Agent agent = Play.start(null).get();
		agent.Exit();
		// Cancelling the first dialog stops Exit there.
		click(AlertDialog.BUTTON_NEGATIVE);
		agent.Exit();
		click(AlertDialog.BUTTON_POSITIVE);
		// Confirming the first dialog opens a second one, and cancelling that still keeps the
		// process alive and the activity open.
		click(AlertDialog.BUTTON_NEGATIVE);
		assertFalse(ShadowProcess.wasKilled(Process.myPid()));
		assertFalse(agent.isFinishing());

		agent.Exit();
		click(AlertDialog.BUTTON_POSITIVE);
		click(AlertDialog.BUTTON_POSITIVE);
		// Confirming both dialogs kills the process.
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	private static void click(int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		// Idling lets the click's posted work, such as showing the next dialog, happen before the
		// caller looks again.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void moreOpensTelecomMoreGamesAndPayMoreGoesToTheCarrier() throws Exception {
		Agent agent = Play.start("460001234567890").get();
		agent.More();
		EvmeNexPay.getInstance(agent).More();
		// Agent.More goes to the telecom SDK even on this mobile SIM, while EvmeNexPay.More goes
		// to the mobile SDK; index 1 skips the first message each of them logged.
		assertEquals("moreGame", Play.messages("EgamePay").get(1));
		assertEquals("viewMoreGames", Play.messages("GameInterface").get(1));
	}

	@Test
	public void infoCallsAnswerFromSimManifestAndPackages() throws Exception {
		Agent agent = Play.start("460011234567890").get();
		// SIM prefix 46001 gives type 2.
		assertEquals(2, agent.GetPhoneUseMobileType());
		// On this SIM isMusicEnabled answers -1; on the 46007 SIM at the end it answers 1, in line
		// with GameInterface.isMusicEnabled returning true.
		assertEquals(-1, EvmeNexPay.getInstance(agent).isMusicEnabled());
		assertEquals("TestChannel", agent.GetTDAppChannel());
		assertEquals("1.0.0", agent.getVersionName());

		PackageInfo qq = new PackageInfo();
		qq.packageName = "com.tencent.mobileqq";
		qq.applicationInfo = new ApplicationInfo();
		qq.applicationInfo.packageName = qq.packageName;
		qq.applicationInfo.nonLocalizedLabel = "QQ";
		// Installing a package with a label makes HasApk true and GetAppName return that label; an
		// unknown package gives false and an empty name.
		shadowOf(agent.getPackageManager()).installPackage(qq);
		assertTrue(agent.HasApk("com.tencent.mobileqq"));
		assertEquals("QQ", agent.GetAppName("com.tencent.mobileqq"));
		assertFalse(agent.HasApk("no.such.app"));
		assertEquals("", agent.GetAppName("no.such.app"));

		assertEquals(1, EvmeNexPay.getInstance(Play.start("460071234567890").get()).isMusicEnabled());
	}

	@Test
	public void pauseAndResumeFlagTheGameAndReachTelecomAgent() throws Exception {
		ActivityController<Agent> game = Play.start("460051234567890");
		// isopen follows whether the game is in front: true after start and resume, false after
		// pause.
		assertTrue(SysService.isopen);
		game.pause();
		assertFalse(SysService.isopen);
		game.resume();
		assertTrue(SysService.isopen);
		// The first onResume comes from setup, before the pause and resume below.
		assertEquals(Arrays.asList("onResume", "onPause", "onResume"), Play.messages("EgameAgent"));
	}

	@Test
	public void joinQQGroupStartsTheLinkOrShowsToast() throws Exception {
		Agent agent = Play.start(null).get();
		// With activity checking on, starting an intent that nothing resolves throws, and the
		// toast is expected in that case.
		shadowOf(agent.getApplication()).checkActivities(true);
		agent.joinQQGroup();
		assertNotNull(ShadowToast.getTextOfLatestToast());

		ResolveInfo qq = new ResolveInfo();
		qq.activityInfo = new android.content.pm.ActivityInfo();
		qq.activityInfo.packageName = "com.tencent.mobileqq";
		qq.activityInfo.name = "Link";
		Intent link = new Intent().setData(android.net.Uri.parse(
				"mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3DYOUR_QQ_GROUP_KEY"));
		// Registering a resolver for this exact link makes the second call start it instead of
		// showing the toast.
		shadowOf(agent.getPackageManager()).addResolveInfoForIntent(link, qq);
		agent.joinQQGroup();
		assertEquals("mqqopensdkapi", shadowOf(agent).getNextStartedActivity().getData().getScheme());
	}
}
