/*
 * Drives SysService's minute ticks against controlled clocks. tick sets the wall clock and
 * Robolectric's clock to a chosen time on a later day, then sends ACTION_TIME_TICK. Stored pushes
 * and fixed daily pushes are checked through the notifications posted under their IDs. Each Agent
 * push call starts the service with an intent, which the tests take from the shadow and pass to
 * startCommand with a rising start ID so that the service handles it.
 */
package com.EvmeNex.YeHuo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;

import com.EvmeNex.BigHeadBattle.egame.R;
import com.EvmeNex.Log.PushRelaxUtils;
import com.EvmeNex.Play;

import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class SysServiceTest {

	/**
	 * One hour in milliseconds.
	 */
	private static final long HOUR = 3600 * 1000L;
	private ActivityController<Agent> game;
	private ServiceController<SysService> service;
	/**
	 * Day counter for tick, which moves Robolectric's clock to a new day on every call.
	 */
	private int day;

	@Before
	public void setUp() throws Exception {
		game = Play.start(null);
		// Builds the service from the intent Agent started it with, then creates it and delivers
		// that start with start ID 1.
		service = Robolectric.buildService(SysService.class, started()).create().startCommand(0, 1);
	}

	@After
	public void tearDown() {
		// Passing null restores the JVM's default time zone, so a zone set by tick does not carry
		// into later tests.
		TimeZone.setDefault(null);
	}

	private Intent started() {
		return shadowOf(game.get()).getNextStartedService();
	}

	/**
	 * Sets both clocks the service reads to hh:mm of a later day: the wall clock behind new Date()
	 * through the default time zone, and Robolectric's clock behind Time.setToNow.
	 */
	private void tick(int hour, int minute) {
		// This is the target time of day in milliseconds plus 30 seconds; for tick(10, 0) it is
		// 36,030,000. The half minute keeps the wall clock inside the wanted minute while the test
		// runs on.
		long wanted = (hour * 60 + minute) * 60000L + 30000;
		// floorMod keeps the offset between 0 and one day, which fits the int that SimpleTimeZone
		// takes, and a zone with that offset shows the current instant as the wanted time of day.
		long offset = Math.floorMod(wanted - System.currentTimeMillis(), 24 * HOUR);
		TimeZone.setDefault(new SimpleTimeZone((int) offset, "UTC"));
		// For the first tick(10, 0) this is 86,400,000 + 36,000,000 = 122,400,000 ms.
		SystemClock.setCurrentTimeMillis(++day * 24 * HOUR + hour * HOUR + minute * 60000L);
		game.get().sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
		// Idling lets the service's receiver handle the tick.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private Notification posted(int id) {
		NotificationManager manager = (NotificationManager) game.get().getSystemService(Context.NOTIFICATION_SERVICE);
		// Null when nothing was posted under that ID.
		return shadowOf(manager).getNotification(id);
	}

	@Test
	public void storedPushIsPostedOnceWhenDueInTheBackgroundByDay() throws Exception {
		PushRelaxUtils store = PushRelaxUtils.getInstance(game.get());
		game.get().SetPushTime("4;soon;Title;Text");
		service.withIntent(started()).startCommand(0, 2);
		// A delay that is not a number leaves Push4 unstored.
		assertEquals("delay not a number", "", store.getStringValueFromSp("Push4", ""));
		game.get().SetPushSwitch(1);
		service.withIntent(started()).startCommand(0, 2);
		game.get().SetPushTime("3;1;Title;Text");
		service.withIntent(started()).startCommand(0, 3);
		assertTrue(store.getBooleanValueFromSp("PushSwitch", false));
		// The push text is stored as given, under Push followed by its ID.
		assertEquals("3;1;Title;Text", store.getStringValueFromSp("Push3", ""));

		tick(10, 0);
		// Not yet due at the first tick.
		assertNull(posted(3));
		// A minute passes: the push is due.
		store.commit("Push3Time", store.getLongValueFromSp("Push3Time", 0) - 60001);
		tick(10, 1);
		// Due, but held back while the game is in front.
		assertNull("game in front", posted(3));
		game.pause();
		tick(3, 0);
		// Held back at 3:00.
		assertNull("night", posted(3));
		game.get().SetPushSwitch(0);
		service.withIntent(started()).startCommand(0, 4);
		tick(10, 2);
		// Held back while the switch is off.
		assertNull("switch off", posted(3));
		game.get().SetPushSwitch(1);
		service.withIntent(started()).startCommand(0, 5);
		tick(10, 3);

		Notification push = posted(3);
		assertEquals("Title", shadowOf(push).getContentTitle());
		assertEquals("Text", shadowOf(push).getContentText());
		assertEquals(R.drawable.app_icon, push.icon);
		// After posting, the stored entry is set to empty, so the same push does not go out again.
		assertEquals("", store.getStringValueFromSp("Push3", null));
	}

	@Test
	public void fixedPushesGoOutAtSevenNoonAndEight() {
		PushRelaxUtils.getInstance(game.get()).commit("PushSwitch", true);
		game.pause();
		tick(7, 0);
		tick(12, 0);
		tick(20, 0);
		// IDs 100, 101 and 102 belong to the 7:00, 12:00 and 20:00 pushes, which are checked by
		// their fixed titles.
		assertEquals("大头儿子叫你起床！", shadowOf(posted(100)).getContentTitle());
		assertEquals("小伙伴开黑了！", shadowOf(posted(101)).getContentTitle());
		assertEquals("开服有好礼！", shadowOf(posted(102)).getContentTitle());
	}

	@Test
	public void bootStartsTheServiceAndScreenChangesAreReceived() {
		game.get().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		game.get().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		game.get().sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
		shadowOf(Looper.getMainLooper()).idle();
		// BOOT_COMPLETED starts SysService.
		assertEquals(SysService.class.getName(), started().getComponent().getClassName());
		java.util.List<String> log = Play.messages("SysService");
		// The screen-off entry must be logged before the screen-on entry; the contains check below
		// rules out a missing screen-off entry, whose index of -1 would also pass this order
		// check.
		assertTrue(log.indexOf("SysService----onScreenSleep") < log.indexOf("SysService----onScreenWakeup"));
		assertTrue(log.contains("SysService----onScreenSleep"));
	}
}
