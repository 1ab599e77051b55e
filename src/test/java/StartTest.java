/*
 * Checks a fresh MIDlet's start and its exit. The methods run in name order, so the a_ test sees
 * the start and the z_ test, which ends the MIDlet, runs last.
 */
import static org.junit.Assert.*;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;

/** A fresh MIDlet: its start, and at the end its exit. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StartTest {

    @Test
    public void a_loadsThenSlidesTheSplashAndSettlesOnNewGame() {
        GameCanvas canvas = Phone.start();
        Phone.waitFor("the splash", () -> canvas.currentState == GameCanvas.stateSplash, 5000);
        // Once loading is done, the splash shows with the init step and progress values at their
        // final numbers.
        assertEquals(6, GameCanvas.initStep);
        assertEquals(136, GameCanvas.loadProgress);
        // The select and up key codes match Phone's FIRE and UP codes.
        assertEquals(-5, canvas.keySelect);
        assertEquals(-1, canvas.keyUp);
        assertTrue(GameCanvas.soundOn && GameCanvas.lightOn);
        assertNotNull(canvas.sounds[0]);
        assertNotNull(canvas.hud);
        Phone.waitFor("the main menu", () -> canvas.currentState == GameCanvas.stateMain, 5000);
        assertTrue("the splash slid up", canvas.designHeight < 0);
        Phone.waitFor("the menu to settle", () -> canvas.menuSettled, 5000);
        // designWidth is 86 once the menu has settled.
        assertEquals(86, canvas.designWidth);
        assertEquals(0, canvas.screens.selectedIndex);
    }

    @Test
    public void m_aResumeAfterAPauseLeavesOneTimerRunning() throws Exception {
        GameLevel old = Phone.newGame();
        MIDletAccess access = MIDletBridge.getMIDletAccess();
        // Pause followed by start makes the MIDlet build a new canvas, so Phone's cached canvas is
        // refreshed.
        access.pauseApp();
        access.startApp();
        Phone.canvas = Phone.midlet.gameCanvas;
        // The first sleep lets a last tick finish; after that, the old level's ball must stay
        // still, which shows that only the new timer runs.
        Thread.sleep(200);
        int x = old.ballX[0];
        Thread.sleep(500);
        assertEquals("the first timer was cancelled", x, old.ballX[0]);
    }

    @Test
    public void z_exitScreenGoesBackOnTheRightSoftKeyAndEndsTheMidletOnTheLeft() {
        GameCanvas canvas = Phone.start();
        Phone.mainMenu(6);
        Phone.press(Phone.FIRE);
        assertEquals(GameCanvas.stateExit, canvas.currentState);
        Phone.press(Phone.SOFT2);
        assertEquals(GameCanvas.stateMain, canvas.currentState);

        Phone.mainMenu(6);
        Phone.press(Phone.FIRE, Phone.SOFT1);
        // The left soft key on the exit screen clears gameCanvas, and the emulator no longer
        // reports this MIDlet as current.
        assertNull(Phone.midlet.gameCanvas);
        assertNotSame(Phone.midlet, MIDletBridge.getCurrentMIDlet());
    }
}
