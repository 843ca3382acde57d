package com.EvmeNex.YeHuo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.EvmeNex.BigHeadBattle.egame.R;
import com.EvmeNex.Pay.MyApplication;
import com.EvmeNex.Reset;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AgentStartTest {

	@Before
	public void setUp() throws Exception {
		Reset.singletons();
	}

	@Test
	public void startShowsSplashUntilSplashOverAndStartsService() {
		Agent agent = Robolectric.buildActivity(Agent.class).setup().get();
		assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
		shadowOf(Looper.getMainLooper()).idle();

		ViewGroup player = (ViewGroup) ((ViewGroup) agent.findViewById(android.R.id.content)).getChildAt(0);
		ImageView splash = (ImageView) player.getChildAt(0);
		assertEquals(R.drawable.logo1, shadowOf(splash.getDrawable()).getCreatedFromResId());
		assertEquals(SysService.class.getName(),
				shadowOf(agent).getNextStartedService().getComponent().getClassName());

		agent.SplashOver();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, player.getChildCount());
	}
}
