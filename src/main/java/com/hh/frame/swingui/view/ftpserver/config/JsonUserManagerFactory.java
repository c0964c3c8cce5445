/*
 * Gives Apache FtpServer one FtpJsonUsrManger, built in the constructor; createUserManager returns
 * that instance every time. The setters keep the manager in step. A new encryptor builds a new
 * manager on the same file, and a new config file is handed to the existing manager without
 * reloading it.
 */
package com.hh.frame.swingui.view.ftpserver.config;

import com.hh.frame.swingui.view.ftpserver.common.FtpConstants;

import java.io.File;
import java.io.IOException;

import org.apache.ftpserver.ftplet.UserManager;
import org.apache.ftpserver.usermanager.Md5PasswordEncryptor;
import org.apache.ftpserver.usermanager.PasswordEncryptor;
import org.apache.ftpserver.usermanager.UserManagerFactory;

/**
 * 基于配置文件的factory，内部是FtpJsonUsrManger。对ftp而言，就是配置文件与ftpUser之间的转换（基于json保存）
 */
public class JsonUserManagerFactory implements UserManagerFactory {

    /**
     * 系统管理员名称
     */
    private String adminName = FtpConstants.ADMIN_NAME;

    private File configFile;

    private PasswordEncryptor passwordEncryptor = new Md5PasswordEncryptor();

    UserManager userManager;

    //默认
    public JsonUserManagerFactory() throws IOException {
        // configFile stays null here, so getConfigFile returns null while the manager uses
        // FtpServerUtil's shared file.
        userManager = new FtpJsonUsrManger();
    }

    public JsonUserManagerFactory(File configFile, PasswordEncryptor passwordEncryptor) throws IOException {
        this.configFile = configFile;
        this.passwordEncryptor = passwordEncryptor;
        userManager = new FtpJsonUsrManger(configFile, passwordEncryptor);
    }

    @Override
    public UserManager createUserManager() {
        // Returns the same instance until setPasswordEncryptor replaces it.
        return userManager;
    }

    public String getAdminName() {
        return adminName;
    }

    public void setAdminName(String adminName) {
        this.adminName = adminName;
    }

    public PasswordEncryptor getPasswordEncryptor() {
        return passwordEncryptor;
    }

    public void setPasswordEncryptor(PasswordEncryptor passwordEncryptor) throws IOException {
        this.passwordEncryptor = passwordEncryptor;
        // The user manager checks passwords with it, so it is built again on the same file.
        userManager = new FtpJsonUsrManger(((FtpJsonUsrManger) userManager).getConfigFile(), passwordEncryptor);
    }

    public File getConfigFile() {
        return configFile;
    }

    public void setConfigFile(File configFile) throws IOException {
        this.configFile = configFile;
        ((FtpJsonUsrManger) userManager).setConfigFile(configFile);
    }

}
