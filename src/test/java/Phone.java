import java.util.function.BooleanSupplier;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Test helper: starts GameN60 once per JVM as MicroEmulator does, presses its keys and waits, with
 * a bound, for the states that the timer and paint threads reach.
 */
class Phone {
    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, SOFT1 = -6, SOFT2 = -7;
    static GameN60 midlet;
    static GameCanvas canvas;

    static GameCanvas start() {
        if (midlet == null) {
            Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "GameN60"});
            midlet = (GameN60) MIDletBridge.getCurrentMIDlet();
            waitFor("the canvas", () -> midlet.gameCanvas != null, 5000);
            canvas = midlet.gameCanvas;
        }
        return canvas;
    }

    static void waitFor(String what, BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    static void press(int... keys) {
        for (int key : keys) {
            canvas.keyPressed(key);
            canvas.keyReleased(key);
        }
    }

    /** The main menu, settled, with the highlight on index. */
    static void mainMenu(int index) {
        start();
        waitFor("the main menu to settle", () -> canvas.menuSettled, 20000);
        GameCanvas.inGame = false;
        canvas.currentState = GameCanvas.stateMain;
        canvas.screens.selectedIndex = index;
    }

    /** New Game from the main menu, up to play with the balls moving. */
    static GameLevel newGame() {
        mainMenu(0);
        press(FIRE);
        waitFor("play", () -> canvas.currentState == GameCanvas.statePlay && !GameCanvas.loading, 5000);
        GameLevel hud = canvas.hud;
        int x = hud.ballX[0];
        waitFor("the balls to move", () -> hud.ballX[0] != x, 6000);
        return hud;
    }

    /** Puts every ball on its own side, again until the level is over; the timer keeps moving them. */
    static void sortBalls() {
        GameLevel hud = canvas.hud;
        waitFor("the level to end", () -> {
            for (int i = 0; i < hud.ballCount; i++) {
                hud.ballX[i] = hud.ballColor[i] == 1 ? 30 : 130;
                hud.ballY[i] = 100;
            }
            return hud.levelCleared || hud.gameWon;
        }, 5000);
    }
}
