// Stand-in for Nokia's UI API (com.nokia.mid.ui), which no package registry serves.
package com.nokia.mid.ui;

import javax.microedition.lcdui.Image;

/**
 * Drawing with image manipulation. The manipulation is a rotation in degrees.
 */
public interface DirectGraphics {

    void drawImage(Image img, int x, int y, int anchor, int manipulation);
}
