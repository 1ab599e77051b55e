/*
 * Paints every screen outside the play field onto the Graphics handed in by the canvas: splash,
 * main and continue menus, instructions, controls, high scores, about, settings, exit and the
 * on-screen name keyboard. Layout uses fixed pixel positions with the MIDP anchors 20 or 16 | 4
 * (TOP | LEFT) and 17 (TOP | HCENTER). The splash and main menu read canvas fields that
 * AnimationTask moves over time. The menus, instruction scroll and keyboard read cursor fields
 * held here. The constructor wraps the instructions text and loads images from the application
 * resources.
 */
import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

class ScreenRenderer
{

    /**
     * Copied from the canvas in the constructor, so later changes to the canvas size are not seen
     * here.
     */
    int screenWidth;
    int screenHeight;
    int reserved;
    int reservedCount;
    /**
     * Index of the first wrapped line shown on the instructions screen.
     */
    int scrollOffset;
    /**
     * Largest useful scrollOffset, set by wrapInstructions to lineCount - 10. It is zero or
     * negative when the text fits, which hides the scroll arrow.
     */
    int maxScroll;
    /**
     * Picks the arrow's orientation in drawInstructions.
     */
    boolean scrollAtEnd;
    /**
     * Highlighted menu entry. The main menu uses it to index menuItems directly. In the continue
     * menu 0 is Continue and k stands for menuItems[k - 1].
     */
    int selectedIndex;
    int lineCount;
    /**
     * selectedRow and selectedColumn form the name-keyboard cursor, indexing keyboardKeys.
     */
    int selectedRow;
    int hintShown;
    int selectedColumn;
    /**
     * Key labels for the name keyboard. Each row needs as many entries as the same row of
     * keyboardX, which drawNameEntry walks.
     */
    String keyboardKeys[][] = {
        {
            "A", "B", "C", "D", "E", "F", "G"
        }, {
            "H", "I", "J", "K", "L", "M", "N"
        }, {
            "O", "P", "Q", "R", "S", "T", "U"
        }, {
            "V", "W", "X", "Y", "Z", "DEL"
        }, {
            "SUBMIT"
        }
    };
    /**
     * Name typed so far, drawn inside the entry box.
     */
    String playerName;
    /**
     * The last entry is drawn only by drawContinueMenu; drawMainMenu stops one short of it.
     */
    String menuItems[] = {
        "New Game", "Instructions", "Controls", "High Scores", "Settings", "About", "Exit", "Continue"
    };
    String controlKeys[] = {
        "2 / Up", "8 / Down"
    };
    /**
     * Paired by index with controlKeys. drawControls loops over controlKeys.length for both
     * arrays.
     */
    String controlActions[] = {
        "Move Up", "Move Down"
    };
    /**
     * Source text that wrapInstructions splits into wrappedLines.
     */
    String instructionsText = "Play the mind-blowing game of Diltons Crazy Atoms to test your reflexes and nerves.  You have to collect blue balls in the blue container and red balls in the red container. During the gameplay if the balls stick with each other then we can separate it by colliding with the tip of the obstacle . If you complete the level within 3 minutes you get a bonus of 100, if completed between 3 to 5 minutes you get a bonus of 50 otherwise no bonus points will be allocated. Each level should be completed within 10  minutes otherwise the game will  be timed out. If a high score is made, you will be taken to a screen which allows you to store the high score in your initials.";
	/**
	 * Only the first lineCount entries are filled, so the wrapped text must fit in 100 lines.
	 */
	String wrappedLines[] = new String[100];
    String settingsOptions[] = {
        "SOUND", "RESET SCORES"
    };
    Font font;
    Image splashImage;
    Image chooserImage;
    Image arrowImage;
    Image menuBackground;
    Image exitImage;
    Image background;
    GameCanvas canvas;
    DirectGraphics directGraphics;
    /**
     * Left x of each key, 20 px apart, by row and column of keyboardKeys.
     */
    public int keyboardX[][] = {
        {
            22, 42, 62, 82, 102, 122, 142
        }, {
            22, 42, 62, 82, 102, 122, 142
        }, {
            22, 42, 62, 82, 102, 122, 142
        }, {
            22, 42, 62, 82, 102, 122
        }, {
            22
        }
    };
    /**
     * Top y of each keyboard row, 25 px apart.
     */
    public int keyboardY[] = {
        70, 95, 120, 145, 170
    };
    int keyboardRow;
    int keyboardColumn;
    /**
     * Top y of each menu slot, 15 px apart. The eight slots let the continue menu show its first
     * item plus the seven others.
     */
    public int menuY[] = {
        14, 29, 44, 59, 74, 89, 104, 119
    };

    // splits the instructions text into lines no wider than 109 pixels
    public void wrapInstructions()
    {
        // Characters go into the buffer one at a time. A line is cut as soon as the buffer
        // measures at least 109 px in font, so lines can break inside a word.
        StringBuffer stringbuffer = new StringBuffer();
        int col = 0;
        for(int i = 0; i<instructionsText.length(); i++)
        {
            stringbuffer.append(instructionsText.charAt(i));
            // The last character flushes whatever is left, trimmed, even when it is narrower than
            // 109 px.
            if(i >= instructionsText.length()-1) 
            {
                wrappedLines[col] = (new String(stringbuffer)).trim();
                stringbuffer.delete(0, stringbuffer.length());
                col++;
                continue;
            }
            if(font.stringWidth(new String(stringbuffer)) < 109)
                continue;
            // A line usually begins with the space left after the previous cut; that one space is
            // dropped.
            if(stringbuffer.charAt(0) == ' ')
                stringbuffer.delete(0, 1);
            wrappedLines[col] = new String(stringbuffer);
            stringbuffer.delete(0, stringbuffer.length());
            col++;
        }

        lineCount = col;
        // Ten lines count as one page; for example, 30 lines give maxScroll 20.
        maxScroll = lineCount-10;
    }

    public ScreenRenderer(GameCanvas canvas)
    {
        reserved = 0;
        reservedCount = 0;
        selectedIndex = 0;
        // font must be set before wrapInstructions, which measures with it. It is the system face,
        // plain, small.
        font = Font.getFont(0, 0, 8);
        scrollOffset = 0;
        maxScroll = 0;
        selectedRow = 0;
        playerName = "";
        wrapInstructions();
        this.canvas = canvas;
        screenWidth = this.canvas.screenWidth;
        screenHeight = this.canvas.screenHeight;
        try
        {
            // One failed load skips the remaining loads, and those images stay null.
            splashImage = Image.createImage("/splash.png");
            menuBackground = Image.createImage("/menu.png");
            chooserImage = Image.createImage("/chooser.png");
            arrowImage = Image.createImage("/arrow.png");
            exitImage = Image.createImage("/exit.png");
            background = Image.createImage("/bg.png");
        }
        catch(Exception exception) { }
    }

    void drawSplash(Graphics g)
    {
        directGraphics = DirectUtils.getDirectGraphics(g);
        // introDone is cleared on each paint. It is set again only once the splash has slid past
        // the top, where AnimationTask leaves designHeight at -10.
        canvas.introDone = false;
        if(canvas.currentState == GameCanvas.stateSplash && canvas.focusColumn == 1)
            g.drawImage(splashImage, 0, canvas.designHeight, 20);
        if(canvas.designHeight < 0)
        {
            try
            {
                // This sleep runs inside the paint, so the screen holds for 1 s before introDone
                // is set.
                Thread.sleep(1000L);
            }
            catch(Exception exception) { }
            canvas.introDone = true;
        }
    }

    /**
     * Draws items only in stateMain. They follow designWidth while it slides, then sit at x 87
     * with the chooser once menuSettled is set.
     */
    void drawMainMenu(Graphics g)
    {
        g.drawImage(menuBackground, 0, 0, 16 | 4);
        // Stops before the last menu entry, so seven items are drawn.
        for(int i = 0; i < menuItems.length - 1; i++)
        {
            // Proportional, bold, small font.
            g.setFont(Font.getFont(64, 1, 8));
            if(i == selectedIndex)
            {
                if(canvas.currentState == GameCanvas.stateMain)
                {
                    if(!canvas.menuSettled)
                    {
                        g.setColor(0);
                        // While the menu slides, the selected item looks like the others: black,
                        // at x designWidth.
                        g.drawString(menuItems[i], canvas.designWidth, menuY[i] + 10, 20);
                    }
                    if(canvas.menuSettled)
                    {
                        // The chooser sits 17 px left of the text and 3 px above its top, and the
                        // text is dark red.
                        g.drawImage(chooserImage, 70, menuY[i] + 7, 20);
                        g.setColor(155, 0, 0);
                        g.drawString(menuItems[i], 87, menuY[i] + 10, 20);
                    }
                }
                continue;
            }
            if(canvas.currentState == GameCanvas.stateMain)
            {
                if(!canvas.menuSettled)
                {
                    g.setColor(0);
                    g.drawString(menuItems[i], canvas.designWidth, menuY[i] + 10, 20);
                }
                if(canvas.menuSettled)
                {
                    g.setColor(0);
                    g.drawString(menuItems[i], 87, menuY[i] + 10, 20);
                }
            }
        }

    }

    void drawContinueMenu(Graphics g)
    {
        g.drawImage(menuBackground, 0, 0, 16 | 4);
        g.setFont(Font.getFont(64, 1, 8));
        // The first menu entry takes slot 0, so it is highlighted when selectedIndex is 0.
        if(selectedIndex == 0)
        {
            g.setColor(155, 0, 0);
            g.drawImage(chooserImage, 70, menuY[0] - 2, 20);
            g.drawString(menuItems[7], 87, menuY[0], 20);
        } else
        {
            g.setColor(0);
            g.drawString(menuItems[7], 87, menuY[0], 20);
        }
        for(int i = 0; i < menuItems.length - 1; i++)
        {
            g.setFont(Font.getFont(64, 1, 8));
            // Item i sits in slot i + 1; for example, selectedIndex 1 highlights menuItems[0] at
            // menuY[1] = 29.
            if(i + 1 == selectedIndex)
            {
                g.setColor(155, 0, 0);
                g.drawImage(chooserImage, 70, menuY[i + 1] - 2, 20);
                g.drawString(menuItems[i], 87, menuY[i + 1], 20);
                continue;
            }
            g.setColor(0);
            g.drawString(menuItems[i], 87, menuY[i + 1], 20);
        }

    }

    public void drawInstructions(Graphics g)
    {
        directGraphics = DirectUtils.getDirectGraphics(g);
        g.drawImage(background, 0, 0, 16 | 4);
        g.setFont(Font.getFont(0, 1, 16));
        g.drawString("INSTRUCTIONS", 88, 8, 16 | 1);
        drawMenuButton(g);
        g.setFont(Font.getFont(0, 1, 8));
        // Shows up to 11 lines starting at scrollOffset, 15 px apart from y 38.
        for(int j = 0; j < lineCount && j<=10; j++)
        {
            g.setColor(0);
            g.drawString(wrappedLines[scrollOffset+j], 25, 38 + 15 * j, 20);
            // scroll arrow, turned by 180 degrees until the end of the text is reached
            if(maxScroll > 0 && scrollOffset >= 0 && !scrollAtEnd)
                directGraphics.drawImage(arrowImage, screenWidth / 2, 205, 20, 180);
            // The unrotated arrow is drawn once scrollAtEnd is set and scrollOffset is still below
            // maxScroll.
            if(maxScroll > 0 && scrollOffset < maxScroll && scrollAtEnd)
                directGraphics.drawImage(arrowImage, screenWidth / 2, 205, 20, 0);
        }

    }

    public void drawControls(Graphics g)
    {
        g.drawImage(background, 0, 0, 16 | 4);
        g.setColor(0);
        g.setFont(Font.getFont(0, 1, 16));
        g.drawString("CONTROLS", 88, 16, 16 | 1);
        g.setFont(Font.getFont(0, 1, 0));
        // Headers and rows share the column centres: a quarter of the width for keys and two
        // thirds of it for actions, about 44 and 116 for a 176 px width.
        g.drawString("KEYS ", screenWidth / 4 + 4, 65, 17);
        g.drawString("ACTIONS", 2 * (screenWidth / 3) + 8, 65, 17);
        drawMenuButton(g);
        g.setColor(0);
        g.setFont(Font.getFont(0, 1, 8));
        // Rows are 25 px apart, starting at y 98.
        for(int j = 0; j < controlKeys.length; j++)
            g.drawString(controlKeys[j], screenWidth / 4 + 2, 98 + j * 25, 17);

        for(int k = 0; k < controlKeys.length; k++)
            g.drawString(controlActions[k], 2 * (screenWidth / 3) + 10, 98 + k * 25, 17);

    }

    public void drawHighScores(Graphics g)
    {
        g.drawImage(background, 0, 0, 16 | 4);
        g.setColor(0);
        g.setFont(Font.getFont(0, 1, 16));
        g.drawString("HIGH SCORES", 88, 16, 16 | 1);
        g.setFont(Font.getFont(0, 1, 0));
        g.drawString("NAME", screenWidth / 4 - 1, 55, 17);
        g.drawString("SCORE", 3 * (screenWidth / 4) - 1, 55, 17);
        drawMenuButton(g);
        g.setColor(0);
        g.setFont(Font.getFont(0, 1, 8));
        // Names and scores come from the static arrays in ScoreStore, one row every 20 px from y
        // 85. Each loop uses its own array's length.
        for(int j = 0; j < ScoreStore.names.length; j++)
            g.drawString(ScoreStore.names[j], screenWidth / 4, 85 + j * 20, 17);

        for(int k = 0; k < ScoreStore.scores.length; k++)
            g.drawString("" + ScoreStore.scores[k], 3 * (screenWidth / 4) - 2, 85 + k * 20, 17);

    }

    public void drawAbout(Graphics g)
    {
        g.drawImage(background, 0, 0, 16 | 4);
        g.setColor(0);
        g.setFont(Font.getFont(0, 1, 16));
        g.drawString("ABOUT", 88, 8, 16 | 1);
        g.setFont(Font.getFont(0, 1, 0));
        // j steps down 25 px per line, starting at y 75.
        int j=75;
        g.drawString("Diltons Crazy Atoms", screenWidth / 2, 43, 17);
        drawMenuButton(g);
        g.setFont(Font.getFont(0, 1, 8));
        g.setColor(0);
        g.drawString("Version 1.0 ", screenWidth / 2, j, 17);
        j+=25;
        g.drawString("Sample Studio Inc.", screenWidth / 2, j, 17);
        j+=25;
        g.drawString("www.sample-studio.example", screenWidth/2, j, 17);
        j+=25;
        g.drawString("\251 2004-2005 ", screenWidth/2, j, 17);
        j+=25;
    }

    public void drawSettings(Graphics g)
    {
        g.drawImage(background, 0, 0, 16 | 4);
        g.setFont(Font.getFont(0, 1, 16));
        g.setColor(0);
        g.drawString("SETTINGS", 88, 36, 16 | 1);
        drawMenuButton(g);
        g.setFont(Font.getFont(0, 1, 0));
        g.drawImage(chooserImage, 18, 90, 20);
        g.setColor(155, 0, 0);
        // Only the second option is drawn, and it is always highlighted with the chooser.
        g.drawString(settingsOptions[1], screenWidth / 2, 91, 17);
        g.setFont(Font.getFont(0, 0, 8));
        g.setColor(0);
        g.drawString("Press 5 or Fire", screenWidth / 2, 120, 17);
    }

    void drawExit(Graphics g)
    {
        g.drawImage(exitImage, 0, 0, 16 | 4);
    }

    /**
     * Shared by the information screens: a small MENU label centred on x 18 near the bottom.
     */
    public void drawMenuButton(Graphics g)
    {
        g.setFont(Font.getFont(0, 0, 8));
        g.setColor(0);
        g.drawString("MENU", 18, 205, 17);
    }

    public void drawNameEntry(Graphics g)
    {
        g.drawImage(background, 0, 0, 16 | 4);
        g.setColor(0, 0, 0);
        g.setFont(Font.getFont(0, 1, 0));
        g.drawString("Enter Name", screenWidth / 8 - 4, 10, 16 | 4);
        g.setFont(Font.getFont(64, 1, 8));
        // The entry box spans six eighths of the width; for 176 px it starts at x 18 and is 132 px
        // wide.
        g.drawRect(screenWidth / 8 - 4, 35, 6 * (screenWidth / 8), 17);
        g.drawString(playerName, screenWidth / 8 + 4, 37, 16 | 4);
        // The keyboardRow and keyboardColumn fields serve as loop counters, so after a paint
        // keyboardRow is 5.
        for(keyboardRow = 0; keyboardRow < keyboardX.length; keyboardRow++)
        {
            for(keyboardColumn = 0; keyboardColumn < keyboardX[keyboardRow].length; keyboardColumn++)
            {
                g.drawString(keyboardKeys[keyboardRow][keyboardColumn], keyboardX[keyboardRow][keyboardColumn], keyboardY[keyboardRow], 16 | 4);
                // wider frames for the SUBMIT and DEL keys
                if(selectedRow == 4 && selectedColumn == 0)
                    g.drawRect(keyboardX[4][0] - 4, keyboardY[4] - 2, 48, 17);
                else
                if(selectedRow == 3 && selectedColumn == 5)
                    g.drawRect(keyboardX[3][5] - 4, keyboardY[3] - 2, 26, 17);
                else
                if(keyboardRow == selectedRow && keyboardColumn == selectedColumn)
                    g.drawRect(keyboardX[keyboardRow][keyboardColumn] - 4, keyboardY[keyboardRow] - 2, 13, 17);
            }

        }

        g.setFont(Font.getFont(0, 0, 8));
        g.setColor(0);
        // SELECT label near the bottom-left spot where other screens draw MENU.
        g.drawString("SELECT", 22, 205, 17);
    }
}
