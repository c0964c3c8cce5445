/*
 * Writes each connect, disconnect and command, with its reply code, as one line of the shared log
 * file, then returns DefaultFtplet's result so command handling is unchanged.
 */
package com.hh.frame.swingui.view.ftpserver.common;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.commons.io.FileUtils;
import org.apache.ftpserver.ftplet.DefaultFtplet;
import org.apache.ftpserver.ftplet.FtpException;
import org.apache.ftpserver.ftplet.FtpReply;
import org.apache.ftpserver.ftplet.FtpRequest;
import org.apache.ftpserver.ftplet.FtpSession;
import org.apache.ftpserver.ftplet.FtpletResult;

/**
 * 服务事件记录：连接、断开和每条命令及其应答写入日志文件 log/info.log，不改变命令的处理
 */
public class HDefaultFtplet extends DefaultFtplet {

    @Override
    public FtpletResult onConnect(FtpSession session) throws FtpException, IOException {
        log(session, "CONNECT");
        return super.onConnect(session);
    }

    @Override
    public FtpletResult onDisconnect(FtpSession session) throws FtpException, IOException {
        log(session, "DISCONNECT");
        return super.onDisconnect(session);
    }

    @Override
    public FtpletResult afterCommand(FtpSession session, FtpRequest request, FtpReply reply) throws FtpException, IOException {
        // 密码不写入日志
        String command = "PASS".equals(request.getCommand()) ? "PASS ***" : request.getRequestLine();
        // Gives a line such as "RETR a.txt -> 226", prefixed below with the time, client address
        // and user.
        log(session, command + " -> " + reply.getCode());
        return super.afterCommand(session, request, reply);
    }

    /**
     * Static and synchronized, so lines from concurrent sessions and from all instances are
     * written one at a time.
     */
    private static synchronized void log(FtpSession session, String event) throws IOException {
        File logFile = FtpServerUtil.logFile;
        // The log file is set up lazily on the first event if FtpServerUtil has not done so yet.
        if (logFile == null) {
            FtpServerUtil.initConfigFile();
            logFile = FtpServerUtil.logFile;
        }
        // Before login there is no user, and "-" fills the column.
        String user = session.getUser() == null ? "-" : session.getUser().getName();
        String line = String.format("%s %s %s %s%n", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()),
                session.getClientAddress(), user, event);
        // Opened in append mode, so each call adds one line.
        FileUtils.writeStringToFile(logFile, line, StandardCharsets.UTF_8, true);
    }
}
