/*
 * Wraps an embedded Apache FtpServer. Construction only stores the configuration, home folder and
 * initial password. start builds a fresh listener on the configured port, creates the initial
 * user, applies connection limits, the user manager and one ftplet, then starts the server. start
 * must run before getActiveSessions or getUserManager, which read fields it sets; stop and
 * isStopped also work before start.
 */
package com.hh.frame.swingui.view.ftpserver;

import com.hh.frame.swingui.view.ftpserver.common.FtpServerUtil;
import com.hh.frame.swingui.view.ftpserver.common.HDefaultFtplet;
import com.hh.frame.swingui.view.ftpserver.common.HFtpSession;
import com.hh.frame.swingui.view.ftpserver.config.FtpJsonUsrManger;
import com.hh.frame.swingui.view.ftpserver.config.FtpServerConfig;

import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.ftpserver.ConnectionConfig;
import org.apache.ftpserver.ConnectionConfigFactory;
import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.FtpException;
import org.apache.ftpserver.ftplet.Ftplet;
import org.apache.ftpserver.ftplet.UserManager;
import org.apache.ftpserver.impl.FtpIoSession;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.listener.nio.NioListener;

public class HFtpServer {

	/**
	 * 服务配置
	 */
	protected final FtpServerConfig serverConfig;
	/**
	 * 监听器
	 */
	protected ListenerFactory listenerFactory;
	/**
	 * 服务Factory
	 */
	protected FtpServerFactory serverFactory;
	/**
	 * 用户管理
	 */
	protected UserManager userManager;
	/**
	 * 服务
	 */
	protected FtpServer server;

	protected NioListener nioListener;

	protected File serverHome;

	protected String defaultUsrPwd;

	/**
	 * 全局测试
	 * 
	 * @param args
	 * @throws FtpException
	 * @throws IOException
	 */
	public static void main(String[] args) throws FtpException, IOException {
		// Runs a server with the default configuration, home folder and password.
		HFtpServer hFtpServer = new HFtpServer();
		hFtpServer.start();
	}
	
	public HFtpServer() {
		this(new FtpServerConfig());
	}

	public HFtpServer(FtpServerConfig serverConfig) {
		// Uses the default home folder, and for the initial user the password that the setting
		// ftpserver.password names ("password" when unset).
		this(serverConfig, FtpServerUtil.getDefaultServerHome(), System.getProperty("ftpserver.password", "password"));
	}

	public HFtpServer(FtpServerConfig serverConfig, File serverHome, String defaultUsrPwd) {
		this.serverConfig = serverConfig;
		this.serverHome = serverHome;
		this.defaultUsrPwd = defaultUsrPwd;
	}

	public void setServerHome(File serverHome) {
		this.serverHome = serverHome;
	}

	public String getServerHome() {
		return this.serverHome.getAbsolutePath();
	}

	public void setDefaultUsrPwd(String defaultUsrPwd) {
		this.defaultUsrPwd = defaultUsrPwd;
	}

	public void start() throws FtpException, IOException {
		// 服务Factory
		serverFactory = new FtpServerFactory();
		listenerFactory = new ListenerFactory();
		// 监听端口
		listenerFactory.setPort(this.serverConfig.getPort());
		// Kept so getActiveSessions can read its sessions.
		nioListener = (NioListener) listenerFactory.createListener();
		// 绑定监听
		serverFactory.addListener("default", nioListener);
		// Uses the password and home folder current at start time, so setters called earlier take
		// effect.
		FtpServerUtil.createInitUser(defaultUsrPwd, serverHome);
		// 启动
		server = loadConfig().createServer();
		// Starts the server built from loadConfig's factory, which combines the listener with
		// connection limits, users and ftplets.
		server.start();
	}

	/**
	 * 停止服务器
	 */
	public void stop() {
		// Does nothing before start; the server field is kept, so isStopped then reports the
		// server's own state.
		if (server != null) {
			server.stop();
		}
	}

	/**
	 * 加载配置
	 * 
	 * @return
	 * @throws IOException
	 */
	private FtpServerFactory loadConfig() throws IOException {
		// 连接配置
		ConnectionConfigFactory configFactory = new ConnectionConfigFactory();
		// Each connection limit comes straight from serverConfig.
		configFactory.setAnonymousLoginEnabled(this.serverConfig.isAnonymousLoginEnabled());
		configFactory.setLoginFailureDelay(this.serverConfig.getLoginFailureDelay());
		configFactory.setMaxAnonymousLogins(this.serverConfig.getMaxAnonymousLogins());
		configFactory.setMaxLoginFailures(this.serverConfig.getMaxLoginFailures());
		configFactory.setMaxLogins(this.serverConfig.getMaxLogins());
		configFactory.setMaxThreads(this.serverConfig.getMaxThreads());
		ConnectionConfig connectionConfig = configFactory.createConnectionConfig();
		serverFactory.setConnectionConfig(connectionConfig);
		// 用户管理
		userManager = FtpServerUtil.createUserManagerFactory();
		serverFactory.setUserManager(this.userManager);
		// 加载ftplet
		Map<String, Ftplet> ftplets = new LinkedHashMap<String, Ftplet>();
		ftplets.put("f1", new HDefaultFtplet());
		serverFactory.setFtplets(ftplets);
		return serverFactory;
	}

	public FtpServerConfig getServerConfig() {
		return serverConfig;
	}

	public boolean isStopped() {
		if (server != null) {
			return server.isStopped();
		}
		// Reports stopped when start has never been called.
		return true;
	}

	public FtpJsonUsrManger getUserManager() {
		// The cast relies on FtpServerUtil.createUserManagerFactory returning an FtpJsonUsrManger;
		// before start the field is null and null is returned.
		return (FtpJsonUsrManger) this.userManager;
	}

	public Set<HFtpSession> getActiveSessions() {
		Set<FtpIoSession> activeSessions = nioListener.getActiveSessions();
		// Wraps each active session of the listener in HFtpSession, keeping the listener's
		// iteration order in a LinkedHashSet; calling before start fails because nioListener is
		// still null.
		return activeSessions.stream().map(HFtpSession::new).collect(Collectors.toCollection(LinkedHashSet::new));
	}
}
