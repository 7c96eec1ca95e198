/*
 * A playback that failed leaves the player Stopped, as the tests check.
 */
package com.selvavel.babieMusic;

/**
 * What AudioService's player is doing.
 */
enum PlayerState {
    Stopped, Playing, Paused
}
