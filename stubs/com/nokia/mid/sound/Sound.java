// Stand-in for Nokia's sound API (com.nokia.mid.sound), which no package registry serves. The
// emulator plays no Nokia sound data, so a Sound keeps nothing and stop does nothing.
package com.nokia.mid.sound;

public class Sound {

    public Sound(byte[] data, int type) {
    }

    public void stop() {
    }
}
