/*
 * Runs one level of a ball-sorting game in which blue and red balls sit on a blue-and-red framed
 * field, split by a purple divider with a white gap that the player slides up and down. paint is
 * called once per frame. While a level is in play it draws the field through drawGame and advances
 * the clocks. drawBalls counts the balls that sit on their own colour's side and sets the cleared,
 * won or timed-out flag. paint then shows the matching end screen and hands control to the canvas
 * through currentState. Key input reaches onKeyPressed and moveBar, and several flags on the
 * canvas, such as sweepDone and levelOver, are shared with it.
 */
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Only the first ballCount slots of the ball arrays are used by a level. The other level state is
 * reset by resetLevel and then set by startLevel.
 */
public class GameLevel extends Thread implements Runnable {
	
	/**
	 * Top of the white gap in the divider, in pixels. moveBar changes it 4 at a time.
	 */
	int barY = 4;
	int barHeight = 0;
	int moveDirection = 0; // 0 = stopped, 1 = up, 2 = down
	boolean moving = false;
	boolean finished = false;
	/**
	 * Set by startLevel to 6, 10, 14 or 18. All of these are even, so ballCount / 2 in drawBalls
	 * divides exactly.
	 */
	int ballCount;
	int bonusX = 0;
	int elapsed = 0;
	/**
	 * Set only when a level is cleared. It is added to the score together with level * 100.
	 */
	int bonusPoints;
	/**
	 * Parallel arrays indexed by ball number, each with 20 slots.
	 */
	int[] ballX;
	int[] ballY;
	int[] ballSpeed;
	int[] ballColor; // 1 = blue, 2 = red
	int phaseOne = 1;
	int phaseTwo = 2;
	int phaseThree = 3;
	int phaseFour = 4;
	int blueCount = 0;
	int redCount = 0;
	int screenWidth;
	int screenHeight;
	int tickDelay = 20;
	int lastKey = 0;
	/**
	 * Copy of score taken by drawTimeAndScore, drawResult and the select key. It is compared with
	 * canvas.lastScore to decide on name entry.
	 */
	int scoreSnapshot;
	int lapCount;
	/**
	 * Both clock pairs are zeroed by resetLevel and advanced together in paint. drawClock shows
	 * minutes and seconds, while drawTimeAndScore and the timeout test use levelMinutes and
	 * levelSeconds.
	 */
	int levelMinutes;
	int seconds;
	int levelSeconds;
	int minutes;
	int level;
	/**
	 * Frame counters for the end screens. Each runs to 100 and is reset by startLevel.
	 */
	int transitionTicks;
	int endTicks;
	int bonusCounter = 0;
	boolean levelActive = false;
	/**
	 * paint tests levelCleared first, then gameWon, then timedOut. A level with none of them set
	 * is still in play.
	 */
	boolean levelCleared;
	boolean gameWon;
	boolean timedOut;
	/**
	 * onKeyPressed ignores every key while this is true.
	 */
	boolean keysDisabled = false;
	Image finalImage;
	Image bonus50Image;
	Image bonus100Image;
	Image scoreImage;
	Image redBallImage;
	Image blueBallImage;
	Image timeoutImage;
	GameCanvas canvas;
	int score = 0;
	boolean bonus50Shown = false;
	boolean bonus100Shown = false;
	/**
	 * Counts frames from 0 up to 30, then the clocks step and it returns to 0.
	 */
	int frameTick = 0;
	boolean noBonus = false;
	ScreenRenderer backdrop;

	/**
	 * All images load inside one try block. If one load throws, the exception is printed and that
	 * image and every later one stay null.
	 */
	public GameLevel (GameCanvas c) {
		keysDisabled = false;
		ballX = new int[20];
		ballY = new int[20];
		ballSpeed = new int[20];
		ballColor = new int[20];
		lastKey = 0;
		scoreSnapshot = 0;
		lapCount = 0;
		seconds = 0;
		levelMinutes = 0;
		minutes = 0;
		levelCleared = false;
		gameWon = false;
		transitionTicks = 0;
		score = 0;
		canvas = c;
		// Screen size is copied once here and used by resetLevel, drawPanels and drawDivider.
		screenWidth = canvas.screenWidth;
		screenHeight = canvas.screenHeight;
		backdrop = new ScreenRenderer (canvas);
		
		try {
			scoreImage = Image.createImage ("/score1.png");
			blueBallImage = Image.createImage ("/blueball.png");
			redBallImage = Image.createImage ("/redball.png");		
			bonus50Image = Image.createImage ("/bonus50.png");
			bonus100Image = Image.createImage ("/bonus100.png");
			finalImage = Image.createImage ("/final.png");
			timeoutImage = Image.createImage ("/timeout.png");
			
		} catch (Exception ex) {
			System.out.println ("Here is the exception : " + ex);
		} // End try..catch
	}

	public void resetLevel () {
		bonusX = 0;
		elapsed = 0;
		timedOut = false;
		finished = false;
		barY = screenWidth / 2;
		moving = false;
		moveDirection = 0;
		levelMinutes = 0;
		blueCount = 0;
		redCount = 0;
		levelActive = true;
		bonusCounter = 0;
		seconds = 0;
		minutes = 0;
		levelSeconds = 0;
		bonus50Shown = false;
		bonus100Shown = false;
		noBonus = false;
		
		// Fixed start layout for all 20 balls. Every level uses a prefix of it.
		ballX[0] = 14;
		ballX[1] = 68;
		ballX[2] = 38;
		ballX[3] = 132;
		ballX[4] = 24;
		ballX[5] = 130;
		ballX[6] = 54;
		ballX[7] = 145;
		ballX[8] = 108;
		ballX[9] = 100;
		ballX[10] = 18;
		ballX[11] = 158;
		ballX[12] = 30;
		ballX[13] = 126;
		ballX[14] = 58;
		ballX[15] = 95;
		ballX[16] = 24;
		ballX[17] = 148;
		ballX[18] = 40;
		ballX[19] = 146;

		ballY[0] = 14;
		ballY[1] = 93;
		ballY[2] = 118;
		ballY[3] = 30;
		ballY[4] = 160;
		ballY[5] = 186;
		ballY[6] = 28;
		ballY[7] = 112;
		ballY[8] = 50;
		ballY[9] = 142;
		ballY[10] = 72;
		ballY[11] = 110;
		ballY[12] = 145;
		ballY[13] = 162;
		ballY[14] = 48;
		ballY[15] = 125;
		ballY[16] = 92;
		ballY[17] = 88;
		ballY[18] = 115;
		ballY[19] = 60;

		ballSpeed[0] = 3;
		ballSpeed[1] = 2;
		ballSpeed[2] = 1;
		ballSpeed[3] = 3;
		ballSpeed[4] = 4;
		ballSpeed[5] = 1;
		ballSpeed[6] = 4;
		ballSpeed[7] = 2;
		ballSpeed[8] = 3;
		ballSpeed[9] = 4;
		ballSpeed[10] = 3;
		ballSpeed[11] = 2;
		ballSpeed[12] = 4;
		ballSpeed[13] = 1;
		ballSpeed[14] = 2;
		ballSpeed[15] = 1;
		ballSpeed[16] = 2;
		ballSpeed[17] = 1;
		ballSpeed[18] = 4;
		ballSpeed[19] = 3;

		// Each prefix a level uses holds equal numbers of each colour: 3 and 3 for 6 balls, 5 and
		// 5 for 10, 7 and 7 for 14, 9 and 9 for 18. That is why drawBalls can test for ballCount /
		// 2 of each.
		ballColor[0] = 2;
		ballColor[1] = 1;
		ballColor[2] = 2;
		ballColor[3] = 1;
		ballColor[4] = 1;
		ballColor[5] = 2;
		ballColor[6] = 2;
		ballColor[7] = 2;
		ballColor[8] = 1;
		ballColor[9] = 1;
		ballColor[10] = 2;
		ballColor[11] = 2;
		ballColor[12] = 1;
		ballColor[13] = 1;
		ballColor[14] = 2;
		ballColor[15] = 2;
		ballColor[16] = 1;
		ballColor[17] = 1;
		ballColor[18] = 2;
		ballColor[19] = 1;
	}

	/**
	 * Call after resetLevel, as paint does. A level outside 1 to 10 keeps the previous ballCount,
	 * barHeight and tickDelay.
	 */
	public void startLevel (int l) {
		level = l;
		gameWon = false;
		levelCleared = false;
		canvas.levelOver = levelCleared;
		transitionTicks = 0;
		endTicks = 0;
		// Levels come in groups of three. Within each group the gap grows 26, 30, 36 and tickDelay
		// drops to 25 on the third level. Level 10 stands alone with 18 balls.
		if (level == 1) {
			ballCount = 6;
			barHeight = 26;
			tickDelay = 40;
		}
		else if (level == 2) {
			ballCount = 6;
			barHeight = 30;
			tickDelay = 40;
		}
		else if (level == 3) {
			ballCount = 6;
			barHeight = 36;
			tickDelay = 25;		
		}
		else if (level == 4) {
			ballCount = 10;
			barHeight = 26;
			tickDelay = 40;
		}
		else if (level == 5) {
			ballCount = 10;
			barHeight = 30;
			tickDelay = 40;
		}
		if (level == 6) {
			ballCount = 10;
			barHeight = 36;
			tickDelay = 25;		
		}
		if (level == 7) {
			ballCount = 14;
			barHeight = 26;
			tickDelay = 40;
		}
		if (level == 8) {
			ballCount = 14;
			barHeight = 30;
			tickDelay = 40;		
		}
		if (level == 9) {
			ballCount = 14;
			barHeight = 36;
			tickDelay = 25;		
		}
		if (level == 10) {
			ballCount = 18;
			barHeight = 40;
			tickDelay = 25;		
		}
		// Score and clocks are zeroed only on level 1, so score carries over from one level to the
		// next.
		if (l == 1) {
			minutes = 0;
			scoreSnapshot = 0;
			seconds = 0;
			lastKey = 0;
			score = 0;
		} // End if.
		levelSeconds = 0;
	} // End startLevel ()

	public void paint(Graphics g) {
		g.setColor (0xFFFFFF);
		g.fillRect (0, 0, canvas.screenWidth, canvas.screenHeight);
			
		// Checked in this order. Each end screen waits for canvas.sweepDone, then shows the
		// summary for 100 frames before moving on.
		if (levelCleared) {
			if (!canvas.sweepDone) {
				drawPanels (g);
				drawDivider (g);
				drawClock (g);
				
				if (bonus100Shown) {
					g.drawImage (bonus100Image, bonusX, 78, Graphics.TOP | Graphics.LEFT);
				} else if (bonus50Shown) {
					g.drawImage (bonus50Image, bonusX, 78, Graphics.TOP | Graphics.LEFT);
				}
				if (noBonus) {
					g.setColor (0x000000);
					g.drawString ("No Bonus", bonusX, 78, Graphics.TOP | Graphics.LEFT);
				}
			}
			if (canvas.sweepDone) {
				if (transitionTicks < 100) {
					drawTimeAndScore (g);
					transitionTicks++;
				} else {
					// Move on to the next level
					resetLevel ();
					startLevel (level + 1);
					levelCleared = false;
					// The canvas takes over in its loading state, and the next paint of this level
					// runs with every end flag false.
					canvas.loading = true;
					canvas.currentState = canvas.stateLoading;
				}
			}
		} else if (gameWon) {
			if (!canvas.sweepDone) {
				drawPanels (g);
				drawDivider (g);
				drawClock (g);
				if (bonus100Shown) {
					g.drawImage (bonus100Image, bonusX, 78, Graphics.TOP | Graphics.LEFT);
				} else if (bonus50Shown) {
					g.drawImage (bonus50Image, bonusX, 78, Graphics.TOP | Graphics.LEFT);
				}
				if (noBonus) {
					g.setColor (0x000000);
					g.drawString ("No Bonus", bonusX, 78, Graphics.TOP | Graphics.LEFT);
				}
				// drawBalls turns showSummary and showFinal off when level 10 is won. The summary
				// and final image appear only once the canvas turns them on.
				if (canvas.showSummary) {
					if (transitionTicks < 100) {
						drawTimeAndScore (g);
						transitionTicks++;
					}
					if (canvas.showFinal) {
						g.drawImage (finalImage, 0, 0, Graphics.TOP | Graphics.LEFT);
					}
				}
			}
			if (canvas.sweepDone) {
				if	(endTicks < 100) {
					drawResult (g);
					endTicks++;
				} else { // A new high score goes to name entry, otherwise back to the main screen
					// A tie counts as a new high score, but a score of 0 never does. For example,
					// with lastScore at 1200, a snapshot of 1200 goes to name entry and 1100 goes
					// back to the main screen.
					if (scoreSnapshot >= canvas.lastScore && scoreSnapshot != 0) {
						canvas.entryScore = scoreSnapshot;
						canvas.screens.selectedRow = 0;
						canvas.screens.selectedColumn = 0;
						canvas.currentState = canvas.stateNameEntry;
						canvas.screens.playerName = "";
					} else {
						canvas.currentState = canvas.stateMain;
					}
				}				
			}
			
		} else if (timedOut) {
			// The timeout image shows until the canvas reports sweepDone. After that, drawResult
			// runs for 100 frames.
			if (!canvas.sweepDone) {
				g.drawImage (timeoutImage, 0, 0, Graphics.TOP | Graphics.LEFT);
			}
			
			if (canvas.sweepDone) {
				if (transitionTicks < 100) {
					drawResult (g);
					transitionTicks++;
				} else {
					if (scoreSnapshot >= canvas.lastScore && scoreSnapshot != 0) {
					canvas.entryScore = scoreSnapshot;
					canvas.screens.selectedRow = 0;
					canvas.screens.selectedColumn = 0;
					canvas.currentState =  canvas.stateNameEntry;
					canvas.screens.playerName = "";
	        	} else {
	        		canvas.currentState = canvas.stateMain;
	        	}
					
				}
			}
		}
		 else
		 {
			// Game in progress
			drawGame (g);

			// Advance the clocks every 30 frames
			frameTick++;
			// One step every 30 frames. seconds rolls into minutes and levelSeconds into levelMinutes,
			// each at 60. levelMinutes reaches 10, the timeout in drawBalls, after 10 * 60 * 30 =
			// 18000 frames.
			if (frameTick == 30) {
				seconds++;
				levelSeconds++;
				if (seconds == 60) {
					minutes++;
					seconds = 0;
				} 
				if (levelSeconds == 60) {
					levelMinutes++;
					levelSeconds = 0;
				} 

				frameTick = 0;
			}

		}
	}

	/**
	 * Shows levelMinutes : levelSeconds, padded, so 3 and 7 give "03 : 07". This also sets
	 * scoreSnapshot, which the high-score checks read later.
	 */
	public void drawTimeAndScore (Graphics g) {
		// The background and score image are drawn first so that the white text shows over them.
		g.drawImage (backdrop.background, 0, 0, Graphics.TOP | Graphics.LEFT);
		g.drawImage (scoreImage, 0, 57, Graphics.TOP | Graphics.LEFT);
		g.setFont (Font.getFont (Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
		g.setColor (0xFFFFFF);
		
		if (levelSeconds <= 9) {
			if (levelMinutes <= 9) {
				g.drawString ("Time:", 75, 112, Graphics.TOP | Graphics.LEFT);
				g.drawString ("0" + levelMinutes + " : 0" + levelSeconds, 75, 132, Graphics.TOP | Graphics.LEFT);
			} else {
				g.drawString ("Time:", 75, 112, Graphics.TOP | Graphics.LEFT);
				g.drawString ("" + levelMinutes + " : 0" + levelSeconds, 75, 132, Graphics.TOP | Graphics.LEFT);
			}
		} else {
			if (levelMinutes <= 9) {
				g.drawString ("Time:", 75, 112, Graphics.TOP | Graphics.LEFT);
				g.drawString ("0" + levelMinutes + " : " + levelSeconds, 75, 132, Graphics.TOP | Graphics.LEFT);
			} else {
				g.drawString ("Time:", 75, 112, Graphics.TOP | Graphics.LEFT);
				g.drawString ("0" + levelMinutes + " : " + levelSeconds, 75, 132, Graphics.TOP | Graphics.LEFT);
			}
		}
		g.drawString ("Score: ", 75, 72, Graphics.TOP | Graphics.LEFT);
		g.drawString ("" + score, 75, 92, Graphics.TOP | Graphics.LEFT);
		scoreSnapshot = score;
		System.gc ();
	} // End drawTimeAndScore ()

	/**
	 * The text starts 5 pixels left of the centre. On a 176 by 220 screen it is placed at x 83, y
	 * 90.
	 */
	public void drawLevelTitle (Graphics g) {
		g.drawImage (backdrop.background, 0, 0, Graphics.TOP | Graphics.LEFT);
		g.drawImage (scoreImage, 0, 57, Graphics.TOP | Graphics.LEFT);
		g.setFont (Font.getFont (Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
		g.setColor (0xFFFFFF);
		g.drawString ("LEVEL : " + level, canvas.screenWidth / 2 - 5, canvas.screenHeight / 2 - 20, Graphics.TOP | Graphics.LEFT);
	} // End drawLevelTitle ()

	public void drawResult (Graphics g) {
		g.drawImage (backdrop.background, 0, 0, Graphics.TOP | Graphics.LEFT);
		g.drawImage (scoreImage, 0, 57, Graphics.TOP | Graphics.LEFT);
		scoreSnapshot = score;
		g.setFont (Font.getFont (Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
		// Uses the same test as paint, so the heading matches whether name entry follows.
		if (scoreSnapshot >= canvas.lastScore && scoreSnapshot != 0) {
			g.drawString ("New High", 75, 86, Graphics.TOP | Graphics.LEFT);
			g.drawString ("Score", 83, 106, Graphics.TOP | Graphics.LEFT);
		} else {
			g.drawString ("Try Hard", 75, 86, Graphics.TOP | Graphics.LEFT);
			g.drawString ("Again", 83, 106, Graphics.TOP | Graphics.LEFT);			
		}
		System.gc ();
	}

	/**
	 * Coordinates are fixed for a screen 176 wide. Blue covers x 1 to 88 and red covers 88 to 175.
	 * The white fill then leaves a coloured frame about 5 pixels thick.
	 */
	public void drawPanels (Graphics g) {
		// Blue left half
		g.setColor (0x2e6aad);
		g.drawRect (1, 1, 87,  204);
		// Red right half
		g.setColor (0xFF0000);
		g.drawRect (88, 1, 87,  204);
		g.setColor (0x2e6aad);
		g.fillRect (1, 1, 87,  204);
		
		g.setColor (0xFF0000);
		g.fillRect (88, 1, 87,  204);
		
		g.setColor (0xFFFFFF);
		g.fillRect (6, 6, screenWidth - 12,  194);
	}

	/**
	 * The purple divider is 3 pixels wide at the centre. The white rectangle from barY, barHeight
	 * tall, cuts the gap; on a 176-wide screen it covers x 87 to 90.
	 */
	public void drawDivider (Graphics g) {
		// Divider line
		g.setColor (0x800080);
		g.fillRect (screenWidth / 2 - 1, 5,  3,  196);
		// Gap in the divider
		g.setColor (0xffffff);
		g.fillRect (screenWidth / 2 - 1, barY,  4,  barHeight);
	}

	/**
	 * Draws the first ballCount balls and recounts, on every frame, how many lie wholly on their
	 * own side.
	 */
	public void drawBalls (Graphics g) {
		int blues = 0;
		int reds = 0;
		for (int i = 0; i < ballCount; i++) {
			if (ballColor[i] == 1) {
				g.drawImage (blueBallImage, ballX[i], ballY[i], Graphics.TOP | Graphics.LEFT);
			} else if (ballColor[i] == 2) {
				g.drawImage (redBallImage, ballX[i], ballY[i], Graphics.TOP | Graphics.LEFT);
			}
			// A blue ball counts only if x + 10 lies left of the centre line, and a red ball only
			// if x lies right of it. With hud.screenWidth at 176, blue needs x of 76 or less and
			// red needs x of 91 or more. A ball across the line counts for neither.
			if (ballX[i] + 10 < canvas.hud.screenWidth / 2 - 1 && ballColor[i] == 1) {
				blues++;
			} else if (ballX[i] > canvas.hud.screenWidth / 2 + 2 && ballColor[i] == 2) {
				reds++;
			}
		}
		blueCount = blues; // balls already on their own side
		redCount = reds;

		// Checked only at exactly 10 minutes. paint steps the clock after drawGame, so the timeout
		// shows on the frame after the minute turns.
		if (levelMinutes == 10) {
			timedOut = true;
			canvas.sweepDone = false;
			canvas.levelOver = timedOut;
		}

		// Because each used prefix is split evenly by colour, this holds only when every ball is
		// on its own side.
		if (blueCount == ballCount / 2 && redCount == ballCount / 2) {
			// All balls sorted: level cleared
			levelActive = false;
			// seconds is reset as soon as it reaches 60, so it is always below 60 here and only
			// levelMinutes picks the bonus: under 3 gives 100, 3 to 4 gives 50.
			if (levelMinutes < 3 && seconds < 60) {
				bonusPoints = 100;
				bonus100Shown = true;
				canvas.sweepDone = false;
			}
			if (levelMinutes >= 3 && levelMinutes < 5 && seconds < 60) {
				bonusPoints = 50;
				bonus50Shown = true;
				canvas.sweepDone = false;
			}
			if (levelMinutes >= 5 && levelMinutes < 10) {
				bonusPoints = 0;
				noBonus = true;
				canvas.sweepDone = false;
			}
			// The last level sets gameWon instead of levelCleared. paint then takes the
			// final-screen path.
			if (level == 10) {
				// For example, clearing level 4 with levelMinutes at 2 adds 400 + 100 = 500.
				score = score + (level * 100) + bonusPoints;
				gameWon = true;
				canvas.levelOver = gameWon;
				canvas.sweepDone = false;
				canvas.showFinal = false;
				canvas.showSummary = false;
			} else if (level < 10) {
				score = score + (level * 100) + bonusPoints;
				levelCleared = true;
				canvas.levelOver = levelCleared;
			}
		} // End if (blueCount == ballCount / 2 ...			
	}
	

	/**
	 * Fills a fixed 176 by 220 area. Panels go first, then the divider over them, then the balls
	 * and the clock on top.
	 */
	public void drawGame (Graphics g) {
		g.setColor (0xFFFFFF);
		g.fillRect (0, 0, 176, 220);
		drawPanels (g);
		drawDivider (g);
		drawBalls (g);
		drawClock (g);
		g.setColor (0, 0, 0);
		g.setFont (Font.getFont (Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
		g.drawString ("PAUSE", 156, 205, Graphics.TOP | Graphics.HCENTER);
	} // End drawGame ()
	
	// Draws the elapsed time as mm : ss
	void drawClock (Graphics g) {
	    g.setColor(0x000000);//black
	   
	  // Pads each field below 10 with a leading zero, so 12 minutes 5 seconds shows "12 : 05".
	  if (seconds <= 9){
	    	if (minutes<=9){
	    	  g.drawString ("0" + minutes + " : 0" + seconds, 131, 7, Graphics.TOP | Graphics.LEFT);
	    	  }else{
	    		  g.drawString ("" + minutes + " : 0" + seconds, 131, 7, Graphics.TOP | Graphics.LEFT);	    		
	    	  }
	    }else{
	    	if (minutes <= 9){	    		
	    		  g.drawString ("0" + minutes + " : " + seconds, 131, 7, Graphics.TOP | Graphics.LEFT);	    		
	    	}else{
	    		 g.drawString ("" + minutes + " : " + seconds, 131, 7, Graphics.TOP | Graphics.LEFT);
	    	}	  	  
	   }
	  }
	

	/**
	 * Each movement key is matched by either of two fixed codes or the canvas's own key. Select
	 * acts on the current state: it skips the wait after a clear, leaves the game after a win, or
	 * stops the bar during play. Code -7 opens the continue state.
	 */
	public void onKeyPressed (int keyCode) {
		if (!keysDisabled) {

		if (keyCode == -1 || keyCode == 50 || keyCode == canvas.keyUp) {
			moving = true;
			moveDirection = 1;
		}
		else if (keyCode == -2 || keyCode == 56 || keyCode == canvas.keyDown) {
			moving = true;
			moveDirection = 2;
		}
		else if (keyCode == 53 || keyCode == canvas.keySelect) {
			if (levelCleared) {
					resetLevel ();
					startLevel (level + 1);
					levelCleared = false;
					canvas.loading = true;
					canvas.currentState = canvas.stateLoading;
			} else if (gameWon) {
				scoreSnapshot = score;
				// Unlike paint, this test has no check for a zero score and does not reset the
				// name-entry cursor.
				if (scoreSnapshot >= canvas.lastScore) {// Only go to name entry for a new high score
					canvas.entryScore = scoreSnapshot;
					canvas.currentState = canvas.stateNameEntry;
					canvas.screens.playerName = "";
				} else {
					canvas.currentState = canvas.stateMain;
				}
			} else if (moving) {
				moving = false;
				moveDirection = 0;
			}
	
		} else if (keyCode == -7) {
			canvas.currentState = canvas.stateContinue;
		}

		}
	}
	
	
	/**
	 * Moves the gap 4 pixels per call. Starting from 88 on a 176-wide screen, up stops at 0. Down
	 * is allowed while barY is at most 176 - 14 - barHeight; with barHeight 26 that limit is 136,
	 * so the bar can end at 140.
	 */
	public void moveBar (int keyCode) {
		if (keyCode == -1 || keyCode == 50 || keyCode == canvas.keyUp) { 
			// Up
			if (barY > 3) barY -=4;
		} else if (keyCode == -2 || keyCode == 56 || keyCode == canvas.keyDown) { 
			// Down
			if (barY <= screenWidth - 14 - barHeight) barY +=4;
		}
	}
}
