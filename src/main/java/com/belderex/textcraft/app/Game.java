/*
 * Holds the three names that identify a single-player game and builds display strings from them,
 * while subclasses supply the initial game state and the start-up behaviour. It is Serializable,
 * so the three name fields travel with it.
 */
package com.belderex.textcraft.app;

import com.belderex.textapp.TextAppController;

import java.io.Serializable;

/**
 * Abstract class that hosts a game with a single player.
 */
public abstract class Game implements Serializable {

    /**
     * The controller calls this after it has installed the state from createInitialGameState, so
     * the state and its running player already exist here.
     */
    public abstract void start(TextAppController app);

    /**
     * 
     * @return the game state preconfigured for the start of the game. 
     */
    public abstract SinglePlayerGameState createInitialGameState();
    
    public Game(String textCraftName, String storyName, String version) {
        this.textCraftName = textCraftName;
        this.storyName = storyName;
        this.version = version;
    }
    
    public String getTextCraftName() {
        return textCraftName;
    }

    public String getEpisodeName() {
        return storyName;
    }

    public String getVersion() {
        return version;
    }

    /**
     * Joins with one space, so story "S" and version "V" give "S V".
     */
    public String getEpisodeNameWithVersion() {
        return storyName + " " + version;
    }
    
    /**
     * Story "S" under craft name "C" gives "C: S".
     */
    public String getFullGameName() {
        return textCraftName + ": " + storyName;
    }
    
    private final String textCraftName;
    private final String storyName;
    private final String version;

}
