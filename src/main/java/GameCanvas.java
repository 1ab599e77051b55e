/*
 * Drives a full-screen game as a state machine kept in currentState. Each paint call draws the
 * screen for the current state, and keyPressed changes the state or the menu selections held in
 * screens. Start-up runs in stateInit one step per paint, filling in the key codes, screens,
 * scores, sounds and hud before the splash screen appears. In statePlay, drawing and presses are
 * handed to hud, while key repeats always go to hud.moveBar. keyLock links keyPressed and
 * keyReleased so a held key acts once, and the static flags loading and inGame carry the level
 * hand-off and the back-navigation target between paint and keyPressed.
 */
import com.nokia.mid.sound.Sound;
import com.nokia.mid.ui.DeviceControl;
import com.nokia.mid.ui.FullCanvas;

import java.io.DataInputStream;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Full-screen canvas that runs the game as a state machine. paint draws the screen for
 * currentState and keyPressed moves between states. While currentState is statePlay, drawing and
 * keys go to hud.
 */
class GameCanvas extends FullCanvas {

    /**
     * State codes compared against currentState. They are static and reassigned by the
     * constructor, so every new canvas starts with the same numbering whatever an earlier instance
     * left.
     */
    protected static int stateInit = 0;
    protected static int stateSplash = 1;
    protected static int stateMain = 2;
    protected static int stateContinue = 3;
    protected static int stateInstructions = 4;
    protected static int stateControls = 5;
    protected static int stateAbout = 6;
    protected static int stateScoreView = 7;
    protected static int statePlay = 8;
    protected static int stateReset = 9;
    protected static int stateNameEntry = 11;
    protected static int stateLoading = 12;
    protected static int stateExit = 14;
    /**
     * Set by keyPressed when a level starts. paint uses it to draw the level title once in
     * stateLoading and to pause once in statePlay, where it is cleared.
     */
    protected static boolean loading = false;
    /**
     * Filled from the stored sound setting by ScoreStore.loadSoundSettings during start-up; true
     * when no setting is stored.
     */
    protected static boolean soundOn = true;
    /**
     * Filled by ScoreStore.loadLightSettings in the first start-up step and tested right after to
     * decide whether flashLights runs.
     */
    protected static boolean lightOn = true;
    /**
     * inGame marks that the continue menu (stateContinue) has been shown. Back keys on sub-screens
     * then return there instead of to stateMain.
     */
    protected static boolean inGame = false;
    public boolean playing = false;
    int focusColumn = 1;
    int focusRow = 1;
    boolean menuSettled = false;
    boolean sweepDone = false;
    boolean levelOver = false;
    boolean showFinal = false;
    boolean showSummary = false;
    int designWidth = 176;
    int designHeight = 210;
    int offsetY = -50;
    /**
     * Copy of ScoreStore.scores[4], the last of the five table entries, refreshed after every
     * load, insert or reset of the table.
     */
    protected static int lastScore = 0;
    /**
     * Points handed to scores.addScore when a name is confirmed on the name-entry screen.
     */
    protected static int entryScore = 0;
    /**
     * Index of the next start-up step run by loadStep, from 0 to 6.
     */
    protected static int initStep = 0;
    /**
     * Width in pixels of the red progress fill, before drawLoading subtracts its 4-pixel inset.
     */
    protected static int loadProgress = 0;
    /**
     * Device key codes for the game actions, looked up with getKeyCode in the first start-up step;
     * until then they hold the int default 0.
     */
    protected int keySelect;
    protected int keyLeft;
    protected int keyRight;
    protected int keyUp;
    protected int keyDown;
    public int screenWidth;
    public int screenHeight;
    /**
     * Holds 1 between a press and its release. keyPressed ignores any press while it is 1, so
     * holding or rolling keys gives one action per press.
     */
    protected int keyLock;
    protected int currentState;
    protected GameN60 midlet;
    protected ScreenRenderer screens;
    protected ScoreStore scores;
    protected Sound[] sounds;
    public GameLevel hud;
    protected Image logo;
    /**
     * Checked on each splash paint; once true, the splash paint that sees it moves currentState to
     * stateMain.
     */
    public boolean introDone = false;
    /**
     * False while the exit screen waits for its first key; paint keeps hintShown at 2 until a key
     * sets this true.
     */
    public boolean settingsChanged = false;

    public GameCanvas(GameN60 midlet) {
        stateInit = 0;
        stateSplash = 1;
        stateMain = 2;
        stateContinue = 3;
        stateInstructions = 4;
        stateControls = 5;
        stateAbout = 6;
        stateScoreView = 7;
        statePlay = 8;
        stateReset = 9;
        stateNameEntry = 11;
        stateLoading = 12;
        soundOn = true;
        lightOn = true;
        inGame = false;
        lastScore = 0;
        entryScore = 0;
        initStep = 0;
        loadProgress = 0;
        loading = false;
        keyLock = 0;
        // Starting in stateInit makes the first paints run loadStep.
        currentState = stateInit;
        this.midlet = midlet;
        // Layout uses these fixed 176 by 204 values; getWidth and getHeight are only printed.
        screenWidth = 176;
        screenHeight = 204;
        System.out.println("Width= " + this.getWidth());
        System.out.println("Width= " + this.getHeight());

        // If the logo fails to load, the exception is swallowed and logo stays null.
        try {
             this.logo = Image.createImage("/S60Logo.png");
        } catch (Exception e) {
        }
    }

   // Runs one initialisation step per paint call and advances the progress bar.
   private void loadStep() {
        // With screenWidth 176 the bar grows to 17, 34, 68 and 136 over steps 0 to 3, then stays
        // at 136 (8 * 17) for steps 4 and 5, which fills the outline drawn by drawLoading.
        switch(initStep) {
            case 0:
                this.keySelect = this.getKeyCode(FIRE);
                this.keyLeft = this.getKeyCode(LEFT);
                this.keyRight = this.getKeyCode(RIGHT);
                this.keyUp = this.getKeyCode(UP);
                this.keyDown = this.getKeyCode(DOWN);
                // Light settings are read before lightOn is tested, so a stored off setting skips
                // the flash.
                ScoreStore.loadLightSettings();
                if(lightOn) {
                    this.flashLights();
                }

                loadProgress = this.screenWidth / 10;
                ++initStep;
                break;
            case 1:
                this.screens = new ScreenRenderer(this);
                loadProgress += loadProgress;
                ++initStep;
                break;
            case 2:
                // The ScoreStore constructor already runs loadAll once.
                this.scores = new ScoreStore(this);
                loadProgress += loadProgress;
                ++initStep;
                break;
            case 3:
                // Sound settings are read before the sounds are loaded in the same step.
                ScoreStore.loadSoundSettings();
                this.loadSounds();
                loadProgress += loadProgress;
                ++initStep;
                break;
            case 4:
                ScoreStore.loadAll();
                lastScore = ScoreStore.scores[4];
                loadProgress = 8 * (this.screenWidth / 10);
                ++initStep;
                break;
            case 5:
                this.hud = new GameLevel(this);
                loadProgress = 8 * (this.screenWidth / 10);
                ++initStep;
                break;
            // Step 6 only changes the state and leaves initStep at 6; loadStep is not called again
            // once currentState leaves stateInit.
            case 6:
                this.currentState = stateSplash;
        }

    }

    /**
     * Paints a white background, the logo centred at the top (anchor 17 is Graphics.HCENTER |
     * Graphics.TOP), a blue outline and a red fill. At 176 by 204 the outline sits at x 22, y 175
     * and is 133 by 10, and the fill sits at x 23, y 176 and is loadProgress - 4 by 9. A progress
     * of 136 therefore gives a 132-pixel fill that ends inside the outline.
     */
    private void drawLoading(Graphics g) {
        g.setColor(255, 255, 255);
        g.fillRect(0, 0, this.screenWidth, this.screenHeight);
        g.drawImage(this.logo, this.screenWidth / 2, 0, 17);
        g.setColor(0, 0, 255);
        g.drawRect(this.screenWidth / 10 + 5, 18 + 2 * ((this.screenHeight + 32) / 3) + 1, 8 * (this.screenWidth / 10) - 3, this.screenHeight / 15 - 3);
        g.setColor(255, 0, 0);
        g.fillRect(this.screenWidth / 10 + 6, 18 + 2 * ((this.screenHeight + 32) / 3) + 2, loadProgress - 4, this.screenHeight / 15 - 4);
    }

    /**
     * Branches on currentState. The state changes made here are the start-up steps, splash to main
     * once introDone is set, stateLoading to statePlay, and setting inGame in stateContinue.
     */
    public void paint(Graphics g) {
        if(this.currentState == stateInit) {
            this.loadStep();
            // drawLoading runs after loadStep, so the bar shows the progress of the step just
            // done.
            this.drawLoading(g);
        } else if(this.currentState == stateSplash) {
            this.screens.drawSplash(g);
            if(this.introDone) {
                this.currentState = stateMain;
            }
        } else if(this.currentState == stateMain) {
            this.screens.drawMainMenu(g);
        } else if(this.currentState == stateInstructions) {
            this.screens.drawInstructions(g);
        } else if(this.currentState == stateControls) {
            this.screens.drawControls(g);
        } else if(this.currentState == stateReset) {
            this.screens.drawSettings(g);
        } else if(this.currentState == stateScoreView) {
            this.screens.drawHighScores(g);
        } else if(this.currentState == stateAbout) {
            this.screens.drawAbout(g);
        } else if(this.currentState == stateContinue) {
            // Showing the continue menu sets inGame; the exit screen's cancel key and the resume
            // and new-game entries clear it.
            if(!inGame) {
                inGame = true;
            }

            this.screens.drawContinueMenu(g);
        } else if(this.currentState == stateLoading) {
            // Draws the level title once, then hands over to statePlay. If loading is already
            // false, nothing is drawn.
            if(loading) {
                this.hud.drawLevelTitle(g);
                this.currentState = statePlay;
            }
        } else if(this.currentState == statePlay) {
            // The first play paint after a level title clears loading and blocks this thread for
            // 1200 ms before hud draws, so the title drawn in the previous paint stays on screen
            // during the pause.
            if(loading) {
                loading = false;
                try {
                    Thread.sleep(1200L);
                } catch (Exception e) {
                }
            }

            this.hud.paint(g);
        } else if(this.currentState == stateNameEntry) {
            this.screens.drawNameEntry(g);
        } else if(this.currentState == stateExit) {
            this.screens.drawExit(g);
            // Until a key on the exit screen sets settingsChanged, each paint forces hintShown to
            // 2, overriding the 0 set when the exit entry was chosen.
            if(!this.settingsChanged) {
                this.screens.hintShown = 2;
            }
        }

    }

    /**
     * Acts only when keyLock is 0 and sets it to 1 first, so even presses that change nothing or
     * return early block further presses until keyReleased. Digit codes 50, 52, 53, 54 and 56 are
     * Canvas.KEY_NUM2, KEY_NUM4, KEY_NUM5, KEY_NUM6 and KEY_NUM8, accepted alongside the mapped
     * game-action keys.
     */
    protected void keyPressed(int keyCode) {
        if(keyLock == 0) {
            keyLock = 1;
            if(this.currentState != statePlay) {
                if(this.currentState == stateNameEntry) {
                    // On the name-entry grid, rows 0 to 2 have columns 0 to 6, row 3 has columns 0
                    // to 5 with column 5 deleting, and row 4 holds only column 0, the confirm
                    // cell. The moves below keep the cursor inside that shape, and right moves are
                    // the else branch at the end of this block.
                    if(keyCode != this.keyRight && keyCode != 54 && keyCode != -4) {
                        if(keyCode == this.keyLeft || keyCode == 52 || keyCode == -3) {
                            // Left moves act only in rows 0 to 3 and wrap: in row 3 from column 0
                            // to 5, in other rows from 0 to 6.
                            if(this.screens.selectedRow < 4) {
                                --this.screens.selectedColumn;
                                if(this.screens.selectedRow == 4 && this.screens.selectedColumn < 0) {
                                    this.screens.selectedColumn = 0;
                                }

                                if(this.screens.selectedRow == 3 && this.screens.selectedColumn < 0) {
                                    this.screens.selectedColumn = 5;
                                }

                                if(this.screens.selectedColumn < 0) {
                                    this.screens.selectedColumn = 6;
                                }
                            }
                        } else if(keyCode == this.keyDown || keyCode == 56 || keyCode == -2) {
                            // Down wraps from row 4 to row 0. Entering row 3 from column 6 clamps
                            // to 5, and entering row 4 always lands on column 0.
                            ++this.screens.selectedRow;
                            if(this.screens.selectedRow == 5) {
                                this.screens.selectedRow = 0;
                            }

                            if(this.screens.selectedRow == 3 && this.screens.selectedColumn == 6) {
                                this.screens.selectedColumn = 5;
                            }

                            if(this.screens.selectedRow == 4) {
                                this.screens.selectedColumn = 0;
                            }
                        } else if(keyCode != this.keyUp && keyCode != 50 && keyCode != -1) {
                            if(keyCode == this.keySelect || keyCode == 53 || keyCode == -5 || keyCode == -6) {
                                // Confirming is refused while the name is empty or starts with a
                                // space.
                                if(this.screens.selectedRow == 4 && this.screens.selectedColumn == 0) {
                                    if(this.screens.playerName.length() == 0 || this.screens.playerName.charAt(0) == ' ') {
                                        return;
                                    }

                                    // entryScore is passed as the points of the new entry. The high
                                    // score table is shown afterwards.
                                    this.scores.addScore(this.screens.playerName, entryScore);
                                    lastScore = ScoreStore.scores[4];
                                    this.currentState = stateScoreView;
                                } else if(this.screens.selectedRow == 3 && this.screens.selectedColumn == 5) {
                                    if(this.screens.playerName.length() > 0) {
                                        this.screens.playerName = this.screens.playerName.substring(0, this.screens.playerName.length() - 1);
                                    }
                                } else if(this.screens.playerName.length() < 5) {
                                    this.screens.playerName = this.screens.playerName + this.screens.keyboardKeys[this.screens.selectedRow][this.screens.selectedColumn];
                                }

                                // At five characters the cursor jumps to the confirm cell, so the
                                // next select stores the name.
                                if(this.screens.playerName.length() == 5) {
                                    this.screens.selectedRow = 4;
                                    this.screens.selectedColumn = 0;
                                }
                            }
                        } else {
                            // Up from row 0 goes to row 4, column 0, the confirm cell.
                            --this.screens.selectedRow;
                            if(this.screens.selectedRow < 0 && this.screens.selectedColumn < 7) {
                                this.screens.selectedColumn = 0;
                                this.screens.selectedRow = 4;
                            }
                        }
                    } else if(this.screens.selectedRow < 5) {
                        // Right wraps column 6 to 0, wraps column 5 to 0 in row 3, and keeps row 4
                        // on column 0.
                        ++this.screens.selectedColumn;
                        if(this.screens.selectedRow == 4 && this.screens.selectedColumn > 0) {
                            this.screens.selectedColumn = 0;
                        }

                        if(this.screens.selectedColumn > 6) {
                            this.screens.selectedColumn = 0;
                        }

                        if(this.screens.selectedRow == 3 && this.screens.selectedColumn > 5) {
                            this.screens.selectedColumn = 0;
                        }
                    }
                } else if(this.currentState == stateSplash) {
                    if(keyCode == this.keySelect || keyCode == 53) {
                        this.currentState = stateMain;
                        // Leaving the splash stops sound slot 0 of the sounds filled by loadSounds
                        // during start-up.
                        this.stopSound((byte)0);
                    }
                } else if(this.currentState == stateExit) {
                    if(keyCode == -6) {
                        this.screens.hintShown = 1;
                        this.settingsChanged = true;
                        // 100 matches no branch in paint or keyPressed, so nothing more is drawn
                        // or handled before the midlet exits.
                        this.currentState = 100;
                        this.midlet.exitApp();
                    }

                    if(keyCode == -7) {
                        this.screens.hintShown = 2;
                        this.settingsChanged = true;
                        // Cancelling exit returns to the continue menu and clears inGame; painting
                        // that menu sets inGame again.
                        if(inGame) {
                            this.currentState = stateContinue;
                            inGame = false;
                        } else {
                            this.currentState = stateMain;
                        }

                        this.screens.selectedIndex = 0;
                    }

                    // Left and right only choose hintShown 2 or 1 and mark that a key was pressed,
                    // which stops paint from resetting it.
                    if(keyCode == this.keyRight || keyCode == 54 || keyCode == -4) {
                        this.screens.hintShown = 2;
                        this.settingsChanged = true;
                    }

                    if(keyCode == this.keyLeft || keyCode == 52 || keyCode == -3) {
                        this.screens.hintShown = 1;
                        this.settingsChanged = true;
                    }
                } else {
                    if(this.currentState == stateMain) {
                        // Up and down cycle selectedIndex over the seven entries 0 to 6, wrapping
                        // at both ends.
                        if(keyCode == this.keyUp || keyCode == 50) {
                            --this.screens.selectedIndex;
                            if(this.screens.selectedIndex < 0) {
                                this.screens.selectedIndex = 6;
                            }

                            return;
                        }

                        if(keyCode != this.keyDown && keyCode != 56) {
                            if(keyCode != this.keySelect && keyCode != 53 && keyCode != -5 && keyCode != -6) {
                                return;
                            }

                            // Entries 0 to 6 go to a new game, stateInstructions, stateControls,
                            // stateScoreView, stateReset, stateAbout and stateExit.
                            switch(this.screens.selectedIndex) {
                                case 0:
                                    // A new game resets hud, starts level 1 and sets loading, so
                                    // paint draws the level title once before play.
                                    this.hud.resetLevel();
                                    this.hud.startLevel(1);
                                    this.currentState = stateLoading;
                                    loading = true;
                                    this.screens.selectedIndex = 0;
                                    break;
                                case 1:
                                    this.currentState = stateInstructions;
                                    break;
                                case 2:
                                    this.currentState = stateControls;
                                    break;
                                case 3:
                                    this.currentState = stateScoreView;
                                    break;
                                case 4:
                                    this.screens.selectedIndex = 0;
                                    this.currentState = stateReset;
                                    break;
                                case 5:
                                    this.currentState = stateAbout;
                                    break;
                                case 6:
                                    this.settingsChanged = false;
                                    this.currentState = stateExit;
                                    this.screens.hintShown = 0;
                                    break;
                                default:
                                    return;
                            }

                            return;
                        }

                        ++this.screens.selectedIndex;
                        if(this.screens.selectedIndex > 6) {
                            this.screens.selectedIndex = 0;
                        }

                        return;
                    }

                    if(this.currentState == stateContinue) {
                        // The continue menu has eight entries, 0 to 7, wrapping the same way.
                        // Entry 0 resumes, entry 1 restarts, and entries 2 to 7 match main menu
                        // entries 1 to 6.
                        if(keyCode == this.keyUp || keyCode == 50) {
                            --this.screens.selectedIndex;
                            if(this.screens.selectedIndex < 0) {
                                this.screens.selectedIndex = 7;
                            }

                            return;
                        }

                        if(keyCode == this.keyDown || keyCode == 56) {
                            ++this.screens.selectedIndex;
                            if(this.screens.selectedIndex > 7) {
                                this.screens.selectedIndex = 0;
                            }

                            return;
                        }

                        if(keyCode == this.keySelect || keyCode == 53 || keyCode == -5 || keyCode == -6) {
                            switch(this.screens.selectedIndex) {
                                case 0:
                                    // statePlay is the state in which hud draws and takes keys,
                                    // so this resumes play.
                                    this.currentState = statePlay;
                                    this.playing = false;
                                    if(inGame) {
                                        inGame = false;
                                    }
                                    break;
                                case 1:
                                    // Restarting clears the name left from an earlier entry.
                                    this.screens.playerName = "";
                                    this.hud.resetLevel();
                                    this.hud.startLevel(1);
                                    this.currentState = stateLoading;
                                    loading = true;
                                    if(inGame) {
                                        inGame = false;
                                    }

                                    this.screens.selectedIndex = 0;
                                    break;
                                case 2:
                                    this.currentState = stateInstructions;
                                    break;
                                case 3:
                                    this.currentState = stateControls;
                                    break;
                                case 4:
                                    this.currentState = stateScoreView;
                                    break;
                                case 5:
                                    this.screens.selectedIndex = 0;
                                    this.currentState = stateReset;
                                    break;
                                case 6:
                                    this.currentState = stateAbout;
                                    break;
                                case 7:
                                    this.settingsChanged = false;
                                    this.currentState = stateExit;
                                    this.screens.hintShown = 0;
                                    break;
                                default:
                                    return;
                            }

                            return;
                        }
                    } else if(this.currentState == stateInstructions) {
                        // Back also resets scrollOffset, so the text reopens at the top.
                        if(keyCode == -6) {
                            if(inGame) {
                                this.currentState = stateContinue;
                            } else {
                                this.currentState = stateMain;
                            }

                            this.screens.scrollOffset = 0;
                            return;
                        }

                        // scrollOffset stays within 0 to maxScroll - 1. With maxScroll 3, down
                        // goes 0, 1, 2 and reaching 2 sets scrollAtEnd; up from 2 to 1 sets it
                        // true, and reaching 0 sets it false.
                        if(keyCode == this.keyUp || keyCode == 50) {
                            if(this.screens.maxScroll <= 0 || this.screens.scrollOffset <= 0) {
                                return;
                            }

                            --this.screens.scrollOffset;
                            if(this.screens.scrollOffset == 0) {
                                this.screens.scrollAtEnd = false;
                            } else {
                                this.screens.scrollAtEnd = true;
                            }

                            return;
                        }

                        // This bound test runs for every key that is neither up nor back, so at
                        // the last offset all such keys return here.
                        if(this.screens.maxScroll <= 0 || this.screens.scrollOffset >= this.screens.maxScroll - 1) {
                            return;
                        }

                        if(keyCode == this.keyDown || keyCode == 56) {
                            ++this.screens.scrollOffset;
                            if(this.screens.scrollOffset == this.screens.maxScroll - 1) {
                                this.screens.scrollAtEnd = true;
                            } else {
                                this.screens.scrollAtEnd = false;
                            }

                            return;
                        }
                    } else if(this.currentState == stateControls) {
                        if(keyCode == -6) {
                            if(inGame) {
                                this.currentState = stateContinue;
                            } else {
                                this.currentState = stateMain;
                            }

                            return;
                        }
                    } else if(this.currentState == stateScoreView) {
                        if(keyCode == -6) {
                            if(inGame) {
                                this.currentState = stateContinue;
                            } else {
                                this.currentState = stateMain;
                            }

                            return;
                        }
                    } else if(this.currentState == stateReset) {
                        // Select wipes the stored table and shows the emptied table.
                        if(keyCode == this.keySelect || keyCode == 53 || keyCode == -5) {
                            ScoreStore.resetScores();
                            lastScore = ScoreStore.scores[4];
                            this.currentState = stateScoreView;
                        }

                        // Back puts the selection on the reset entry of the menu it returns to: 5
                        // in the continue menu, 4 in the main menu.
                        if(keyCode == -6) {
                            if(inGame) {
                                this.currentState = stateContinue;
                                this.screens.selectedIndex = 5;
                            } else {
                                this.currentState = stateMain;
                                this.screens.selectedIndex = 4;
                            }

                            return;
                        }
                    } else if(this.currentState == stateAbout && keyCode == -6) {
                        if(inGame) {
                            this.currentState = stateContinue;
                        } else {
                            this.currentState = stateMain;
                        }

                        return;
                    }
                }
            } else {
                this.hud.onKeyPressed(keyCode);
            }

        }
    }

    public void keyRepeated(int keyCode) {
        // Repeats bypass keyLock and go to hud.moveBar, whatever the state, once hud is built.
        if(this.hud != null) {
            this.hud.moveBar(keyCode);
        }
    }

    /**
     * Clears the lock set by keyPressed; the release of any key does so.
     */
    protected void keyReleased(int keyCode) {
        if(this.keyLock == 1) {
            this.keyLock = 0;
        }

    }

    // Each sound in /music.dat is preceded by a two-byte little-endian length.
    public void loadSounds() {
        // Fills up to five sound slots in file order.
        byte[] buffer = new byte[2];
        byte[] data = null;
        this.sounds = new Sound[5];
        InputStream is = this.getClass().getResourceAsStream("/music.dat");

        int i;
        for(i = 0; i < 5; ++i) {
            try {
                // A read returning 0 or -1 ends the loop early and leaves the later slots null.
                if(is.read(buffer) <= 0) {
                    break;
                }

                // The low byte is made unsigned and the high byte is used as read; bytes 0x10 and
                // 0x02 give 16 + 2 * 256 = 528.
                int low = buffer[0];
                if(low < 0) {
                    low += 256;
                }

                int length = low + buffer[1] * 256;
                data = new byte[length];
                // readFully reads from the same stream, so the next loop starts at the following
                // length prefix. A failure leaves the slot null and the loop tries the next one.
                new DataInputStream(is).readFully(data);
                this.sounds[i] = new Sound(data, 1);
                data = null;
            } catch (Exception e) {
                System.out.println("Load sound failed : " + i);
            }
        }

        try {
            is.close();
        } catch (Exception e) {
        }

    }

    public void stopSound(byte index) {
        // index picks a slot filled by loadSounds; an empty slot makes this throw
        // NullPointerException.
        this.sounds[index].stop();
    }

    public void flashLights() {
        // Sets light number 0 to level 100, the top of DeviceControl's 0 to 100 range.
        DeviceControl.setLights(0, 100);
    }
}
