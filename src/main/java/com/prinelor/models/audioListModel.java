/*
 * A mutable holder for one audio track: its id, name, remote and saved paths for the track and its
 * thumbnail, a lock flag, and three state flags. Every field is package-private, so other classes
 * in com.prinelor.models can also read and write them directly, bypassing the accessors.
 */
package com.prinelor.models;

public class audioListModel {

    int songId;
    /**
     * This is stored as a String, not a boolean, and it holds whatever value callers pass in.
     */
    String isLocked;
    String songName;
    String songUrl;
    String songSavedFilePath;
    String songThumbnailUrl;
    String songSavedThumbnailFilePath;
    /**
     * These three flags are runtime state, changed through setSelected, setPlaying and
     * setDownloaded. Their starting values come from the constructor.
     */
    boolean isSelected;
    boolean isPlaying;
    boolean isDownloaded;

    /**
     * isLocked is the fifth parameter, although it is declared second among the fields. Because
     * six of the arguments are Strings, a misplaced one still compiles.
     */
    public audioListModel(int songId, String songName, String songUrl, String songSavedFilePath, String isLocked, String songThumbnailUrl, String songSavedThumbnailFilePath, boolean isSelected, boolean isPlaying, boolean isDownloaded) {
        this.songId = songId;
        this.songName = songName;
        this.songUrl = songUrl;
        this.songSavedFilePath = songSavedFilePath;
        this.isLocked = isLocked;
        this.songThumbnailUrl = songThumbnailUrl;
        this.songSavedThumbnailFilePath = songSavedThumbnailFilePath;
        this.isSelected = isSelected;
        this.isPlaying = isPlaying;
        this.isDownloaded = isDownloaded;
    }

    public int getSongId() {
        return songId;
    }

    public void setSongId(int songId) {
        this.songId = songId;
    }

    public String getSongName() {
        return songName;
    }

    public void setSongName(String songName) {
        this.songName = songName;
    }

    public String getSongUrl() {
        return songUrl;
    }

    public void setSongUrl(String songUrl) {
        this.songUrl = songUrl;
    }

    public String getSongSavedFilePath() {
        return songSavedFilePath;
    }

    public void setSongSavedFilePath(String songSavedFilePath) {
        this.songSavedFilePath = songSavedFilePath;
    }

    public String getIsLocked() {
        return isLocked;
    }

    public void setIsLocked(String isLocked) {
        this.isLocked = isLocked;
    }

    public String getSongThumbnailUrl() {
        return songThumbnailUrl;
    }

    public void setSongThumbnailUrl(String songThumbnailUrl) {
        this.songThumbnailUrl = songThumbnailUrl;
    }

    public String getSongSavedThumbnailFilePath() {
        return songSavedThumbnailFilePath;
    }

    public void setSongSavedThumbnailFilePath(String songSavedThumbnailFilePath) {
        this.songSavedThumbnailFilePath = songSavedThumbnailFilePath;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    public void setPlaying(boolean playing) {
        isPlaying = playing;
    }

    public boolean isDownloaded() {
        return isDownloaded;
    }

    public void setDownloaded(boolean downloaded) {
        isDownloaded = downloaded;
    }
}
