// Stand-in for Nokia's UI API (com.nokia.mid.ui), which no package registry serves.
package com.nokia.mid.ui;

import javax.microedition.lcdui.Canvas;

/**
 * A Canvas that fills the whole screen: no command bar, and the soft keys reach keyPressed as -6
 * and -7.
 */
public abstract class FullCanvas extends Canvas {

    protected FullCanvas() {
        setFullScreenMode(true);
    }
}
