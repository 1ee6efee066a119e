// Stand-in for the game's window (not the game's code): a fixed 854 x 480 GUI-scaled size.
package com.mojang.blaze3d.platform;

public class Window {
    public int m_85445_() { return 854; }
    public int m_85446_() { return 480; }
}
