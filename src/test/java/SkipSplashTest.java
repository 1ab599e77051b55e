/*
 * Fire pressed while the splash is still showing goes straight to the main menu; designHeight at
 * or above zero shows the splash had not yet slid off.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class SkipSplashTest {

    @Test
    public void fireOnTheSplashGoesToTheMainMenuAtOnce() {
        GameCanvas canvas = Phone.start();
        Phone.waitFor("the splash", () -> canvas.currentState == GameCanvas.stateSplash, 5000);
        Phone.press(Phone.FIRE);
        assertEquals(GameCanvas.stateMain, canvas.currentState);
        assertTrue("the splash was still sliding", canvas.designHeight >= 0);
    }
}
