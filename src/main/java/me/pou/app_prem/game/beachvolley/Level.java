/*
 * Holds a level number, shown after the result text on the game-over screen.
 */
package me.pou.app_prem.game.beachvolley;

public class Level {

    public int index;

    public Level(int index) {
        this.index = index;
    }
    
}
