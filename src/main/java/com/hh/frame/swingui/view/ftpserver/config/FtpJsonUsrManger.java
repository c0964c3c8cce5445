/*
 * Keeps FTP user accounts in an in-memory map that is loaded from a JSON config file and written
 * back whole after a save or delete of a non-blank name. The constructors pick a file, either the
 * one given or FtpServerUtil's shared file (created first if unset), and then call refresh.
 * Refresh reads the JSON through FtpServerUtil and turns each FtpUserConfig into an FtpUser in the
 * map. Lookups hand out users rebuilt through FtpUserConfig, while authenticate checks passwords
 * against the stored user with the encryptor given to the superclass. Edits made to the file
 * elsewhere are seen only after refresh.
 */
package com.hh.frame.swingui.view.ftpserver.config;

import com.eclipsesource.json.JsonObject;
import com.hh.frame.swingui.view.ftpserver.common.FtpConstants;
import com.hh.frame.swingui.view.ftpserver.common.FtpServerUtil;
import com.hh.frame.swingui.view.ftpserver.common.FtpUser;

import java.io.File;
import java.io.IOException;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.apache.ftpserver.ftplet.Authentication;
import org.apache.ftpserver.ftplet.AuthenticationFailedException;
import org.apache.ftpserver.ftplet.User;
import org.apache.ftpserver.usermanager.AnonymousAuthentication;
import org.apache.ftpserver.usermanager.Md5PasswordEncryptor;
import org.apache.ftpserver.usermanager.PasswordEncryptor;
import org.apache.ftpserver.usermanager.UsernamePasswordAuthentication;
import org.apache.ftpserver.usermanager.impl.AbstractUserManager;

public class FtpJsonUsrManger extends AbstractUserManager {
    /**
     * 用户名-》user
     */
    private Map<String, User> usrMap;
    private File configFile;


    public FtpJsonUsrManger() throws IOException {
        super(FtpConstants.ADMIN_NAME, new Md5PasswordEncryptor());
        // If the shared file is not set yet, it is created first, so that getConfigFile and
        // refresh have a file to read.
        if (FtpServerUtil.userConfigFile == null) {
            FtpServerUtil.initConfigFile();//重新创建基础文件
        }
        this.configFile = FtpServerUtil.userConfigFile;
        usrMap = new LinkedHashMap<>(1);
        // An IOException from reading the file propagates out of the constructor.
        refresh();
    }

    public FtpJsonUsrManger(File configFile) throws IOException {
        this(configFile, new Md5PasswordEncryptor());
    }

    public FtpJsonUsrManger(File configFile, PasswordEncryptor passwordEncryptor) throws IOException {
        // The admin name always comes from FtpConstants; the encryptor passed here is the one
        // authenticate uses.
        super(FtpConstants.ADMIN_NAME, passwordEncryptor);
        this.configFile = configFile;
        usrMap = new LinkedHashMap<>(1);
        refresh();
    }


    @Override
    public User getUserByName(String username) {
        // Returns a new FtpUser built through FtpUserConfig, so changing the returned object does
        // not alter the stored one. A stored null home directory is handed out as "/".
        FtpUser user = (FtpUser) usrMap.get(username);
        if (user != null) {
            FtpUserConfig userConfig = new FtpUserConfig(usrMap.get(username));
            if (user.getHomeDirectory() == null) {
                userConfig.setHomeDirectory("/");
            }
            return userConfig.toFtpUser();
        }
        return null;
    }

    @Override
    public String[] getAllUserNames() {
        // Returns an empty array when no users are loaded.
        return usrMap.keySet().toArray(new String[0]);
    }

    @Override
    public void delete(String username) {
        try {
            // Blank names are ignored and the file is not written.
            if (StringUtils.isBlank(username)) {
                return;
            }
            usrMap.remove(username);
            // IOExceptions are printed, not thrown, so the map keeps the removal even if the file
            // write fails.
            writeToJson();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    //将当前用户写入配置文件
    public void writeToJson() throws IOException {
        //将user生成userConfig
        Collection<User> users = usrMap.values();
        // The configs are gathered into a Set, so the order in the file may differ from the map
        // order. FtpUserConfig overrides only toString, so no entries are merged.
        FtpUserConfig[] array = users.stream().map(FtpUserConfig::new).collect(Collectors.toSet()).toArray(new FtpUserConfig[0]);
        JsonObject userConfigToJson = FtpServerUtil.userConfigToJson(array);
        // Rewrites the file with every user currently in the map.
        FtpServerUtil.writeJsonToConfig(userConfigToJson, getConfigFile());
    }


    public void refresh() throws IOException {
        // The file is read and parsed before the map is cleared, so a read failure leaves the
        // current users in place.
        JsonObject userJson = FtpServerUtil.getUserJson(getConfigFile());
        List<FtpUserConfig> listConfigs = FtpServerUtil.jsonToUserConfig(userJson);
        usrMap.clear();
        for (FtpUserConfig usrConfig : listConfigs) {
            // If the file has two entries with the same name, the later one wins.
            usrMap.put(usrConfig.getName(), usrConfig.toFtpUser());
        }
    }

    @Override
    public void save(User user) {
        try {
            String name = user.getName();
            if (StringUtils.isBlank(name)) {
                return;
            }
            // Replaces any user already stored under the same name.
            usrMap.put(name, user);
            writeToJson();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean doesExist(String username) {
        // A null or blank name counts as not existing.
        if (StringUtils.isNoneBlank(username)) {
            return usrMap.containsKey(username);
        }
        return false;
    }

    @Override
    public User authenticate(Authentication authentication) throws AuthenticationFailedException {
        if (authentication instanceof UsernamePasswordAuthentication) {
            UsernamePasswordAuthentication upauth = (UsernamePasswordAuthentication) authentication;

            String userName = upauth.getUsername();
            String password = upauth.getPassword();

            // A null user name fails, and a null password is checked as the empty string.
            if (userName == null) {
                throw new AuthenticationFailedException("Authentication failed");
            }

            if (password == null) {
                password = "";
            }

            // Unlike getUserByName, this returns the stored instance itself, with no "/" fallback
            // for the home directory.
            User userByName = usrMap.get(userName);

            if (userByName == null) {
                throw new AuthenticationFailedException("Authentication failed");
            }

            String storedPassword = userByName.getPassword();

            if (storedPassword == null) {
                throw new AuthenticationFailedException("Authentication failed");
            }
            // The encryptor compares the supplied plain password with the stored value. With
            // Md5PasswordEncryptor, the stored value is the hash.
            if (getPasswordEncryptor().matches(password, storedPassword)) {
                return userByName;
            } else {
                throw new AuthenticationFailedException("Authentication failed");
            }
        } else if (authentication instanceof AnonymousAuthentication) {
            // Anonymous login works only when a user named ANONYMOUS_NAME is stored. It goes
            // through getUserByName, so the home directory defaults to "/".
            if (doesExist(FtpConstants.ANONYMOUS_NAME)) {
                return getUserByName(FtpConstants.ANONYMOUS_NAME);
            } else {
                throw new AuthenticationFailedException("Authentication failed");
            }
        } else {
            // Any other authentication type is a usage error rather than a failed login.
            throw new IllegalArgumentException("Authentication not supported by this user manager");
        }
    }


    public File getConfigFile() {
        // Falls back to the shared file when no file has been set.
        if (this.configFile == null) {
            this.configFile = FtpServerUtil.userConfigFile;
        }
        return configFile;
    }

    public void setConfigFile(File configFile) throws IOException {
        // Does not reload. Users stay as loaded until refresh is called, and the next save writes
        // them into the new file.
        this.configFile = configFile;
    }


    public static void main(String[] args) throws IOException {
        long l = System.currentTimeMillis();
        FtpJsonUsrManger usrManger = new FtpJsonUsrManger();
        // getUserByName returns null for an unknown name, so this needs a stored "admin3" user.
        System.out.println(usrManger.getUserByName("admin3").getHomeDirectory());
        long l1 = System.currentTimeMillis();
        System.out.println(l1 - l);
    }
}
