package com.jalrolix.app.megujarat.Activities;

/**
 * The player that the teacher lists open: the same player as VideoPlayer.
 */
public class AppVideoPlayer extends VideoPlayer {
}
