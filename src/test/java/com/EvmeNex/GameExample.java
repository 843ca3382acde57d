package com.EvmeNex;

import com.EvmeNex.YeHuo.Agent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Plays the Unity game's part: starts Agent from the manifest, calls its methods as the game does
 * and prints each reply that reaches UnitySendMessage. Not part of the test run:
 * mvn -q test -Dtest=GameExample
 */
@RunWith(RobolectricTestRunner.class)
public class GameExample {

	@Test
	public void play() {
		Agent agent = Robolectric.buildActivity(Agent.class).setup().get();
		agent.Login("GameManager", "OnLogin");
		agent.Billing("112", "GameManager", "OnPay");
		agent.Billing("124", "GameManager", "OnPay");
		agent.SplashOver();
		for (String reply : Play.replies()) {
			System.out.println("reply " + reply);
		}
		System.out.println("GetPhoneUseMobileType " + agent.GetPhoneUseMobileType());
		System.out.println("GetTDAppChannel " + agent.GetTDAppChannel());
		System.out.println("getVersionName " + agent.getVersionName());
		System.out.println("HasApk " + agent.HasApk(agent.getPackageName()));
	}
}
