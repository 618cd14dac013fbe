/*
 * Plain settings record for the current user: identity (id, nickname, token, avatar URL), last
 * book and chapter read, read mode, font size, theme, text encoding and the download and cache
 * paths. SettingsHolder loads and saves it as a whole through AppPrefs.
 */
package com.obdetia.combination.model;

/**
 * Unlike the model classes beside it, this class is not Serializable.
 */
public class Settings2 {
    private String userId;// 用户id
    private String nickname; // 用户昵称
    /**
     * No format check; the token is stored and returned as given.
     */
    private String token;
    private String avatarUrl; // 用户头像URL
    private String lastBookId; // 习惯阅读最终书籍id
    private String lastChapterId; // 习惯阅读最终章节id
    /**
     * readMode and fontSize default to 0 until set, and no range is enforced on either.
     */
    private int readMode; // 阅读模式
    private int fontSize; // 阅读器文字字号
    /**
     * Starts as an empty string, so getTheme returns non-null until setTheme(null) is called,
     * unlike the other strings, which start null.
     */
    private String theme = ""; // 主题
    private String encoding; // 编码方式

    /**
     * Both paths are plain strings; nothing here creates or checks the directories.
     */
    private String downloadPath; // 下载路径
    private String cacheDir; // 缓存路径

    public final String getDownloadPath() {
        return downloadPath;
    }

    public final void setFontSize(int fontSize) {
        this.fontSize = fontSize;
    }

    public final void setDownloadPath(String downloadPath) {
        this.downloadPath = downloadPath;
    }

    public final String getCacheDir() {
        return cacheDir;
    }

    public final void setReadMode(int readMode) {
        this.readMode = readMode;
    }

    public final void setCacheDir(String cacheDir) {
        this.cacheDir = cacheDir;
    }

    public final String getEncoding() {
        return encoding;
    }

    public final void setEncoding(String encoding) {
        this.encoding = encoding;
    }

    public final String getTheme() {
        return theme;
    }

    public final void setTheme(String theme) {
        this.theme = theme;
    }

    public final String getUserId() {
        return userId;
    }

    public final void setUserId(String userId) {
        this.userId = userId;
    }

    public final String getAvatarUrl() {
        return avatarUrl;
    }

    public final void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public final String getNickname() {
        return nickname;
    }

    public final void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public final String getLastBookId() {
        return lastBookId;
    }

    public final void setLastBookId(String lastBookId) {
        this.lastBookId = lastBookId;
    }

    public final String getLastChapterId() {
        return lastChapterId;
    }

    public final void setLastChapterId(String lastChapterId) {
        this.lastChapterId = lastChapterId;
    }

    public final int getReadMode() {
        return readMode;
    }

    public final void setToken(String token) {
        this.token = token;
    }

    public final String getToken() {
        return token;
    }

}
