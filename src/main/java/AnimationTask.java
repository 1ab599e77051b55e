/*
 * Drives the game's timed animations from one TimerTask. Each run checks the shared GameCanvas
 * state and then slides the splash, slides the main menu in, plays one play tick, or plays the
 * end-of-level sweep. All of this state lives in fields of the canvas and its hud, which run
 * changes directly before repainting; the draw code reads the same fields. Several branches loop
 * with Thread.sleep inside run, so one call can hold the timer thread for seconds, and later
 * scheduled runs wait until it returns. The two splash branches must stay in this order, because
 * the first hands over to the second in the same call by setting focusRow to 2.
 */
import java.util.TimerTask;

class AnimationTask extends TimerTask
{

    /**
     * Canvas whose fields every branch of run reads and writes; set once by the constructor.
     */
    private GameCanvas canvas;
    /**
     * Gates bar movement in the play tick. Any bounce sets it true. A ball crossing the divider
     * inside the bar's span sets it false, which freezes the bar until a later bounce. It is
     * public, so other code can also set it.
     */
    public boolean active;

    public AnimationTask(GameCanvas canvas)
    {
        this.canvas = canvas;
        // Starting true lets the bar move from the first play tick.
        active = true;
    }

    /**
     * Each branch re-checks the canvas state, so a call that matches no state only does the final
     * repaint.
     */
    public final void run()
    {
        // Slides the splash up 10 px per 40 ms frame. Starting from designHeight 210, that is 22
        // frames (about 880 ms) down to -10.
        if(canvas.focusColumn == 1 && canvas.currentState ==  GameCanvas.stateSplash)
        {
            // The loop ends only once designHeight is negative, so the test that follows always
            // passes after it.
            while(canvas.designHeight >= 0) 
            {
                try
                {
                    Thread.sleep(40L);
                }
                catch(Exception ex) { }
                canvas.designHeight -= 10;
                canvas.repaint();
            }
            if(canvas.designHeight <= 0)
            {
                // Hands over to the second splash phase. Since focusRow becomes 2 here, the next
                // block runs in this same call.
                canvas.focusColumn = 0;
                canvas.focusRow = 2;
                canvas.repaint();
            }
        }
        if(canvas.focusRow == 2 && canvas.currentState == GameCanvas.stateSplash)
        {
            // Raises offsetY 2 px per 40 ms frame while it is at most 58. From 0, for example, it
            // stops at 60 after 30 frames (about 1.2 s).
            while(canvas.offsetY <= 58)
            {
                try
                {
                    Thread.sleep(40L);
                }
                catch(Exception ex) { }
                canvas.offsetY += 2;
                canvas.repaint();
            }
            if(canvas.offsetY >= 58)
            {
                // focusRow 3 ends the splash sequence. focusColumn is already 0, so neither splash
                // block matches on later calls.
                canvas.focusRow = 3;
                canvas.repaint();
            }
        }
        if(!canvas.menuSettled && canvas.currentState==GameCanvas.stateMain)
        {
            // Until menuSettled is set, drawMainMenu draws the items at x = designWidth. Each frame
            // moves them 10 px left until designWidth drops below 88; from 176 it ends at 86.
            while(canvas.designWidth >= 88)
            {
                try
                {
                    Thread.sleep(40L);
                }
                catch(Exception ex) { }
                canvas.designWidth -= 10;
                canvas.repaint();
            }
            // The loop exits only when designWidth is below 88, so this test always passes after
            // it.
            if(canvas.designWidth <= 88)
            {
                // Once menuSettled is set, drawMainMenu uses fixed x 87 and draws the chooser.
                canvas.menuSettled = true;
                canvas.repaint();
            }
        }
        // One game tick per run: wait hud.tickDelay ms, move the bar, then step every ball once.
        if(canvas.currentState == GameCanvas.statePlay && canvas.hud.levelActive)
        {
            try
            {
                // tickDelay sets the game speed, because every play tick waits this long before
                // anything moves.
                Thread.sleep(canvas.hud.tickDelay);
            }
            catch(Exception ex) { }
            if(canvas.hud.moving && active)
            {
                // Direction 1 moves the bar up and 2 moves it down, 2 px per tick. The upper test
                // lets barY go no lower than 6. The lower test stops the bar once its bottom
                // reaches screenHeight - 5 or more.
                if(canvas.hud.moveDirection == 1)
                {
                    if(canvas.hud.barY >= 8)
                    {
						canvas.hud.barY -= 2;
                        canvas.repaint();
                    }
                } else
                if(canvas.hud.moveDirection == 2)
                {
                    if(canvas.hud.barY + canvas.hud.barHeight < canvas.hud.screenHeight - 5)
                    {
                        canvas.hud.barY += 2;
                        canvas.repaint();
                    }
                }
            }
            // move every ball diagonally and bounce it off the walls, the divider and the bar
            for(int i = 0; i < canvas.hud.ballCount; i++)
            {
                // ballSpeed holds each ball's direction as one of four phase values: phaseThree
                // steps +2,+2 (right, down), phaseFour -2,+2, phaseTwo +2,-2 and phaseOne -2,-2.
                // The four tests are separate ifs, not else-ifs. A ball turned here into a phase
                // that is tested further down is therefore stepped again by that block in the same
                // tick.
                if(canvas.hud.ballSpeed[i] == canvas.hud.phaseThree)
                {
                    canvas.hud.ballX[i] += 2;
                    canvas.hud.ballY[i] += 2;
                    // finished marks that this ball has already taken a bounce in this step, so
                    // the later tests are skipped; it is cleared at the end of the block. Here the
                    // ball's bottom edge (ballY + 8) has reached 5 px above the screen bottom.
                    if(!canvas.hud.finished && (canvas.hud.ballY[i] + 8 >= canvas.hud.screenHeight-5))
                    {
                        // A floor bounce normally flips only the vertical part, to phaseTwo. Both
                        // parts flip, to phaseOne, when the ball is also at the right wall, or
                        // when it is at the divider while the bar does not reach the floor. For a
                        // 176 px width the divider case is ballX + 8 of 87 or 88.
                        if(canvas.hud.ballX[i] + 8 < canvas.hud.screenWidth - 3 && (canvas.hud.ballX[i] + 8 < canvas.hud.screenWidth / 2 - 1 || canvas.hud.ballX[i] + 8 >= canvas.hud.screenWidth / 2 + 1 || canvas.hud.barY + canvas.hud.barHeight >= canvas.hud.screenHeight - 8))
                        {
                            canvas.hud.ballSpeed[i] = canvas.hud.phaseTwo;
                            canvas.hud.finished = true;
                            active = true;
                        } else
                        {
                            canvas.hud.ballSpeed[i] = canvas.hud.phaseOne;
                            canvas.hud.finished = true;
                            active = true;
                        }
                    } else
                    {
                        // Divider crossing, which for a 176 px width holds for ballX 77 to 80.
                        // Inside the bar's span the ball keeps its direction and active is
                        // cleared. Outside that span its horizontal part flips to phaseFour.
                        if(!canvas.hud.finished && (canvas.hud.ballX[i] + 9 >= canvas.hud.screenWidth / 2 - 2 && canvas.hud.ballX[i] + 10 <= canvas.hud.screenWidth / 2 + 2))
                            if(canvas.hud.ballY[i] > canvas.hud.barY + 1 && canvas.hud.ballY[i] + 11 < canvas.hud.barY + canvas.hud.barHeight)
                            {
                                canvas.hud.ballSpeed[i] = canvas.hud.phaseThree;
                                canvas.hud.finished = true;
                                active = false;
                            } else
                            {
                                canvas.hud.ballSpeed[i] = canvas.hud.phaseFour;
                                canvas.hud.finished = true;
                                active = true;
                            }
                        // Right wall: the ball turns left and keeps moving down.
                        if(!canvas.hud.finished && canvas.hud.ballX[i] + 10 >= canvas.hud.screenWidth - 7)
                        {
                            canvas.hud.ballSpeed[i] = canvas.hud.phaseFour;
                            canvas.hud.finished = true;
                            active = true;
                        }
                        // A ball at the divider whose bottom is level with the bar's bottom turns
                        // upward. The test is an exact equality and both ball and bar move in 2 px
                        // steps, so it can only match when the two sides share parity.
                        if(!canvas.hud.finished && (canvas.hud.ballX[i] + 8 >= canvas.hud.screenWidth / 2 - 1 && canvas.hud.ballX[i] + 8 <= canvas.hud.screenWidth / 2 + 1) && canvas.hud.ballY[i] + 8 == canvas.hud.barY + canvas.hud.barHeight)
                        {
                            canvas.hud.ballSpeed[i] = canvas.hud.phaseTwo;
                            canvas.hud.finished = true;
                            active = true;
                        }
                    }
                    // Clears the per-step bounce flag, so the next ball, or a later block this
                    // ball falls into, can bounce again.
                    canvas.hud.finished = false;
                    canvas.repaint();
                }
                // Mirror of the block above for a ball moving left and down. Its wall and divider
                // tests use ballX itself, because the left edge leads.
                if(canvas.hud.ballSpeed[i] == canvas.hud.phaseFour)
                {
                    canvas.hud.ballX[i] -= 2;
                    canvas.hud.ballY[i] += 2;
                    // This floor test uses screenHeight - 4. The ball normally turns to phaseOne
                    // (left, up), or to phaseTwo at the left wall or at the divider gap.
                    if(!canvas.hud.finished && canvas.hud.ballY[i] + 8 >= canvas.hud.screenHeight - 4)
                    {
                        if(canvas.hud.ballX[i] > 6 && (canvas.hud.ballX[i] > canvas.hud.screenWidth / 2 + 1 || canvas.hud.ballX[i] <= canvas.hud.screenWidth / 2 - 1 || canvas.hud.barHeight + canvas.hud.barY >= canvas.hud.screenHeight - 4))
                        {
                            canvas.hud.ballSpeed[i] = canvas.hud.phaseOne;
                            canvas.hud.finished = true;
                            active = true;
                        } else
                        {
                            canvas.hud.ballSpeed[i] = canvas.hud.phaseTwo;
                            canvas.hud.finished = true;
                            active = true;
                        }
                    } else
                    {
                        // Divider test on ballX 87 to 89 for a 176 px width. Inside the bar's span
                        // the ball passes and freezes the bar; outside it, the ball turns right.
                        if(!canvas.hud.finished && canvas.hud.ballX[i] <= canvas.hud.screenWidth / 2 + 1 && canvas.hud.ballX[i] >= canvas.hud.screenWidth / 2 - 1)
                            if(canvas.hud.ballY[i] > canvas.hud.barY + 1 && canvas.hud.ballY[i] + 11 < canvas.hud.barY + canvas.hud.barHeight)
                            {
                                canvas.hud.ballSpeed[i] = canvas.hud.phaseFour;
                                canvas.hud.finished = true;
                                active = false;
                            } else
                            {
                                canvas.hud.ballSpeed[i] = canvas.hud.phaseThree;
                                canvas.hud.finished = true;
                                active = true;
                            }
                        // Left wall at x 6 or less turns the ball right.
                        if(!canvas.hud.finished && canvas.hud.ballX[i] <= 6)
                        {
                            canvas.hud.ballSpeed[i] = canvas.hud.phaseThree;
                            canvas.hud.finished = true;
                            active = true;
                        }
                        // This bar-bottom test is an exact equality too, so parity decides whether
                        // it can ever match.
                        if(!canvas.hud.finished && canvas.hud.ballX[i] <= canvas.hud.screenWidth / 2 + 2 && canvas.hud.ballX[i] >= canvas.hud.screenWidth / 2 - 1 && canvas.hud.ballY[i] + 8 == canvas.hud.barY + canvas.hud.barHeight)
                        {
                            canvas.hud.ballSpeed[i] = canvas.hud.phaseOne;
                            canvas.hud.finished = true;
                            active = true;
                        }
                    }
                    canvas.hud.finished = false;
                    canvas.repaint();
                }
                // Moving right and up. The ceiling is reached when ballY is 6 or less.
                if(canvas.hud.ballSpeed[i] == canvas.hud.phaseTwo)
                {
                    canvas.hud.ballX[i] += 2;
                    canvas.hud.ballY[i] -= 2;
                    if(!canvas.hud.finished && canvas.hud.ballY[i] <= 6)
                    {
                        // A ceiling bounce normally turns the ball right and down. Both parts flip
                        // when the ball is at the right wall, or when it is at the divider (ballX
                        // + 8 of 87 to 89) while the bar's top is below y 5.
                        if(canvas.hud.ballX[i] + 8 < canvas.hud.screenWidth - 7 && (canvas.hud.ballX[i] + 8 < canvas.hud.screenWidth / 2 - 1 || canvas.hud.ballX[i] + 8 >= canvas.hud.screenWidth / 2 + 2 || canvas.hud.barY <= 5))
                        {
                            canvas.hud.ballSpeed[i] = canvas.hud.phaseThree;
                            canvas.hud.finished = true;
                            active = true;
                        } else
                        {
                            canvas.hud.ballSpeed[i] = canvas.hud.phaseFour;
                            canvas.hud.finished = true;
                            active = true;
                        }
                    } else
                    {
                        // At the divider, a ball inside the bar's span keeps rising and clears
                        // active; outside it, the ball turns left.
                        if(!canvas.hud.finished && canvas.hud.ballX[i] + 8 >= canvas.hud.screenWidth / 2 - 1 && canvas.hud.ballX[i] + 8 <= canvas.hud.screenWidth / 2 + 1)
                            if(canvas.hud.ballY[i] > canvas.hud.barY + 1 && canvas.hud.ballY[i] + 11 < canvas.hud.barY + canvas.hud.barHeight)
                            {
                                canvas.hud.ballSpeed[i] = canvas.hud.phaseTwo;
                                canvas.hud.finished = true;
                                active = false;
                            } else
                            {
                                canvas.hud.ballSpeed[i] = canvas.hud.phaseOne;
                                canvas.hud.finished = true;
                                active = true;
                            }
                        // Right wall: the ball turns left and keeps rising.
                        if(!canvas.hud.finished && canvas.hud.ballX[i] + 8 >= canvas.hud.screenWidth - 7)
                        {
                            canvas.hud.ballSpeed[i] = canvas.hud.phaseOne;
                            canvas.hud.finished = true;
                            active = true;
                        }
                        if(!canvas.hud.finished && canvas.hud.ballX[i] + 8 >= canvas.hud.screenWidth / 2 - 1 && canvas.hud.ballX[i] + 8 <= canvas.hud.screenWidth / 2 + 1 && canvas.hud.ballY[i] + 8 == canvas.hud.barY + canvas.hud.barHeight)
                        {
                            canvas.hud.ballSpeed[i] = canvas.hud.phaseThree;
                            canvas.hud.finished = true;
                            active = true;
                        }
                    }
                    canvas.hud.finished = false;
                    canvas.repaint();
                }
                // Moving left and up. These are the same rules as phaseTwo mirrored, with ballX
                // used for the wall and divider tests.
                if(canvas.hud.ballSpeed[i] == canvas.hud.phaseOne)
                {
                    canvas.hud.ballX[i] -= 2;
                    canvas.hud.ballY[i] -= 2;
                    if(!canvas.hud.finished && canvas.hud.ballY[i] <= 6)
                    {
                        if(canvas.hud.ballX[i] > 6 && (canvas.hud.ballX[i] > canvas.hud.screenWidth / 2 + 1 || canvas.hud.ballX[i] <= canvas.hud.screenWidth / 2 - 1 || canvas.hud.barY <= 4))
                        {
                            canvas.hud.ballSpeed[i] = canvas.hud.phaseFour;
                            canvas.hud.finished = true;
                            active = true;
                        } else
                        {
                            canvas.hud.ballSpeed[i] = canvas.hud.phaseThree;
                            canvas.hud.finished = true;
                            active = true;
                        }
                    } else
                    {
                        if(!canvas.hud.finished && canvas.hud.ballX[i] <= canvas.hud.screenWidth / 2 + 1 && canvas.hud.ballX[i] >= canvas.hud.screenWidth / 2 - 1)
                            if(canvas.hud.ballY[i] > canvas.hud.barY + 1 && canvas.hud.ballY[i] + 11 < canvas.hud.barY + canvas.hud.barHeight)
                            {
                                canvas.hud.ballSpeed[i] = canvas.hud.phaseOne;
                                canvas.hud.finished = true;
                                active = false;
                            } else
                            {
                                canvas.hud.ballSpeed[i] = canvas.hud.phaseTwo;
                                canvas.hud.finished = true;
                                active = true;
                            }
                        // Left wall: the ball turns right and keeps rising.
                        if(!canvas.hud.finished && canvas.hud.ballX[i] <= 6)
                        {
                            canvas.hud.ballSpeed[i] = canvas.hud.phaseTwo;
                            canvas.hud.finished = true;
                            active = true;
                        }
                        // A ball at the divider whose top is level with the bar's top turns down.
                        // The match is exact, so the parity rule above applies.
                        if(!canvas.hud.finished && canvas.hud.ballX[i] <= canvas.hud.screenWidth / 2 + 1 && canvas.hud.ballX[i] >= canvas.hud.screenWidth / 2 - 1 && canvas.hud.ballY[i] == canvas.hud.barY)
                        {
                            canvas.hud.ballSpeed[i] = canvas.hud.phaseFour;
                            canvas.hud.finished = true;
                            active = true;
                        }
                    }
                    canvas.hud.finished = false;
                    canvas.repaint();
                }
            }

        }
        // Win sequence: bonusX sweeps the screen width at 2 px per frame, then showSummary is set,
        // then a 5 s pause, then a second sweep at 8 px per frame before sweepDone. For a 176 px
        // width that is 89 frames (about 3.6 s) plus 23 frames (about 0.9 s).
        if(!canvas.sweepDone && canvas.levelOver && canvas.hud.gameWon)
        {
            while(canvas.hud.bonusX <= canvas.screenWidth)
            {
                try
                {
                    Thread.sleep(40L);
                }
                catch(Exception ex) { }
                canvas.hud.bonusX += 2;
                canvas.repaint();
            }
            if(canvas.hud.bonusX >= canvas.screenWidth)
            {
               // showSummary gates the 5 s pause below. The whole win sequence runs inside this
               // one call, so the timer thread is held until it ends.
               canvas.showSummary = true;
                canvas.repaint();
            }
            if(canvas.showSummary)
            {
                try
                {
                    Thread.sleep(5000L);
                }
                catch(Exception ex) { }
				canvas.showFinal= true;
                canvas.repaint();
            }
            if(canvas.showFinal)
            {
                // Restarts the sweep from 0 for the faster second pass.
                canvas.hud.bonusX = 0;
                while(canvas.hud.bonusX <= canvas.screenWidth) 
                {
                    try
                    {
                        Thread.sleep(40L);
                    }
                    catch(Exception ex) { }
                    canvas.hud.bonusX += 8;
                    canvas.repaint();
                }
                if(canvas.hud.bonusX >= canvas.screenWidth)
                {
                    // sweepDone keeps both end-of-level blocks from running again on later calls.
                    canvas.sweepDone = true;
                    canvas.repaint();
                }
            }
        }
        // When the win block has run, sweepDone is already true and this is skipped. Otherwise
        // bonusX runs to a fixed 176 rather than to screenWidth.
        if(!canvas.sweepDone && canvas.levelOver)
        {
            while(canvas.hud.bonusX <= 176) 
            {
                try
                {
                    Thread.sleep(40L);
                }
                catch(Exception ex) { }
                canvas.hud.bonusX += 2;
                canvas.repaint();
            }
            if(canvas.hud.bonusX >= 176)
            {
                canvas.sweepDone = true;
                canvas.repaint();
            }
        }
        // This repaint runs on every call, even when no branch matched.
        canvas.repaint();
    }
}
