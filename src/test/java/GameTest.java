/*
 * Drives one shared MIDlet through the Phone helper and checks the main menu, play, level scoring,
 * the win and time-out paths, the pause menu, the info screens and the score table. Phone.start
 * launches the emulator only once, Phone.mainMenu puts the canvas back on a settled main menu,
 * Phone.press sends key press and release pairs, and Phone.waitFor polls until the timer and paint
 * threads reach a state. The tests share static state in GameCanvas and ScoreStore, so each test
 * sets the fields it relies on, such as resetting the scores or the name entry fields.
 */
import static org.junit.Assert.*;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

/** The jobs after the start, and the rules they rest on, on one MIDlet driven by its keys. */
public class GameTest {
    /**
     * Every test instance gets the same canvas, because Phone.start starts the MIDlet only while
     * its midlet field is still null.
     */
    GameCanvas canvas = Phone.start();

    @Test
    public void mainMenuWrapsAndTheLeftSoftKeyOpensTheHighlightedEntry() {
        Phone.mainMenu(0);
        // Up from the first entry wraps to index 6, the last of the seven entries.
        Phone.press(Phone.UP);
        assertEquals(6, canvas.screens.selectedIndex);
        // From 6, the first Down wraps to 0 and the second moves to 1.
        Phone.press(Phone.DOWN, Phone.DOWN);
        assertEquals(1, canvas.screens.selectedIndex);
        Phone.press(Phone.SOFT1);
        assertEquals(GameCanvas.stateInstructions, canvas.currentState);
    }

    @Test
    public void newGameShowsLevelOneThenBallsMoveTheClockRunsAndTheKeysMoveTheGap() {
        GameLevel hud = Phone.newGame();
        assertEquals(1, hud.level);
        assertEquals(6, hud.ballCount);
        // The clock advances on the timer thread, so the test polls for it rather than reading it
        // at once.
        Phone.waitFor("the clock", () -> hud.seconds > 0, 3000);

        int y = hud.barY;
        // Up sets the gap moving, and the timer thread carries it, so barY only drops after a
        // tick.
        Phone.press(Phone.UP);
        Phone.waitFor("the gap to move up", () -> hud.barY < y, 2000);
        Phone.press(Phone.FIRE);
        assertFalse(hud.moving);
        int stopped = hud.barY;
        // While the gap is stopped, each repeated Down key moves it by exactly 4.
        canvas.keyRepeated(Phone.DOWN);
        assertEquals(stopped + 4, hud.barY);
    }

    @Test
    public void aClearedLevelAddsLevelTimesHundredAndBonusAndFireGoesOnToTheNext() {
        GameLevel hud = Phone.newGame();
        Phone.sortBalls();
        assertTrue(hud.levelCleared && hud.bonus100Shown);
        // 200 is level 1 times 100 plus the 100 bonus of a fresh level clock.
        assertEquals(200, hud.score);
        Phone.press(Phone.FIRE);
        assertEquals("Fire goes on at once", GameCanvas.stateLoading, canvas.currentState);
        assertEquals(2, hud.level);
        // Level 2 has a bar height of 30.
        assertEquals(30, hud.barHeight);
    }

    @Test
    public void bonusIsFiftyUnderFiveMinutesAndNoneAfterWithNoBonusSweptAcross() {
        GameLevel hud = Phone.newGame();
        // Setting the level clock to 3 minutes gives the 50 bonus: 1 times 100 plus 50 is 150.
        hud.levelMinutes = 3;
        Phone.sortBalls();
        assertTrue(hud.bonus50Shown);
        assertEquals(150, hud.score);
        // Without Fire, the summary sweeps by itself and level 2 starts on its own.
        Phone.waitFor("the summary", () -> canvas.sweepDone, 6000);
        Phone.waitFor("level 2", () -> hud.level == 2 && canvas.currentState == GameCanvas.statePlay, 6000);
        // At 6 minutes there is no bonus: 150 plus 2 times 100 is 350.
        hud.levelMinutes = 6;
        Phone.sortBalls();
        assertEquals(350, hud.score);
        // Right after the level ends, the No Bonus banner is still moving, so sweepDone is false.
        assertTrue("No Bonus is swept across", hud.noBonus && !canvas.sweepDone);
    }

    @Test
    public void clearingLevelTenRunsTheWinSequenceThenNameEntry() {
        GameLevel hud = Phone.newGame();
        // Jumps straight to the last level, so a single sort of the balls wins the game.
        hud.startLevel(10);
        Phone.sortBalls();
        assertTrue(hud.gameWon);
        Phone.waitFor("the final screen", () -> canvas.showFinal, 12000);
        Phone.waitFor("name entry", () -> canvas.currentState == GameCanvas.stateNameEntry, 8000);
        // 1100 is 10 times 100 plus the 100 bonus, since newGame starts the score at 0.
        assertEquals(1100, GameCanvas.entryScore);
        assertEquals("", canvas.screens.playerName);

        // The second run presses Fire instead of waiting and checks that the same score still
        // reaches name entry.
        hud = Phone.newGame();
        hud.startLevel(10);
        Phone.sortBalls();
        Phone.press(Phone.FIRE);
        assertEquals("Fire goes on at once", GameCanvas.stateNameEntry, canvas.currentState);
        assertEquals("with the last level's points", 1100, GameCanvas.entryScore);
        // Waits for the win sequence to finish so that it does not run on into the next test.
        Phone.waitFor("the win sequence to end", () -> canvas.sweepDone, 20000);
    }

    @Test
    public void aLevelNotClearedInTenMinutesTimesOutThenGoesToTheMenu() {
        GameLevel hud = Phone.newGame();
        // With the clock at 9:59, the next tick reaches ten minutes and the level times out well
        // within the wait.
        hud.levelMinutes = 9;
        hud.levelSeconds = 59;
        Phone.waitFor("the time-out", () -> hud.timedOut, 5000);
        assertFalse(hud.levelCleared);
        Phone.waitFor("the result", () -> canvas.sweepDone, 6000);
        Phone.waitFor("the main menu", () -> canvas.currentState == GameCanvas.stateMain, 6000);
    }

    @Test
    public void pauseOpensTheContinueMenuWhoseScreensComeBackToIt() {
        GameLevel hud = Phone.newGame();
        // The right soft key pauses play, and inGame marks that the continue menu is up.
        Phone.press(Phone.SOFT2);
        Phone.waitFor("the continue menu", () -> GameCanvas.inGame, 2000);
        int x = hud.ballX[0];
        // Entries 2 to 7 each open a screen. Entry 7 is left with the right soft key and the
        // others with the left, and each one returns to the continue menu.
        for (int entry = 2; entry <= 7; entry++) {
            canvas.screens.selectedIndex = entry;
            Phone.press(Phone.FIRE, entry == 7 ? Phone.SOFT2 : Phone.SOFT1);
            assertEquals("back from entry " + entry, GameCanvas.stateContinue, canvas.currentState);
            Phone.waitFor("the continue menu", () -> GameCanvas.inGame, 2000);
        }
        // The first ball's x is unchanged, which shows the level was frozen while the menu and its
        // screens were open.
        assertEquals("the level stood still", x, hud.ballX[0]);

        // Entry 0 resumes play.
        canvas.screens.selectedIndex = 0;
        Phone.press(Phone.FIRE);
        assertEquals(GameCanvas.statePlay, canvas.currentState);
        Phone.waitFor("play to go on", () -> hud.ballX[0] != x, 2000);

        hud.score = 300;
        // Pause, then Down and Fire pick entry 1, which starts a new game and zeroes the score of
        // 300 set above.
        Phone.press(Phone.SOFT2, Phone.DOWN, Phone.FIRE);
        assertEquals(1, hud.level);
        assertEquals(0, hud.score);
    }

    @Test
    public void instructionsScrollWithinTheirBounds() {
        Phone.mainMenu(1);
        Phone.press(Phone.FIRE);
        ScreenRenderer screens = canvas.screens;
        assertEquals(GameCanvas.stateInstructions, canvas.currentState);
        assertTrue(screens.maxScroll > 0);
        // Up at the top leaves the offset at 0.
        Phone.press(Phone.UP);
        assertEquals(0, screens.scrollOffset);
        // Pressing Down three more times than maxScroll shows that the offset stops at maxScroll
        // minus 1.
        for (int i = 0; i < screens.maxScroll + 3; i++) {
            Phone.press(Phone.DOWN);
        }
        assertEquals(screens.maxScroll - 1, screens.scrollOffset);
        // Offset plus 10 is the last line's index; for example, 25 lines give a maxScroll of 15
        // and an offset of 14, and 14 plus 10 is 24.
        assertEquals("the last line shows", screens.lineCount - 1, screens.scrollOffset + 10);
        assertTrue(screens.scrollAtEnd);
        for (int i = 0; i < screens.maxScroll + 3; i++) {
            Phone.press(Phone.UP);
        }
        assertEquals(0, screens.scrollOffset);
        assertFalse(screens.scrollAtEnd);
        // Going back with the left soft key also resets the scroll to the top.
        Phone.press(Phone.SOFT1);
        assertEquals(GameCanvas.stateMain, canvas.currentState);
        assertEquals(0, screens.scrollOffset);
    }

    @Test
    public void controlsAndAboutGoBackOnTheLeftSoftKey() {
        // Index 2 is Controls and index 5 is About.
        Phone.mainMenu(2);
        Phone.press(Phone.FIRE);
        assertEquals(GameCanvas.stateControls, canvas.currentState);
        Phone.press(Phone.SOFT1);
        assertEquals(GameCanvas.stateMain, canvas.currentState);
        Phone.mainMenu(5);
        Phone.press(Phone.FIRE);
        assertEquals(GameCanvas.stateAbout, canvas.currentState);
        Phone.press(Phone.SOFT1);
        assertEquals(GameCanvas.stateMain, canvas.currentState);
    }

    @Test
    public void highScoresShowTheTableBestFirst() {
        // The table is emptied first, so the order depends only on the two scores added here.
        ScoreStore.resetScores();
        canvas.scores.addScore("LOW", 10);
        canvas.scores.addScore("HIGH", 90);
        Phone.mainMenu(3);
        Phone.press(Phone.FIRE);
        assertEquals(GameCanvas.stateScoreView, canvas.currentState);
        assertEquals("HIGH", ScoreStore.names[0]);
        // All five slots, including the empty ones, run from best to worst.
        for (int i = 1; i < 5; i++) {
            assertTrue(ScoreStore.scores[i - 1] >= ScoreStore.scores[i]);
        }
        Phone.press(Phone.SOFT1);
        assertEquals(GameCanvas.stateMain, canvas.currentState);
    }

    @Test
    public void settingsResetEmptiesTheStoresAndBackKeepsTheHighlightOnSettings() throws Exception {
        canvas.scores.addScore("SOME", 40);
        Phone.mainMenu(4);
        // The first Fire opens Settings, and the second picks its highlighted entry, which resets
        // the scores and shows the emptied table.
        Phone.press(Phone.FIRE, Phone.FIRE);
        assertEquals(GameCanvas.stateScoreView, canvas.currentState);
        assertEquals(0, ScoreStore.scores[0]);
        assertEquals("-", ScoreStore.names[0]);
        // The record store must hold no records, not just the in-memory arrays being empty.
        RecordStore store = RecordStore.openRecordStore(ScoreStore.rmsNameScores, true);
        assertEquals(0, store.getNumRecords());
        store.closeRecordStore();

        Phone.mainMenu(4);
        // Back from Settings returns to the main menu with the highlight still on Settings, index
        // 4.
        Phone.press(Phone.FIRE, Phone.SOFT1);
        assertEquals(GameCanvas.stateMain, canvas.currentState);
        assertEquals(4, canvas.screens.selectedIndex);
    }

    /** The name entry screen as paint opens it after a game that scored points. */
    void nameEntry(int points) {
        // Settles the menu and clears inGame first, then switches the state by hand the same way
        // paint does after a game.
        Phone.mainMenu(0);
        GameCanvas.entryScore = points;
        // The cursor starts on row 0, column 0, which holds A, and the name starts empty.
        canvas.screens.selectedRow = 0;
        canvas.screens.selectedColumn = 0;
        canvas.screens.playerName = "";
        canvas.currentState = GameCanvas.stateNameEntry;
    }

    @Test
    public void aTypedNameTakesItsPlaceInTheTableAndIsReadBackFromTheStores() {
        ScoreStore.resetScores();
        canvas.scores.addScore("TOP", 900);
        canvas.scores.addScore("LOW", 100);
        nameEntry(500);
        Phone.press(Phone.FIRE, Phone.RIGHT, Phone.FIRE, Phone.DOWN, Phone.FIRE, Phone.LEFT, Phone.FIRE,
                Phone.DOWN, Phone.FIRE);
        assertEquals("ABIHO", canvas.screens.playerName);
        // Once the fifth letter is typed, the cursor is on row 4, SUBMIT.
        assertEquals("the cursor jumps to SUBMIT", 4, canvas.screens.selectedRow);
        Phone.press(Phone.FIRE);
        assertEquals(GameCanvas.stateScoreView, canvas.currentState);

        // The arrays are replaced and reloaded from the record stores, which shows the new name
        // and score were saved.
        ScoreStore.names = new String[5];
        ScoreStore.scores = new int[5];
        ScoreStore.loadAll();
        // 500 lands between 900 and 100, and the unused slots read as a dash with a score of 0.
        assertArrayEquals(new String[] {"TOP", "ABIHO", "LOW", "-", "-"}, ScoreStore.names);
        assertArrayEquals(new int[] {900, 500, 100, 0, 0}, ScoreStore.scores);
    }

    @Test
    public void theKeyboardWrapsDeletesAndRefusesAnEmptyName() {
        nameEntry(500);
        ScreenRenderer screens = canvas.screens;
        // Left from column 0 wraps to column 6.
        Phone.press(Phone.LEFT);
        assertEquals(6, screens.selectedColumn);
        Phone.press(Phone.RIGHT);
        assertEquals(0, screens.selectedColumn);
        Phone.press(Phone.UP);
        assertEquals("Up from row 0 lands on SUBMIT", 4, screens.selectedRow);
        // Submitting with no letters typed keeps the name entry screen open.
        Phone.press(Phone.FIRE);
        assertEquals("an empty name is refused", GameCanvas.stateNameEntry, canvas.currentState);
        // Down from SUBMIT wraps back to row 0.
        Phone.press(Phone.DOWN);
        assertEquals(0, screens.selectedRow);

        // Two Fires type AA. The cursor then moves to row 2, wraps to column 6, and on Down lands
        // on DEL at column 5 of row 3.
        Phone.press(Phone.FIRE, Phone.FIRE, Phone.DOWN, Phone.DOWN, Phone.LEFT, Phone.DOWN);
        assertEquals("column 6 goes to DEL on row 3", 5, screens.selectedColumn);
        // DEL removes the last letter, so AA becomes A.
        Phone.press(Phone.FIRE);
        assertEquals("A", screens.playerName);
        // On row 3, column 5 is the last column, so the cursor wraps between 5 and 0.
        Phone.press(Phone.RIGHT);
        assertEquals(0, screens.selectedColumn);
        Phone.press(Phone.LEFT);
        assertEquals(5, screens.selectedColumn);
    }

    @Test
    public void theTablePutsTiesAboveAndIgnoresScoresBelowTheFifth() {
        ScoreStore.names = new String[] {"A", "B", "C", "D", "E"};
        ScoreStore.scores = new int[] {50, 40, 30, 20, 10};
        // A score equal to an existing one goes above it, and the fifth entry, E, drops off.
        canvas.scores.insertScore("TIE", 30);
        assertArrayEquals(new String[] {"A", "B", "TIE", "C", "D"}, ScoreStore.names);
        assertArrayEquals(new int[] {50, 40, 30, 30, 20}, ScoreStore.scores);
        // 5 is below the fifth score of 20, so the table is left unchanged.
        canvas.scores.insertScore("LOW", 5);
        assertArrayEquals(new int[] {50, 40, 30, 30, 20}, ScoreStore.scores);
    }
}
