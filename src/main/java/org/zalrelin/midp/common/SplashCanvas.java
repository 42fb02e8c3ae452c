/*
 * Shows a full-screen splash canvas and replaces it with a supplied next screen on a key press, a
 * pointer press, or a SplashTimerTask scheduled five seconds after the canvas is shown. The
 * constructor makes the canvas current, and showNotify then starts both the timer and a thread
 * that repaints every half second while running is set. Each pass of that thread flips frame, and
 * paint uses frame to choose between the cached image and two lines of text. dismiss cancels the
 * timer, clears running so the repaint loop stops, and shows the next screen.
 */
package org.zalrelin.midp.common;

import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.zalrelin.midp.golfmanager.GolfManager;

/**
 * Class definition for SplashCanvas.  This class extends the Canvas class
 * and implements the Runnable interface.
 */
public class SplashCanvas extends Canvas implements Runnable
{
	// splash screen timer
	private Timer timer = new Timer();

  /**
   * Kept so dismiss can switch the display to nextScreen.
   */
  private Display display;

	private Displayable nextScreen;

	private Image image = null;

	private boolean running = false;
	private boolean ready = true;

  /**
   * Alternates 0, 1, 0, ... once per pass of run. When mirrored is clear, paint draws the image on
   * 0 and the text on 1.
   */
  private int frame = 0;

  // placeholder art: a blank 1x1 white PNG
  private byte [] imageData = {-119, 80, 78, 71, 13, 10, 26, 10, 0, 0, 0, 13, 73, 72, 68, 82, 0, 0, 0, 1, 0, 0, 0, 1, 8, 0, 0, 0, 0, 58, 126, -101, 85, 0, 0, 0, 10, 73, 68, 65, 84, 120, -38, 99, -8, 15, 0, 1, 1, 1, 0, 28, -80, -116, -103, 0, 0, 0, 0, 73, 69, 78, 68, -82, 66, 96, -126};

  public static boolean mirrored;

	/**
	 * Making the canvas current here means the platform will call showNotify once it appears, and
	 * that call starts the timer and the repaint thread.
	 */
	public SplashCanvas(Display display, Displayable nextScreen)
	{
		this.display = display;
		this.nextScreen = nextScreen;
		display.setCurrent(this);
		// When mirrored is set, each new splash toggles the shared GolfManager.flipped flag.
		if (mirrored) {
			GolfManager.flipped = !GolfManager.flipped;
		}
	}

	protected void keyPressed(int keyCode)
	{
		dismiss();
	}

	protected void paint(Graphics graphics)
	{
		graphics.setColor(16777215);
		graphics.fillRect(0, 0, getWidth(), getHeight());
		if (!mirrored && (image == null)) {
			try {
				// The image is built once and cached in image. If building fails, the error is
				// printed and paint returns with only the white background drawn, so the next
				// paint tries again.
				image = Image.createImage(imageData, 0, imageData.length);
			} catch (Exception e) {
				System.out.println(e.getMessage());
				System.out.println(e);
				return;
			}
		}

		// alternate between the image and the text on every other frame
		if (frame == 0) {
			graphics.drawImage(image, getWidth() / 2, getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
			// When mirrored is set, the text is drawn over the image as well instead of stopping
			// here.
			if (!mirrored) {
				return;
			}
		}

		graphics.setColor(0);
		Font font = Font.getDefaultFont();
		// Both strings are anchored by their top and centred horizontally: the first starts one
		// font height above the middle and the second starts at the middle, so they sit stacked
		// around the centre.
		graphics.drawString(decode(""), getWidth() / 2,
				getHeight() / 2 - font.getHeight(), Graphics.TOP | Graphics.HCENTER);
		graphics.drawString(decode(""), getWidth() / 2, getHeight() / 2,
				Graphics.TOP | Graphics.HCENTER);
	}

	protected void pointerPressed(int x, int y)
	{
		dismiss();
	}

	protected void showNotify()
	{
		// The task is scheduled for 5000 ms after the canvas is shown, unless dismiss cancels the
		// timer first.
		timer.schedule(new SplashTimerTask(this), 5000L);
		running = true;
		// Each showNotify starts a new repaint thread that runs this object's run method.
		new Thread(this).start();
		if (GolfManager.flipped) {
			mirrored = !mirrored;
		}
	}

	/**
	 * Stops the timer and shows the next screen.
	 */
	private void dismiss()
	{
		// Cancelling drops the pending task, so it cannot fire after the user has already
		// dismissed the splash.
		timer.cancel();
		// Clearing the flag makes the repaint loop exit at its next check.
		running = false;
		display.setCurrent(nextScreen);
	}

	public void run()
	{
		// mirrored is read once, when the thread starts, and that copy decides the loop's
		// behaviour from then on.
		boolean mirror = mirrored;
		try {
			boolean firstPass = mirror;
			while (true) {
				if (firstPass || running) {
					// The 500 ms sleep between repaints means that, with mirrored clear, the
					// display alternates between image and text twice a second.
					Thread.sleep(500L);
					repaint();
				} else if (!mirror) {
					return;
				}
				firstPass = false;
				frame = (frame + 1) % 2;
			}
		} catch (InterruptedException e) {
		}
	}

	/**
	 * Package-level static entry point that lets other classes in this package trigger the private
	 * dismiss.
	 */
	static void dismiss(SplashCanvas canvas)
	{
		canvas.dismiss();
	}

  /**
   * XORs each character with one of five keys, chosen by index % 5 and cycling. For example, index
   * 7 uses the key for case 2, which is 51. Running the result through again restores the input.
   */
  private static String decode(String src) {
    char[] array = src.toCharArray();
    for (int index = 0; index < array.length; index++) {
      int key;
      switch (index % 5) {
        case 0:
          key = 126;
          break;
        case 1:
          key = 39;
          break;
        case 2:
          key = 51;
          break;
        case 3:
          key = 73;
          break;
        default:
          key = 80;
          break;
      }
      array[index] ^= key;
    }
    return new String(array);
  }
}
