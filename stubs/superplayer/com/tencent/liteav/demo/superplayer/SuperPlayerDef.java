// Stand-in for the Tencent SuperPlayer kit (a video renderer that cannot be had here): its states and modes.
package com.tencent.liteav.demo.superplayer;

public class SuperPlayerDef {

    public enum PlayerState { INIT, PREPARED, PLAYING, PAUSE, END }

    public enum PlayerMode { WINDOW, FULLSCREEN, FLOAT }
}
