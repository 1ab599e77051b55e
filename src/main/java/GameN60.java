import java.util.Timer;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * Owns the display, the canvas and the timer that drives animation.
 */
public class GameN60 extends MIDlet {
	public Display display = Display.getDisplay (this);
	public GameCanvas gameCanvas;
	private Timer timer;
	private AnimationTask timerTask;

	protected void startApp () {
		gameCanvas = new GameCanvas (this);
		// A resume after pauseApp runs startApp again: the previous timer stops first.
		if (timer != null) timer.cancel ();
		timer = new Timer ();
		timerTask = new AnimationTask (gameCanvas);
		// No delay and a 1 ms period, so the task's own run time sets the frame rate.
		timer.schedule (timerTask, 0, 1);
		display.setCurrent (gameCanvas);
	} // End startApp ()
	
	public void pauseApp () {}
	
	/**
	 * Releases references before notifyDestroyed; exitApp passes unconditional true.
	 */
	protected void destroyApp (boolean unconditional) {
		display.setCurrent (null);
		display = null;
		gameCanvas = null;
		timerTask = null;
		timer.cancel ();
		timer = null;
		System.gc ();
		notifyDestroyed ();
	} // End destroyApp ()
	public void exitApp () {
		destroyApp (true);
	} // End exitApp ()
}
