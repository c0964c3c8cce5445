/*
 * Holds the fixed names shared by the FTP server code: the folder and file names that
 * FtpServerUtil joins into the on-disk layout under the user's home, the keys of each user record
 * in the users JSON, and numeric defaults such as the port, the login limit and the key for the
 * config-file xor.
 */
package com.hh.frame.swingui.view.ftpserver.common;

public class FtpConstants {
    /**
     * Read once when the class loads, so later changes to the user.home system property do not
     * move the default server home.
     */
    public static final String USER_HOME = System.getProperty("user.home");
    public static final String BASE_NAME = "hh_ftp_config";
    public static final String SHARE_HOME = "hh_ftp_share";
    public static final String CONFIG_HOME = "config";
    public static final String LOG_HOME = "log";
    public static final String CONFIG_FILE_NAME = "config.dat";
    public static final String USER_CONFIG_FILE_NAME = "users.dat";
    public static final String LOG_NAME = "info.log";
    public static final String ROOT_HOME = "/";
    public static final String ADMIN_NAME = "admin";
    public static final String ANONYMOUS_NAME = "anonymous";
    public static final String DEF_PASSWORD = "CHANGE_ME";
    /**
     * Keys inside one user's JSON object; the user name itself is the object's member name in the
     * users file.
     */
    public static final String NAME = "name";
    public static final String PASSWORD = "password";
    public static final String ORIGINAL_PASSWORD = "originalPassword";
    public static final String HOME_DIRECTORY = "homeDirectory";
    public static final String ENABLE_FLAG = "enableFlag";
    public static final String WRITE_PERMISSION = "writePermission";
    public static final String MAX_LOGIN_NUMBER = "maxLoginNumber";
    public static final String MAX_LOGIN_PER_IP = "maxLoginPerIp";
    public static final String IDLE_TIME = "idleTime";
    public static final String UPLOAD_RATE = "uploadRate";
    public static final String DOWNLOAD_RATE = "downloadRate";


    /**
     * 默认端口号
     */
    public static final int DEF_PORT = 2121;

    /**
     * Xor key that FtpServerUtil.xor applies to every char of the config files.
     */
    public static final int DISPLACEMENT = 8;
    /**
     * 最大登陆数
     */
    public static final int MAX_LOGIN_NUM = 20;
}
