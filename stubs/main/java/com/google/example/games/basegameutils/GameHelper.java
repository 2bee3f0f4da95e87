/*
 * Stand-in for BaseGameUtils' GameHelper (com.google.example.games.basegameutils), which can't be
 * had here. The project only declares a field of this type and calls nothing on it, so it is empty.
 */
package com.google.example.games.basegameutils;

public class GameHelper {
}
