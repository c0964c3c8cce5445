/*
 * Holds one FTP user's settings as plain fields suited to JSON storage, and converts them in both
 * directions with Apache FtpServer users. The User constructor copies name, passwords, home
 * directory, enabled flag and idle time directly. It recovers the permission fields by probing the
 * user's authorities with write, transfer-rate and concurrent-login requests. toFtpUser goes the
 * other way and adds each permission only when its flag or limits call for it. Fields left unset
 * keep their defaults: enabled, no write access, MAX_LOGIN_NUM logins, 20 per IP, and zero idle
 * time and rates.
 */
package com.hh.frame.swingui.view.ftpserver.config;

import com.hh.frame.swingui.view.ftpserver.common.FtpConstants;
import com.hh.frame.swingui.view.ftpserver.common.FtpUser;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.ftpserver.ftplet.Authority;
import org.apache.ftpserver.ftplet.User;
import org.apache.ftpserver.usermanager.impl.ConcurrentLoginPermission;
import org.apache.ftpserver.usermanager.impl.ConcurrentLoginRequest;
import org.apache.ftpserver.usermanager.impl.TransferRatePermission;
import org.apache.ftpserver.usermanager.impl.TransferRateRequest;
import org.apache.ftpserver.usermanager.impl.WritePermission;
import org.apache.ftpserver.usermanager.impl.WriteRequest;

/**
 * 为了存入json配置文件中而创建的。
 * 封装了User需要的用户名、密码、根目录。权限仅写权限、空闲超时时间、最大并发数、上传速度、下载速度
 */
public class FtpUserConfig implements Serializable {
    private static final long serialVersionUID = 1983677737565216017L;
    /**
     * 名称
     */
    private String name;
    /**
     * 密码
     */
    private String password;
    /**
     * 原始密码
     */
    private String originalPassword;

    /**
     * 根目录（上下级目录范围）
     */
    private String homeDirectory;
    /**
     * 使能状态
     */
    private boolean enableFlag = true;
    /**
     * 写权限
     */
    private boolean writePermission = false;
    /**
     * 最大登录数。并发
     */
    private int maxLoginNumber = FtpConstants.MAX_LOGIN_NUM;
    /**
     * 单个ip最大登录数
     */
    private int maxLoginPerIp = 20;

    /**
     * 最大空闲时间。秒
     */
    private int idleTime = 0;
    /**
     * 上传率
     */
    private int uploadRate = 0;//byte/秒
    /**
     * 下载率
     */
    private int downloadRate = 0;//byte/秒

    /**
     * Leaves name, passwords and home directory null; the other fields keep their defaults.
     */
    public FtpUserConfig() {
    }

    /**
     * The home directory defaults to "/", and the password stays null.
     */
    public FtpUserConfig(String name) {
        this.name = name;
        this.homeDirectory = "/";
    }

    public FtpUserConfig(String name, String password, boolean writePermission) {
        this.name = name;
        this.password = password;
        this.homeDirectory = "/";
        this.writePermission = writePermission;
    }

    /**
     * homeDirectory is stored as given and may be null. FtpJsonUsrManger.getUserByName then hands
     * it out as "/".
     */
    public FtpUserConfig(String name, String password, String homeDirectory, boolean writePermission) {
        this.name = name;
        this.password = password;
        this.homeDirectory = homeDirectory;
        this.writePermission = writePermission;
    }

    /**
     * The user must be an FtpUser, because it is cast to read the original password; any other
     * User throws ClassCastException.
     */
    public FtpUserConfig(User user) {
        this.name = user.getName();
        this.password = user.getPassword();
        this.password = user.getPassword();
        this.originalPassword = ((FtpUser) user).getOriginalPassword();
        this.homeDirectory = user.getHomeDirectory();
        //使能状态
        this.enableFlag = user.getEnabled();

        // Idle time and the enabled flag are copied as is, with no checks.
        this.idleTime = user.getMaxIdleTime();
        List<? extends Authority> authorities = user.getAuthorities();
        // With a null authority list, write access, rates and login limits all keep their field
        // defaults.
        if (authorities != null) {
            //写权限
            this.writePermission = user.authorize(new WriteRequest()) != null;
            //修改下载率和上传率
            TransferRateRequest transferRateRequest = new TransferRateRequest();
            // A matching TransferRatePermission fills the request with its rates. Without one, the
            // result is null and both rates stay 0.
            transferRateRequest = (TransferRateRequest) user.authorize(transferRateRequest);
            if (transferRateRequest != null) {
                this.downloadRate = transferRateRequest.getMaxDownloadRate();
                this.uploadRate = transferRateRequest.getMaxUploadRate();
            }
            //修改最大并发和单ip并发
            ConcurrentLoginRequest concurrentLoginRequest = new ConcurrentLoginRequest(0, 0);
            concurrentLoginRequest = (ConcurrentLoginRequest) user.authorize(concurrentLoginRequest);
            if (concurrentLoginRequest != null) {
                this.maxLoginNumber = concurrentLoginRequest.getMaxConcurrentLogins();
                this.maxLoginPerIp = concurrentLoginRequest.getMaxConcurrentLoginsPerIP();
            }
        }
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getOriginalPassword() {
        return originalPassword;
    }

    public void setOriginalPassword(String originalPassword) {
        this.originalPassword = originalPassword;
    }

    public String getHomeDirectory() {
        return homeDirectory;
    }

    public void setHomeDirectory(String homeDirectory) {
        this.homeDirectory = homeDirectory;
    }

    public boolean isEnableFlag() {
        return enableFlag;
    }

    public void setEnableFlag(boolean enableFlag) {
        this.enableFlag = enableFlag;
    }

    public boolean isWritePermission() {
        return writePermission;
    }

    public void setWritePermission(boolean writePermission) {
        this.writePermission = writePermission;
    }

    public int getMaxLoginNumber() {
        return maxLoginNumber;
    }

    public void setMaxLoginNumber(int maxLoginNumber) {
        this.maxLoginNumber = maxLoginNumber;
    }

    public int getIdleTime() {
        return idleTime;
    }

    public void setIdleTime(int idleTime) {
        this.idleTime = idleTime;
    }

    public int getUploadRate() {
        return uploadRate;
    }

    public void setUploadRate(int uploadRate) {
        this.uploadRate = uploadRate;
    }

    public int getDownloadRate() {
        return downloadRate;
    }

    public void setDownloadRate(int downloadRate) {
        this.downloadRate = downloadRate;
    }

    public int getMaxLoginPerIp() {
        return maxLoginPerIp;
    }

    public void setMaxLoginPerIp(int maxLoginPerIp) {
        this.maxLoginPerIp = maxLoginPerIp;
    }

    /**
     * Builds a new FtpUser and a new authority list on each call.
     */
    public FtpUser toFtpUser() {
        FtpUser baseUser = new FtpUser();
        baseUser.setName(name);
        //使能状态
        baseUser.setEnabled(enableFlag);
        //最大空闲时间
        baseUser.setMaxIdleTime(idleTime);
        //主目录
        baseUser.setHomeDirectory(homeDirectory);
        //密码
        baseUser.setPassword(password);
        baseUser.setOriginalPassword(originalPassword);

        List<Authority> authorities = new ArrayList<>();
        // Uses WritePermission's no-argument constructor, so no path is given.
        if (writePermission) {
            authorities.add(new WritePermission());//写权限
        }
        //最大传输率  0为不限
        if (uploadRate > 0 || downloadRate > 0) {
            authorities.add(new TransferRatePermission(downloadRate, uploadRate));
        }
        //最大登录账户数，最大同ip账户登录数
        if (maxLoginNumber > 0 || maxLoginPerIp > 0) {
            authorities.add(new ConcurrentLoginPermission(maxLoginNumber, maxLoginPerIp));
        }
        baseUser.setAuthorities(authorities);
        return baseUser;
    }

    @Override
    public String toString() {
        // Prints both password fields as they are.
        return "FtpUserConfig{" +
                "name='" + name + '\'' +
                ", password='" + password + '\'' +
                ", originalPassword='" + originalPassword + '\'' +
                ", homeDirectory='" + homeDirectory + '\'' +
                ", enableFlag=" + enableFlag +
                ", writePermission=" + writePermission +
                ", maxLoginNumber=" + maxLoginNumber +
                ", idleTime=" + idleTime +
                ", uploadRate=" + uploadRate +
                ", downloadRate=" + downloadRate +
                '}';
    }
}
