/*
 * Builds and maintains the server's on-disk state: initConfigFile sets the static File fields for
 * the config and log layout and creates the folders and empty files, and the read and write
 * helpers then use userConfigFile as their default target. User records travel as FtpUserConfig
 * objects, are turned into one JSON object keyed by user name, xor-ed char by char with
 * DISPLACEMENT and written as UTF-8; reading reverses the same steps. The read and write methods
 * are synchronized on the class, so they do not interleave with each other. Further helpers seed
 * the first admin and anonymous users, place symbolic links in a share folder and build a user
 * manager that checks MD5 passwords.
 */
package com.hh.frame.swingui.view.ftpserver.common;

import com.eclipsesource.json.Json;
import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.WriterConfig;
import com.eclipsesource.json.JsonValue;
import com.hh.frame.swingui.view.ftpserver.config.FtpUserConfig;
import com.hh.frame.swingui.view.ftpserver.config.JsonUserManagerFactory;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.ftpserver.ftplet.UserManager;
import org.apache.ftpserver.usermanager.Md5PasswordEncryptor;
import org.apache.ftpserver.util.EncryptUtils;

public class FtpServerUtil {

    /**
     * Static paths shared across the program; all but serverHome and shareHomeDir are set by
     * initConfigFile, and methods that find userConfigFile null or missing call initConfigFile
     * with the default home first.
     */
    public static File serverHome;
    public static File configDir;
    public static File serverConfigFile;
    public static File userConfigFile;
    public static File shareHomeDir;
    public static File logDir;
    public static File logFile;


    /**
     * Uses the default home, a hh_ftp_config folder under the user's home.
     */
    public static void initConfigFile() throws IOException {
        initConfigFile(getDefaultServerHome());
    }

    /**
     * Paths are assigned before anything is created, so the static fields point at the new home
     * even if a later create step throws. Folders are made before the files inside them, and
     * existing files are left as they are, so calling this again keeps saved config.
     */
    public static void initConfigFile(File home) throws IOException {
        //config目录
        configDir = new File(home, FtpConstants.CONFIG_HOME);
        logDir = new File(home, FtpConstants.LOG_HOME);
        //config文件
        serverConfigFile = new File(configDir, FtpConstants.CONFIG_FILE_NAME);
        //userConfig文件
        userConfigFile = new File(configDir, FtpConstants.USER_CONFIG_FILE_NAME);
        logFile = new File(logDir, FtpConstants.LOG_NAME);

        //创建文件目录
        createFile(home, true);
        createFile(configDir, true);
        createFile(logDir, true);
        createFile(serverConfigFile, false);
        createFile(userConfigFile, false);
        createFile(logFile, false);
    }

    public static File getDefaultServerHome() {
        //默认目录文件夹
        return new File(FtpConstants.USER_HOME, FtpConstants.BASE_NAME);
    }

    /**
     * Deletes the whole serverHome tree, ignoring failures, and does nothing while serverHome is
     * null.
     */
    public static void cleanFile() {
        if (serverHome != null) {
            FileUtils.deleteQuietly(serverHome);
        }
    }

    /**
     * Each config becomes one member named after the user; set replaces an earlier member of the
     * same name, so with two configs named admin only the last is kept. Blank home directories and
     * limits of zero or less are left out, so on reading they keep whatever FtpUserConfig starts
     * with, while a null password is omitted but an empty one is written.
     */
    public static JsonObject userConfigToJson(FtpUserConfig... userConfigs) {
        JsonObject object = new JsonObject();
        for (
                FtpUserConfig userConfig : userConfigs) {
            JsonObject configJson = Json.object();
            if (StringUtils.isNoneBlank(userConfig.getHomeDirectory())) {
                configJson.add(FtpConstants.HOME_DIRECTORY, userConfig.getHomeDirectory());
            }
            String password = userConfig.getPassword();
            if (password != null) {
                configJson.add(FtpConstants.PASSWORD, password);
            }
            String originalPassword = userConfig.getOriginalPassword();
            if (originalPassword != null) {
                configJson.add(FtpConstants.ORIGINAL_PASSWORD, originalPassword);
            }
            configJson.add(FtpConstants.ENABLE_FLAG, userConfig.isEnableFlag());
            configJson.add(FtpConstants.WRITE_PERMISSION, userConfig.isWritePermission());
            if (userConfig.getMaxLoginNumber() > 0) {
                configJson.add(FtpConstants.MAX_LOGIN_NUMBER, userConfig.getMaxLoginNumber());
            }
            if (userConfig.getMaxLoginPerIp() > 0) {
                configJson.add(FtpConstants.MAX_LOGIN_PER_IP, userConfig.getMaxLoginPerIp());
            }
            if (userConfig.getIdleTime() > 0) {
                configJson.add(FtpConstants.IDLE_TIME, userConfig.getIdleTime());
            }
            if (userConfig.getUploadRate() > 0) {
                configJson.add(FtpConstants.UPLOAD_RATE, userConfig.getUploadRate());
            }
            if (userConfig.getDownloadRate() > 0) {
                configJson.add(FtpConstants.DOWNLOAD_RATE, userConfig.getDownloadRate());
            }
            object.set(userConfig.getName(), configJson);
        }
        return object;
    }

    /**
     * Returns an empty list for null or empty input, otherwise one config per member in member
     * order. Each member must be a JSON object, or asObject throws.
     */
    public static List<FtpUserConfig> jsonToUserConfig(JsonObject jsonObject) {
        List<FtpUserConfig> userConfigList = new ArrayList<>();
        if (jsonObject == null || jsonObject.names().size() <= 0) {
            return userConfigList;
        }
        for (String name : jsonObject.names()) {
            JsonObject configJson = jsonObject.get(name).asObject();
            FtpUserConfig ftpUserConfig = jsonToUserConfig(name, configJson);
            userConfigList.add(ftpUserConfig);
        }
        return userConfigList;
    }

    /**
     * Passwords are copied whenever their key is present, even as an empty string; the other
     * fields also need jsonIsNotNull to pass, so a JSON null leaves them at their FtpUserConfig
     * defaults. A wrong type, such as text under a number key, makes the matching asX call throw.
     */
    public static FtpUserConfig jsonToUserConfig(String name, JsonObject configJson) {
        FtpUserConfig userConfig = new FtpUserConfig(name);
        JsonValue value = configJson.get(FtpConstants.PASSWORD);
        if (value != null) {
            userConfig.setPassword(value.asString());
        }
        value = configJson.get(FtpConstants.ORIGINAL_PASSWORD);
        if (value != null) {
            userConfig.setOriginalPassword(value.asString());
        }
        value = configJson.get(FtpConstants.HOME_DIRECTORY);
        if (jsonIsNotNull(value)) {
            userConfig.setHomeDirectory(value.asString());
        }
        value = configJson.get(FtpConstants.ENABLE_FLAG);
        if (jsonIsNotNull(value)) {
            userConfig.setEnableFlag(value.asBoolean());
        }
        value = configJson.get(FtpConstants.WRITE_PERMISSION);
        if (jsonIsNotNull(value)) {
            userConfig.setWritePermission(value.asBoolean());
        }
        value = configJson.get(FtpConstants.MAX_LOGIN_NUMBER);
        if (jsonIsNotNull(value)) {
            userConfig.setMaxLoginNumber(value.asInt());
        }
        value = configJson.get(FtpConstants.MAX_LOGIN_PER_IP);
        if (jsonIsNotNull(value)) {
            userConfig.setMaxLoginPerIp(value.asInt());
        }
        value = configJson.get(FtpConstants.IDLE_TIME);
        if (jsonIsNotNull(value)) {
            userConfig.setIdleTime(value.asInt());
        }
        value = configJson.get(FtpConstants.UPLOAD_RATE);
        if (jsonIsNotNull(value)) {
            userConfig.setUploadRate(value.asInt());
        }
        value = configJson.get(FtpConstants.DOWNLOAD_RATE);
        if (jsonIsNotNull(value)) {
            userConfig.setDownloadRate(value.asInt());
        }
        return userConfig;
    }

    /**
     * True only when the key exists, is not JSON null and its JSON text is not blank.
     */
    public static boolean jsonIsNotNull(JsonValue value) {
        return value != null && !value.isNull() && !StringUtils.isBlank(value.toString());
    }

    /**
     * For a folder the path itself is made with mkdirs; for a file only its parent is made, then
     * an empty file is created if none exists. A file with no parent skips the folder step.
     */
    public static void createFile(File file, boolean isDir) throws IOException {
        File f = file;
        if (!isDir) {
            f = file.getParentFile();
        }
        //创建文件上一级目录
        if (f != null && !f.exists()) {
            f.mkdirs();
        }
        //当不是文件夹,且文件不存在是创建文件
        if (!isDir && !file.exists()) {
            file.createNewFile();
        }
    }

    /**
     * Seeds users only when the users file is empty, so an existing user list is left untouched.
     * admin gets write permission, the MD5 of the given password and the plain text in
     * originalPassword; anonymous gets an empty password. Both homes come from the serverHome
     * parameter, which hides the static field of the same name.
     */
    public static void createInitUser(String password, File serverHome) throws IOException {
        if (userConfigFile == null || !userConfigFile.exists()) {
            FtpServerUtil.initConfigFile();
        }
        byte[] bytes = FileUtils.readFileToByteArray(userConfigFile);
        if (bytes == null || bytes.length <= 0) {
            FtpUserConfig admin = new FtpUserConfig(FtpConstants.ADMIN_NAME);
            admin.setHomeDirectory(serverHome.getAbsolutePath());
            admin.setWritePermission(true);
            admin.setPassword(EncryptUtils.encryptMD5(password));
            admin.setOriginalPassword(password);
            FtpUserConfig anonymous = new FtpUserConfig(FtpConstants.ANONYMOUS_NAME);
            anonymous.setHomeDirectory(serverHome.getAbsolutePath());
            anonymous.setPassword("");
            JsonObject adminJson = FtpServerUtil.userConfigToJson(admin, anonymous);
            FtpServerUtil.writeJsonToConfig(adminJson);
        }
    }


    /**
     * Loads the default users file, creating the default layout first if needed.
     */
    public static synchronized JsonObject getUserJson() throws IOException {
        if (userConfigFile == null || !userConfigFile.exists()) {
            FtpServerUtil.initConfigFile();
        }
        return getUserJson(userConfigFile);
    }

    /**
     * A missing file is created empty, and a blank file yields an empty object instead of a parse
     * error. Otherwise the content is xor-ed back with DISPLACEMENT before parsing, undoing
     * writeJsonToConfig.
     */
    public static synchronized JsonObject getUserJson(File config) throws IOException {
        //创建文件
        FtpServerUtil.createFile(config, false);
        //解析
        String json = FileUtils.readFileToString(config, StandardCharsets.UTF_8);
        if (StringUtils.isBlank(json)) {
            return new JsonObject();
        }
        json = xor(json, FtpConstants.DISPLACEMENT);
        return Json.parse(json).asObject();
    }

    public static synchronized void writeJsonToConfig(JsonObject object, File config) throws IOException {
        //创建文件
        FtpServerUtil.createFile(config, false);
        // Pretty-printed JSON is xor-ed before writing; the file is replaced, not appended to.
        String content = xor(object.toString(WriterConfig.PRETTY_PRINT), FtpConstants.DISPLACEMENT);
        FileUtils.writeStringToFile(config, content, StandardCharsets.UTF_8, false);
    }

    /**
     * Same as the two-argument form but always targets userConfigFile, building the default layout
     * when it is null or missing.
     */
    public static synchronized void writeJsonToConfig(JsonObject object) throws IOException {
        if (userConfigFile == null || !userConfigFile.exists()) {
            FtpServerUtil.initConfigFile();
        }
        String content = xor(object.toString(WriterConfig.PRETTY_PRINT), FtpConstants.DISPLACEMENT);
        FileUtils.writeStringToFile(userConfigFile, content, StandardCharsets.UTF_8, false);
    }


    /**
     * Xor of each char with key; applying it twice with the same key restores the input. With key
     * 8, 'a' (0x61) becomes 'i' (0x69), and xor-ing 'i' with 8 gives 'a' again.
     */
    public static String xor(String content, Integer key) {
        char[] chars = content.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars);
    }

    /**
     * Creates one symbolic link per path inside shareHomeDir, named after the target's last path
     * part; names that already exist are skipped, so repeat calls leave those links unchanged.
     */
    public static void createLinkFile(String... realFilePaths) throws IOException {
        for (String path : realFilePaths) {
            File realFile = new File(path);
            // A root such as C:\ has a blank name, so getPrefix supplies the drive letter and the
            // link is named C.
            String name = StringUtils.isBlank(realFile.getName()) ? getPrefix(realFile) : realFile.getName();
            File linkFile = new File(shareHomeDir, name);
            if (!linkFile.exists()) {
                Files.createSymbolicLink(FileSystems.getDefault().getPath(linkFile.getAbsolutePath()),
                        FileSystems.getDefault().getPath(path));
            }
        }
    }

    /**
     * Same as createLinkFile but places the links in the given shareHome folder.
     */
    public static void createUserLinkFile(String shareHome, String... realFilePaths) throws IOException {
        for (String path : realFilePaths) {
            File realFile = new File(path);
            String name = StringUtils.isBlank(realFile.getName()) ? getPrefix(realFile) : realFile.getName();
            File linkFile = new File(shareHome, name);
            if (!linkFile.exists()) {
                Files.createSymbolicLink(FileSystems.getDefault().getPath(linkFile.getAbsolutePath()),
                        FileSystems.getDefault().getPath(path));
            }
        }
    }

    /**
     * Returns the first char of the canonical path's prefix, such as C for C:\.
     */
    private static String getPrefix(File file) throws IOException {
        String prefix = FilenameUtils.getPrefix(file.getCanonicalPath());
        return prefix.substring(0, 1);
    }

    /**
     * Uses an MD5 encryptor, which matches the MD5 hash createInitUser stores for admin.
     */
    public static UserManager createUserManagerFactory() throws IOException {
        JsonUserManagerFactory userManagerFactory = new JsonUserManagerFactory();
        userManagerFactory.setPasswordEncryptor(new Md5PasswordEncryptor());
        return userManagerFactory.createUserManager();
    }

    /**
     * Prints the decoded user JSON of the default home.
     */
    public static void main(String[] args) throws IOException {
        initConfigFile();
        JsonObject userJson = getUserJson();
        System.out.println(userJson);
    }
}
