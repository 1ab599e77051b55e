// Stand-in for Nokia's UI API (com.nokia.mid.ui), which no package registry serves.
package com.nokia.mid.ui;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class DirectUtils {

    /**
     * Wraps g. A manipulation of 180 draws the image turned upside down, any other draws it as
     * it is.
     */
    public static DirectGraphics getDirectGraphics(final Graphics g) {
        return new DirectGraphics() {
            public void drawImage(Image img, int x, int y, int anchor, int manipulation) {
                int transform = manipulation == 180 ? Sprite.TRANS_ROT180 : Sprite.TRANS_NONE;
                g.drawRegion(img, 0, 0, img.getWidth(), img.getHeight(), transform, x, y, anchor);
            }
        };
    }
}
