/*
 * Runs an embedded FTP server end to end and drives it with a commons-net FTPClient, checking
 * replies, files in the home folder, the JSON user store and the command log. Before each test,
 * start() deletes the default server home and clears the static FtpServerUtil.userConfigFile, so
 * every server begins with freshly seeded users instead of ones saved by an earlier test. The
 * server then binds a free local port over a new temporary home folder. Tests that rebuild the
 * server stop the old one first and reassign the field, so the after-each stop() always reaches
 * the newest instance.
 */
package com.hh.frame.swingui.view.ftpserver;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.hh.frame.swingui.view.ftpserver.common.FtpServerUtil;
import com.hh.frame.swingui.view.ftpserver.common.HFtpSession;
import com.hh.frame.swingui.view.ftpserver.config.FtpJsonUsrManger;
import com.hh.frame.swingui.view.ftpserver.config.FtpServerConfig;
import com.hh.frame.swingui.view.ftpserver.config.FtpUserConfig;
import com.hh.frame.swingui.view.ftpserver.config.JsonUserManagerFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Set;

import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPFile;
import org.apache.ftpserver.ftplet.User;
import org.apache.ftpserver.usermanager.UsernamePasswordAuthentication;
import org.apache.ftpserver.util.EncryptUtils;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class HFtpServerTest {

	private HFtpServer server;
	private File home;
	private int port;

	@BeforeEach
	void start() throws Exception {
		// Without this reset, users saved by one test would still be in the store for the next,
		// and the seeded-user assertions would fail.
		File usersFile = FtpServerUtil.getDefaultServerHome();
		org.apache.commons.io.FileUtils.deleteQuietly(usersFile);
		FtpServerUtil.userConfigFile = null;
		home = Files.createTempDirectory("ftphome").toFile();
		// Port 0 lets the operating system pick a free port. The socket only reads the number and
		// is closed before the server binds it.
		try (ServerSocket s = new ServerSocket(0)) {
			port = s.getLocalPort();
		}
		FtpServerConfig config = new FtpServerConfig();
		config.setPort(port);
		// A zero delay keeps the rejected logins tested below from slowing the run.
		config.setLoginFailureDelay(0);
		// The third argument becomes the seeded admin's password, which is why the tests log in as
		// admin with "secret".
		server = new HFtpServer(config, home, "secret");
		server.start();
	}

	@AfterEach
	void stop() {
		server.stop();
	}

	/**
	 * Passive mode makes the client open the data connections itself. Binary type makes uploaded
	 * bytes, such as UTF-8 text, arrive unchanged. A rejected login disconnects and returns null,
	 * which tests check with assertNull.
	 */
	private FTPClient login(String user, String password) throws Exception {
		FTPClient client = new FTPClient();
		client.connect("127.0.0.1", port);
		client.enterLocalPassiveMode();
		client.setFileType(FTPClient.BINARY_FILE_TYPE);
		if (!client.login(user, password)) {
			client.disconnect();
			return null;
		}
		return client;
	}

	@Test
	void serverStartsWithSeededUsersAndStops() throws Exception {
		assertFalse(server.isStopped());
		// The JSON store and the user manager both hold exactly the two seeded users, in this
		// order.
		assertEquals(List.of("admin", "anonymous"), FtpServerUtil.getUserJson().names());
		assertArrayEquals(new String[] { "admin", "anonymous" }, server.getUserManager().getAllUserNames());
		FTPClient client = login("admin", "secret");
		client.logout();
		client.disconnect();
		String log = Files.readString(FtpServerUtil.logFile.toPath());
		// Each command is logged with its reply code, and the password argument is written as ***.
		// The last check proves the clear password never reaches the log.
		assertTrue(log.contains("- USER admin -> 331") && log.contains("admin PASS *** -> 230") && !log.contains("secret"), log);
		server.stop();
		assertTrue(server.isStopped());
		// Once stopped, the port refuses connections, so connect throws.
		assertThrows(java.io.IOException.class, () -> new FTPClient().connect("127.0.0.1", port));
	}

	@Test
	void theFirstUsersPasswordComesFromTheSettingAndTheEncryptorChecksIt() throws Exception {
		// This restart uses the one-argument constructor, so the admin password must come from the
		// system property. The property is cleared only after start() and inside finally, so no
		// later test sees it.
		server.stop();
		org.apache.commons.io.FileUtils.deleteQuietly(FtpServerUtil.getDefaultServerHome());
		FtpServerUtil.userConfigFile = null;
		FtpServerConfig config = new FtpServerConfig();
		config.setPort(port);
		System.setProperty("ftpserver.password", "from-setting");
		try {
			server = new HFtpServer(config);
			server.start();
		} finally {
			System.clearProperty("ftpserver.password");
		}
		FTPClient client = login("admin", "from-setting");
		client.logout();
		client.disconnect();

		// a clear-text encryptor set on the factory is the one that checks: the stored MD5 text matches itself
		JsonUserManagerFactory factory = new JsonUserManagerFactory();
		factory.setPasswordEncryptor(new org.apache.ftpserver.usermanager.ClearTextPasswordEncryptor());
		// The restarted server stored this MD5 text for admin. Under a clear-text compare, the MD5
		// text itself must match.
		String stored = EncryptUtils.encryptMD5("from-setting");
		assertEquals("admin", factory.createUserManager().authenticate(new UsernamePasswordAuthentication("admin", stored)).getName());
	}

	@Test
	void clientsLoginListUploadAndDownloadWithinTheirRights() throws Exception {
		// Written straight into the home folder before login, so the first listing holds exactly
		// this one file.
		Files.writeString(new File(home, "hello.txt").toPath(), "hi");
		FTPClient admin = login("admin", "secret");
		assertEquals(List.of("hello.txt"), List.of(admin.listNames()));
		// Non-ASCII text checks that binary mode keeps UTF-8 bytes intact on disk.
		assertTrue(admin.storeFile("up.txt", new ByteArrayInputStream("中文 data".getBytes(StandardCharsets.UTF_8))));
		assertEquals("中文 data", Files.readString(new File(home, "up.txt").toPath()));
		assertTrue(admin.makeDirectory("dir"));
		admin.logout();

		FTPClient anonymous = login("anonymous", "me@example.org");
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		assertTrue(anonymous.retrieveFile("hello.txt", out));
		assertEquals("hi", out.toString(StandardCharsets.UTF_8));
		FTPFile[] files = anonymous.listFiles();
		// The three entries are hello.txt, up.txt and the dir folder that admin created.
		assertEquals(3, files.length);
		// The anonymous user has no write permission, so the upload is refused with reply 550 and
		// so is the delete.
		assertFalse(anonymous.storeFile("no.txt", new ByteArrayInputStream(new byte[1])));
		assertEquals(550, anonymous.getReplyCode());
		assertFalse(anonymous.deleteFile("hello.txt"));
		anonymous.logout();

		// A wrong password and an unknown user are both refused.
		assertNull(login("admin", "wrong"));
		assertNull(login("nobody", "secret"));
	}

	@Test
	void usersAreAddedChangedDeletedAndKeptAcrossARestart() throws Exception {
		FtpJsonUsrManger users = server.getUserManager();
		// The stored password is an MD5 hash, yet authenticate below takes the clear text "pw".
		// The write flag starts false.
		FtpUserConfig bob = new FtpUserConfig("bob", EncryptUtils.encryptMD5("pw"), home.getAbsolutePath(), false);
		users.save(bob.toFtpUser());
		assertTrue(users.doesExist("bob"));
		User authed = users.authenticate(new UsernamePasswordAuthentication("bob", "pw"));
		assertEquals("bob", authed.getName());
		// A bad password throws rather than returning null.
		assertThrows(Exception.class, () -> users.authenticate(new UsernamePasswordAuthentication("bob", "bad")));

		// Copies the stored user, changes its password and write permission, and saves it again
		// under the same name.
		FtpUserConfig changed = new FtpUserConfig(users.getUserByName("bob"));
		changed.setPassword(EncryptUtils.encryptMD5("pw2"));
		changed.setWritePermission(true);
		users.save(changed.toFtpUser());

		server.stop();
		// Only bob's survival in the JSON store across the restart is relied on here. The password
		// argument is not checked.
		server = new HFtpServer(server.getServerConfig(), home, "ignored");
		server.start();
		FtpJsonUsrManger reloaded = server.getUserManager();
		assertTrue(reloaded.doesExist("bob"));
		FTPClient client = login("bob", "pw2");
		// The upload now succeeds because the saved change granted write permission.
		assertTrue(client.storeFile("b.txt", new ByteArrayInputStream(new byte[] { 1 })));
		client.logout();
		reloaded.delete("bob");
		// A fresh manager over the same file shows the delete reached the file, not only the
		// manager's memory.
		assertFalse(new FtpJsonUsrManger(FtpServerUtil.userConfigFile).doesExist("bob"));
		assertNull(login("bob", "pw2"));
	}

	@Test
	void loginLimitComesFromTheConfig() throws Exception {
		server.stop();
		FtpServerConfig config = server.getServerConfig();
		config.setMaxLogins(1);
		server = new HFtpServer(config, home, "secret");
		server.start();
		FTPClient first = login("admin", "secret");
		FTPClient second = new FTPClient();
		// Connecting still works with one login taken; the limit only applies at login.
		second.connect("127.0.0.1", port);
		// the server answers 421 and closes the connection
		assertThrows(java.io.IOException.class, () -> second.login("admin", "secret"));
		assertEquals(421, second.getReplyCode());
		first.logout();
	}

	@Test
	void userConfigKeepsEveryFieldThroughItsJson() {
		FtpUserConfig carol = new FtpUserConfig("carol", "md5", "/data", true);
		carol.setMaxLoginNumber(3);
		carol.setMaxLoginPerIp(2);
		carol.setIdleTime(60);
		carol.setUploadRate(100);
		carol.setDownloadRate(200);
		carol.setEnableFlag(false);
		// Round-trips the user through its JSON text and reads back the single entry of the parsed
		// list.
		FtpUserConfig back = FtpServerUtil.jsonToUserConfig(FtpServerUtil.userConfigToJson(carol)).get(0);
		assertEquals(List.of("carol", "md5", "/data", true, 3, 2, 60, 100, 200, false),
				List.of(back.getName(), back.getPassword(), back.getHomeDirectory(), back.isWritePermission(), back.getMaxLoginNumber(),
						back.getMaxLoginPerIp(), back.getIdleTime(), back.getUploadRate(), back.getDownloadRate(), back.isEnableFlag()));
		// A second trip through the ftplet User keeps the four limit fields that this test checks.
		FtpUserConfig fromUser = new FtpUserConfig(back.toFtpUser());
		assertEquals(List.of(2, 60, 100, 200), List.of(fromUser.getMaxLoginPerIp(), fromUser.getIdleTime(), fromUser.getUploadRate(),
				fromUser.getDownloadRate()));
	}

	@Test
	void activeSessionsListClientsAndCloseThem() throws Exception {
		FTPClient admin = login("admin", "secret");
		FTPClient waiting = new FTPClient();
		// This client connects but never logs in, yet it still counts as a session.
		waiting.connect("127.0.0.1", port);
		Set<HFtpSession> sessions = server.getActiveSessions();
		assertEquals(2, sessions.size());
		// Only admin's session is logged in, so filtering on isLogin picks it.
		HFtpSession adminSession = sessions.stream().filter(HFtpSession::isLogin).findFirst().get();
		assertEquals("admin", adminSession.getUserConfig().getName());
		assertEquals("127.0.0.1", adminSession.getInetSocketAddress().getAddress().getHostAddress());
		assertEquals(home.getAbsolutePath(), adminSession.getHomeDirectory());
		// The close completes asynchronously. The loop polls every 50 ms for up to 50 rounds,
		// about 2.5 s, until only the waiting session remains.
		adminSession.closeNow();
		for (int i = 0; i < 50 && server.getActiveSessions().size() > 1; i++) {
			Thread.sleep(50);
		}
		assertEquals(1, server.getActiveSessions().size());
		// Admin's control connection is gone, so even a NOOP fails.
		assertThrows(java.io.IOException.class, admin::sendNoOp);
		waiting.disconnect();
	}
}
