/*
 * Storage contract for single-player games: loading and saving serialized states per campaign,
 * listing save files and campaigns, creating a campaign, and opening a log writer.
 */
package com.belderex.textcraft.peristence;

import com.belderex.textcraft.app.SinglePlayerGameState;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.Serializable;
import java.util.List;

public interface Persistence {
    SinglePlayerGameState loadSinglePlayer(File f) throws IOException, ClassNotFoundException;
    List<File> getSaveGameFilesForCampaign(Campaign campaign);
    void save(Campaign campaign, SinglePlayerGameState gameState) throws IOException;
    void saveFileWithCampaign(Campaign campaign, Serializable saveMe, String fileName) throws IOException;
    void saveWithPostfix(Campaign campaign, SinglePlayerGameState gameState, String postfix) throws IOException;
    List<Campaign> getAllCampaigns();
    Campaign createCampaign(String name);
    PrintWriter getPersistentLog();
}
