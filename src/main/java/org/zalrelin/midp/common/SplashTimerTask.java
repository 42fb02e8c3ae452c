package org.zalrelin.midp.common;

import java.util.TimerTask;

/**
 * Timer task that dismisses the splash screen when its time is up.
 */
class SplashTimerTask extends TimerTask
{
	private SplashCanvas canvas;

	/**
	 * @param canvas  the splash screen to dismiss
	 */
	SplashTimerTask(SplashCanvas canvas)
	{
		this.canvas = canvas;
	}

	public void run()
	{
		// Runs on the Timer's own thread, not the display's event thread.
		SplashCanvas.dismiss(canvas);
	}
}
