package com.hh.frame.swingui.view.tab_files;

import java.io.File;
import java.net.ServerSocket;
import java.util.List;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;
import org.apache.sshd.common.file.virtualfs.VirtualFileSystemFactory;
import org.apache.sshd.server.SshServer;
import org.apache.sshd.server.keyprovider.SimpleGeneratorHostKeyProvider;
import org.apache.sshd.sftp.server.SftpSubsystemFactory;

/**
 * Test helper: an FTP server (Apache FtpServer) and an SFTP server (Apache MINA SSHD, SFTP subsystem) on 127.0.0.1, each with the user
 * tester/secret whose home is the given folder.
 */
public class RemoteServers {

	public static final String USER = "tester";
	public static final String PASSWORD = "secret";

	/**
	 * Binding port 0 makes the OS pick an unused port. The socket closes when the try block ends,
	 * so the port is free again for a server to bind.
	 */
	static int freePort() throws Exception {
		try (ServerSocket s = new ServerSocket(0)) {
			return s.getLocalPort();
		}
	}

	public static FtpServer ftp(File home, int port) throws Exception {
		FtpServerFactory factory = new FtpServerFactory();
		ListenerFactory listener = new ListenerFactory();
		listener.setServerAddress("127.0.0.1");
		listener.setPort(port);
		factory.addListener("default", listener.createListener());
		BaseUser user = new BaseUser();
		user.setName(USER);
		user.setPassword(PASSWORD);
		user.setHomeDirectory(home.getAbsolutePath());
		// WritePermission lets the FTP user upload, rename and delete, not only read.
		user.setAuthorities(List.of(new WritePermission()));
		// The properties user manager is created with no backing file, so the tester user lives
		// only in this server's memory.
		factory.setUserManager(new PropertiesUserManagerFactory().createUserManager());
		factory.getUserManager().save(user);
		FtpServer server = factory.createServer();
		server.start();
		return server;
	}

	public static SshServer sftp(File home, int port) throws Exception {
		SshServer server = SshServer.setUpDefaultServer();
		server.setHost("127.0.0.1");
		server.setPort(port);
		// The host key is generated when the server needs it, so no key file has to exist in
		// advance.
		server.setKeyPairProvider(new SimpleGeneratorHostKeyProvider());
		server.setPasswordAuthenticator((user, password, session) -> USER.equals(user) && PASSWORD.equals(password));
		// The virtual file system makes the given folder the SFTP root, so clients see paths
		// relative to home.
		server.setFileSystemFactory(new VirtualFileSystemFactory(home.toPath()));
		server.setSubsystemFactories(List.of(new SftpSubsystemFactory()));
		server.start();
		return server;
	}
}
