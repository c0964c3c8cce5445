/*
 * Serializable snapshot of one live FTP connection for display: the constructor copies user, login
 * state, times, client address, home directory and id from the FtpIoSession, while closeNow acts
 * on the live session it keeps.
 */
package com.hh.frame.swingui.view.ftpserver.common;

import com.hh.frame.swingui.view.ftpserver.config.FtpUserConfig;

import java.io.Serializable;
import java.net.InetSocketAddress;
import java.util.Date;

import org.apache.ftpserver.impl.FtpIoSession;

public class HFtpSession implements Serializable {
    private static final long serialVersionUID = -4531115704244716056L;
    /**
     * 用户信息
     */
    private FtpUserConfig userConfig;

    /**
     * 连接session
     */
    private final FtpIoSession session;

    /**
     * 是否登陆
     */
    private boolean isLogin;

    /**
     * 登录时间
     */
    private Date loginTime;

    /**
     * 最后访问时间
     */
    private Date lastAccessTime;

    /**
     * Client address taken from the ftplet session; toString prints its IP.
     */
    private InetSocketAddress inetSocketAddress;

    private String homeDirectory;

    private long id;

    /**
     * Values are copied once here, so later changes in the live session show up only if the
     * setters are called. homeDirectory comes from the copied user config, so a session without a
     * user gets the home of a fresh FtpUserConfig.
     */
    public HFtpSession(FtpIoSession session) {
        this.session = session;
        // A client that has connected but not logged in yet has no user.
        this.userConfig = session.getUser() == null ? new FtpUserConfig() : new FtpUserConfig(session.getUser());
        this.isLogin = session.isLoggedIn();
        this.loginTime = session.getLoginTime();
        this.lastAccessTime = session.getLastAccessTime();
        this.inetSocketAddress = session.getFtpletSession().getClientAddress();
        this.homeDirectory = userConfig.getHomeDirectory();
        this.id = session.getId();
    }


    /**
     * 立即关闭与服务器的连接
     */
    public void closeNow() {
        // Does nothing when no session is held.
        if (session != null) {
            session.closeNow();
        }
    }

    public FtpUserConfig getUserConfig() {
        return userConfig;
    }

    public void setUserConfig(FtpUserConfig userConfig) {
        this.userConfig = userConfig;
    }

    public boolean isLogin() {
        return isLogin;
    }

    public void setLogin(boolean login) {
        isLogin = login;
    }

    public Date getLoginTime() {
        return loginTime;
    }

    public void setLoginTime(Date loginTime) {
        this.loginTime = loginTime;
    }

    public Date getLastAccessTime() {
        return lastAccessTime;
    }

    public void setLastAccessTime(Date lastAccessTime) {
        this.lastAccessTime = lastAccessTime;
    }

    public InetSocketAddress getInetSocketAddress() {
        return inetSocketAddress;
    }

    public void setInetSocketAddress(InetSocketAddress inetSocketAddress) {
        this.inetSocketAddress = inetSocketAddress;
    }

    public String getHomeDirectory() {
        return homeDirectory;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setHomeDirectory(String homeDirectory) {
        this.homeDirectory = homeDirectory;
    }

    /**
     * Summarises the session for logs and lists with user name, login state, client IP, home and
     * both times.
     */
    @Override
    public String toString() {
        return "HFtpSession{" +
                "id=" + id +
                "user=" + userConfig.getName() +
                ", isLogin=" + isLogin +
                ", ip=" + inetSocketAddress.getAddress() +
                ", homeDirectory='" + homeDirectory + '\'' +
                ", loginTime=" + loginTime +
                ", lastAccessTime=" + lastAccessTime +
                '}';
    }
}
