/*
 * Holds one password-authenticated SSH session with an SFTP channel for a host and account, and
 * runs remote commands on that session. connect must be called before the channel or commands are
 * used, and disconnect closes channel and session. The synchronized methods serialize use of the
 * channel through this object, while newConnection gives background work a separate session with
 * the same credentials.
 */
package com.hh.frame.ssh.jsch;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Vector;

import com.jcraft.jsch.ChannelExec;
import com.jcraft.jsch.ChannelSftp;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.Session;
import com.jcraft.jsch.SftpATTRS;
import com.jcraft.jsch.SftpException;

/**
 * @ClassName: JschExecTool
 * @Description: SSH连接：SFTP文件操作和远程命令
 */
public class JschExecTool {

	/**
	 * Milliseconds, used for both the session and the channel connect.
	 */
	private static final int TIMEOUT = 30000;

	private final String host;
	private final String user;
	private final String password;
	private final int port;
	private Session session;
	private ChannelSftp sftp;

	public JschExecTool(String host, String user, String password, int port) {
		this.host = host;
		this.user = user;
		this.password = password;
		this.port = port;
	}

	/** 以密码登录并打开SFTP通道 */
	public synchronized void connect() throws Exception {
		session = new JSch().getSession(user, host, port);
		session.setPassword(password);
		// Host keys are not checked against a known hosts list, and only password and
		// keyboard-interactive logins are offered.
		session.setConfig("StrictHostKeyChecking", "no");
		session.setConfig("PreferredAuthentications", "password,keyboard-interactive");
		session.connect(TIMEOUT);
		sftp = (ChannelSftp) session.openChannel("sftp");
		sftp.connect(TIMEOUT);
	}

	/** 同一账号的新连接：一个SFTP通道不能多线程共用，后台任务各用各的，用完断开 */
	public JschExecTool newConnection() throws Exception {
		JschExecTool tool = new JschExecTool(host, user, password, port);
		tool.connect();
		return tool;
	}

	public boolean isConnected() {
		// True only while both session and SFTP channel are open.
		return session != null && session.isConnected() && sftp != null && sftp.isConnected();
	}

	public void disconnect() {
		// Each part is closed only if it was created, so this can run after a failed connect.
		if (sftp != null) {
			sftp.disconnect();
		}
		if (session != null) {
			session.disconnect();
		}
	}

	/** 打开的SFTP通道 */
	public ChannelSftp getSftp() {
		return sftp;
	}

	public synchronized boolean fileExist(String path) throws Exception {
		return stat(path) != null;
	}

	public synchronized boolean isDir(String path) throws Exception {
		SftpATTRS attrs = stat(path);
		return attrs != null && attrs.isDir();
	}

	/** 不存在时返回null */
	public synchronized SftpATTRS stat(String path) throws Exception {
		try {
			return sftp.stat(path);
		} catch (SftpException e) {
			// Only a missing file maps to null; permission and other errors are thrown.
			if (e.id == ChannelSftp.SSH_FX_NO_SUCH_FILE) {
				return null;
			}
			throw e;
		}
	}

	public synchronized Vector<ChannelSftp.LsEntry> ls(String path) throws Exception {
		return sftp.ls(path);
	}

	/** 在exec通道中执行命令或多行脚本，等待结束 */
	public JschMessage run(String command) throws Exception {
		ChannelExec exec = (ChannelExec) session.openChannel("exec");
		try {
			exec.setCommand(command);
			ByteArrayOutputStream err = new ByteArrayOutputStream();
			exec.setErrStream(err);
			InputStream in = exec.getInputStream();
			exec.connect(TIMEOUT);
			// Standard output is read to its end before waiting, so a command that writes a lot
			// cannot stall on a full buffer; standard error collects in memory.
			String out = new String(in.readAllBytes(), StandardCharsets.UTF_8);
			// Polled every 10 ms because the exit status is only set once the channel has closed.
			while (!exec.isClosed()) {
				Thread.sleep(10);
			}
			JschMessage message = new JschMessage();
			message.setOutMsg(out);
			message.setErrMsg(err.toString(StandardCharsets.UTF_8));
			message.setExitStatus(exec.getExitStatus());
			return message;
		} finally {
			// Each run uses its own exec channel on the shared session, closed even on error.
			exec.disconnect();
		}
	}
}
