package com.obvora.drlink;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: launches GameActivity under Robolectric and plays the host (see GameHost), printing
 * each screen the game switches to, until the activity finishes or -Dseconds=N have passed.
 */
@RunWith(RobolectricTestRunner.class)
public class GameStart {
	@Test
	public void start() {
		GameHost host = new GameHost();
		host.printModes = true;
		host.run(Float.parseFloat(System.getProperty("seconds", "20")));
		System.out.println(host.activity.isFinishing() ? "the game closed itself" : "stopped after the given seconds");
	}
}
