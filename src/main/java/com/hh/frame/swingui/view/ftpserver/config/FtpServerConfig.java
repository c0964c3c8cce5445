/*
 * Serializable holder of FTP server settings with their defaults; the setters store any value
 * without range checks, so a negative or zero port or limit reaches whoever reads it.
 */
package com.hh.frame.swingui.view.ftpserver.config;

import com.hh.frame.swingui.view.ftpserver.common.FtpConstants;

import java.io.Serializable;

/**
 * 服务配置：端口、匿名登录、登录失败延时及次数、最大登录数和线程数
 */
public class FtpServerConfig implements Serializable {
    /**
     * Fixed at 1 so that saved copies of this config can still be read back after compatible
     * changes.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Defaults to FtpConstants.DEF_PORT.
     */
    private int port = FtpConstants.DEF_PORT;
    /**
     * Anonymous login is allowed unless it is turned off.
     */
    private boolean anonymousLoginEnabled = true;
    /**
     * 登录失败后的延时(毫秒)
     */
    private int loginFailureDelay = 500;
    /**
     * At most 10 anonymous users by default.
     */
    private int maxAnonymousLogins = 10;
    /**
     * By default a third failed login is the limit.
     */
    private int maxLoginFailures = 3;
    /**
     * Defaults to FtpConstants.MAX_LOGIN_NUM.
     */
    private int maxLogins = FtpConstants.MAX_LOGIN_NUM;
    /**
     * 0 表示与最大登录数相同
     */
    private int maxThreads = 0;

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public boolean isAnonymousLoginEnabled() {
        return anonymousLoginEnabled;
    }

    public void setAnonymousLoginEnabled(boolean anonymousLoginEnabled) {
        this.anonymousLoginEnabled = anonymousLoginEnabled;
    }

    public int getLoginFailureDelay() {
        return loginFailureDelay;
    }

    public void setLoginFailureDelay(int loginFailureDelay) {
        this.loginFailureDelay = loginFailureDelay;
    }

    public int getMaxAnonymousLogins() {
        return maxAnonymousLogins;
    }

    public void setMaxAnonymousLogins(int maxAnonymousLogins) {
        this.maxAnonymousLogins = maxAnonymousLogins;
    }

    public int getMaxLoginFailures() {
        return maxLoginFailures;
    }

    public void setMaxLoginFailures(int maxLoginFailures) {
        this.maxLoginFailures = maxLoginFailures;
    }

    public int getMaxLogins() {
        return maxLogins;
    }

    public void setMaxLogins(int maxLogins) {
        this.maxLogins = maxLogins;
    }

    public int getMaxThreads() {
        return maxThreads;
    }

    public void setMaxThreads(int maxThreads) {
        this.maxThreads = maxThreads;
    }
}
