/*
 * Keeps saves, campaigns and a log under a per-user folder. Its parts are the OS data path, then
 * TextCraft, then the encoded versioned episode name, then one encoded folder per campaign. Game
 * states are written and read with Java object serialization. Each save is named from the
 * wall-clock time plus the in-game day and hour. Paths are rebuilt from system properties on every
 * call, and the listing methods create missing folders first.
 */
package com.belderex.textcraft.peristence;

import com.belderex.textcraft.app.Game;
import com.belderex.textcraft.app.SinglePlayerGameState;
import com.belderex.textcraft.simulation.Frame;
import com.belderex.textcraft.simulation.SinglePlayerSimulation;
import com.belderex.textcraft.states.singleplayer.RequestSaveGameState;
import com.belderex.textcraft.states.time.TimeState;
import com.belderex.textcraft.text.Text;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.PrintWriter;
import java.io.Serializable;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

// Saves games to the local app-data folder on disk
public class LocalAppStoragePersistence implements Persistence {

    /**
     * Only files ending in this suffix are listed as saves.
     */
    private static final String SAVE_FILE_EXTENSION = ".sav";
    /**
     * Lives in the game folder and is opened in append mode, so entries build up across sessions.
     */
    private static final String LOG_FILE_NAME = "textcraft-log.txt";

    private final Game game;
    private final String versionedGameName;

    public LocalAppStoragePersistence(Game game) {
        this.game = Objects.requireNonNull(game);
        // Fails at once with NullPointerException if the game or its versioned name is null.
        versionedGameName = encodeString(Objects.requireNonNull(game.getEpisodeNameWithVersion()));
    }

    /**
     * Reads one serialized object and casts it; streams are closed by try-with-resources even on
     * failure.
     */
    @Override
    public SinglePlayerGameState loadSinglePlayer(File f) throws IOException, ClassNotFoundException {
        try (FileInputStream inputFileStream = new FileInputStream(f);
             ObjectInputStream objectInputStream = new ObjectInputStream(inputFileStream)) {
            return (SinglePlayerGameState) objectInputStream.readObject();
        }
    }

    /**
     * Creating the folder first means a new campaign gives an empty list; directories named with
     * the suffix are dropped, and results are sorted newest modification time first.
     */
    @Override
    public List<File> getSaveGameFilesForCampaign(Campaign campaign) {
        createSaveGameFolders(campaign);
        File[] files = new File(getSaveGamePath(campaign)).listFiles();
        return Arrays.stream(files)
                .filter(f -> f.getName().endsWith(SAVE_FILE_EXTENSION))
                .filter(f -> f.isFile())
                .sorted((f1, f2) -> Long.compare(f2.lastModified(), f1.lastModified())) // newest first
                .collect(Collectors.toList());
    }

    @Override
    public void save(Campaign campaign, SinglePlayerGameState gameState) throws IOException {
        internalSave(campaign, gameState, null);
    }

    /**
     * fileName is appended to the campaign path, which already ends in a separator, and is not
     * encoded here.
     */
    @Override
    public void saveFileWithCampaign(Campaign campaign, Serializable saveMe, String fileName) throws IOException {
        File saveFile = new File(getSaveGamePath(campaign) + fileName);
        save(saveFile, saveMe);
    }

    /**
     * Unlike save, which passes null, a postfix is required here.
     */
    @Override
    public void saveWithPostfix(Campaign campaign, SinglePlayerGameState gameState, String postfix) throws IOException {
        Objects.requireNonNull(postfix);
        internalSave(campaign, gameState, postfix);
    }

    public File getFileForGame(String filename) throws IOException {
        createGameFolders();
        return new File(getGamePath() + filename);
    }

    @Override
    public List<Campaign> getAllCampaigns() {
        createGameFolders();
        File[] files = new File(getGamePath()).listFiles();
        return Arrays.stream(files)
                .filter(f -> f.isDirectory() && !f.isHidden())
                .sorted((f1, f2) -> -f1.getName().compareTo(f2.getName()))
                .map(f -> new Campaign(decodeString(f.getName()), f.getName()))
                .collect(Collectors.toList());
    }

    public static String encodeString(String name) {
        return Text.encodeFileName(name);
    }

    public static String decodeString(String name) { return Text.decodeFileName(name); }

    /**
     * Names over 30 characters are cut to their first 30; a 42-character name keeps characters 0
     * to 29. The folder is created at once.
     */
    @Override
    public Campaign createCampaign(String name) {
        if (name.length() > 30) {
            name = name.substring(0, 30);
        }
        Campaign campaign = new Campaign(name, encodeString(name));
        createSaveGameFolders(campaign);
        return campaign;
    }

    /**
     * Each call opens a new writer that the caller must close to flush buffered text; an
     * IOException is rethrown unchecked.
     */
    @Override
    public PrintWriter getPersistentLog() {
        try {
            FileWriter fw = new FileWriter(getFileForGame(LOG_FILE_NAME), true); // true to append
            BufferedWriter bw = new BufferedWriter(fw);
            return new PrintWriter(bw);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Windows uses the APPDATA variable, macOS uses Application Support in the home folder, and
     * Linux (matched by NUX) uses the home folder. Any other OS uses the working directory.
     */
    private String getOsAppDataPath() {
        String path = "";
        String OS = (System.getProperty("os.name")).toUpperCase();
        if (OS.contains("WIN"))
            path = System.getenv("APPDATA");
        else if (OS.contains("MAC"))
            path = System.getProperty("user.home") + "/Library/Application Support/";
        else if (OS.contains("NUX"))
            path = System.getProperty("user.home");
        else
            path = System.getProperty("user.dir");
        if (path == "") {
            throw new IllegalStateException(); // couldn't find the path
        }
        // Adds a separator only when missing, so "/home/u" becomes "/home/u/" and later
        // concatenation gets single separators.
        if (!File.separator.equals("" + path.charAt(path.length() - 1))) {
            path += File.separator;
        }
        return path;
    }

    private void internalSave(Campaign campaign, SinglePlayerGameState gameState, String filePostfix) throws IOException {
        SinglePlayerSimulation simulation = gameState.getSimulation();
        Frame frame = simulation.getCurrentFrame();
        // Runs before serializing, so the written state includes this change to the current frame.
        RequestSaveGameState.instantlyDisableSaveRequest(frame);
        // A null postfix adds nothing; otherwise a space separates it from the day and hour text.
        filePostfix = filePostfix == null ? "" : " " + filePostfix;

        createSaveGameFolders(campaign);
        long hour = TimeState.getHourOfDaySinceDay0(frame);
        // The day is shown one-based and the hour as is: hour 15 on day index 2 gives "day 3 hour
        // 15".
        long day = TimeState.getDaySinceDay0(frame) + 1;
        String gameDayHourString = "day " + day + " hour " + hour;
        String nowString = getTimeString(ZonedDateTime.now());
        // The whole name is encoded but the extension is added after, so the suffix filter still
        // matches.
        String fileName = encodeString(nowString + "  " + gameDayHourString + filePostfix) + SAVE_FILE_EXTENSION;
        saveFileWithCampaign(campaign, gameState, fileName);
    }

    /**
     * Replaces any existing file, flushing before the streams close.
     */
    private void save(File f, Serializable gameState) throws IOException {
        try (FileOutputStream fout = new FileOutputStream(f);
             ObjectOutputStream out = new ObjectOutputStream(fout)) {
            out.writeObject(gameState);
            out.flush();
        }
    }

    private void createSaveGameFolders(Campaign campaign) {
        (new File(getSaveGamePath(campaign))).mkdirs();
    }

    private void createGameFolders() {
        (new File(getGamePath())).mkdirs();
    }

    private String getTextCraftPath() {
        return getOsAppDataPath() + "TextCraft" + File.separator;
    }

    private String getGamePath() {
        return getTextCraftPath() + encodeString(versionedGameName) + File.separator;
    }

    private String getSaveGamePath(Campaign campaign) {
        return getGamePath() + getEncodedCampaignFolderName(campaign) + File.separator;
    }

    /**
     * Builds the folder from the display name, not directoryName, so listed campaigns rely on
     * decodeString and encodeString round-tripping.
     */
    private String getEncodedCampaignFolderName(Campaign campaign) {
        return encodeString(campaign.campaignDisplayName);
    }

    private static String getTimeString(ZonedDateTime time) {
        // Format like this: 02-12-21 20:15:18
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("MM-dd-yy HH:mm:ss");
        return time.format(formatter);
    }
}
