/*
 * Builds remote paths and shell commands for files reached over SSH, and runs commands to read
 * sizes and counts. The path helpers join and split on "/", and getFormatePath quotes every path
 * placed in a command. The command builders combine the two into cp, mv and rm lines that end in a
 * newline. genFileName, getDeleteCmd, getFileSize and getFileCount query the host through a
 * JschExecTool. runScript drives a ChannelExec directly and gathers stderr, stdout and exit status
 * into a JschMessage.
 */
package com.hh.frame.swingui.view.tab_files.utils;

import com.hh.frame.ssh.jsch.JschExecTool;
import com.hh.frame.ssh.jsch.JschMessage;
import com.jcraft.jsch.ChannelExec;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringUtils;

public class SftpFileUtil {
    /**
     * 获取文件路径
     */
    public static String getPath(String path, String fileName) {
        String separator = "/";
        // A separator is added only when path lacks a trailing one: ("/home", "a") gives "/home/a"
        // and ("/", "a") gives "/a".
        if (!path.endsWith(separator)) {
            return path + separator + fileName;
        } else {
            return path + fileName;
        }
    }

    /**
     * 获取父级路径
     */
    public static String getParentPath(String filePath) {
        String separator = "/";
        // The root has no parent, so null is returned; getDeleteCmd checks for this null and
        // builds no command for "/".
        if (filePath.equals(separator)) {
            return null;
        }
        // A trailing separator is dropped first, so "/a/b/" and "/a/b" both yield "/a".
        if (filePath.endsWith(separator)) {
            filePath = filePath.substring(0, filePath.lastIndexOf(separator));
        }
        filePath = filePath.substring(0, filePath.lastIndexOf(separator));
        // Cutting "/a" at its only separator leaves an empty string, which is mapped back to the
        // root "/".
        if (org.apache.commons.lang3.StringUtils.isBlank(filePath)) {
            filePath = "/";
        }
        return filePath;
    }

    /**
     * shell 命令格式化处理 增加”“
     */
    public static String getFormatePath(String path) {
        // 双引号内仍会被 shell 解释的字符需转义
        String escaped = path.replace("\\", "\\\\").replace("\"", "\\\"").replace("$", "\\$").replace("`", "\\`");
        // Backslashes are escaped before the other characters, so the backslashes added in front
        // of quotes, dollars and backticks are not doubled; for example a$b becomes "a\$b".
        return "\"" + escaped + "\"";
    }

    /**
     * 自动生成副本名称
     */
    public static String genFileName(JschExecTool sshTool, String fileName, boolean isDir, String baseDir) throws Exception {
        // name keeps the original, so every candidate is built from it: a directory logs tries
        // logs_copy1, logs_copy2 and so on, and a file a.txt tries a_copy1.txt, a_copy2.txt, until
        // fileExist reports no match.
        String name = fileName;
        int count = 1;
        String path = getPath(baseDir, name);
        if (isDir) {
            // Each candidate path is quoted before it is passed to fileExist, so names with spaces
            // or shell characters stay one argument.
            while (sshTool.fileExist(getFormatePath(path))) {
                fileName = name + "_copy" + count;
                path = getPath(baseDir, fileName);
                count++;
            }
        } else {
            while (sshTool.fileExist(getFormatePath(path))) {
                fileName = FilenameUtils.getBaseName(name) + "_copy" + count + '.' + FilenameUtils.getExtension(name);
                path = getPath(baseDir, fileName);
                count++;
            }
        }
        return fileName;
    }


    /**
     * 生成复制命令,newName 不为空时复制为该名称
     */
    public static String getCopyCmd(String oldDir, String fileName, boolean isDir, String newDir, String newName) {
        // The result looks like cp  -r "/src/dir"  "/dst" followed by a newline. With a null
        // newName, newDir is the target as given; otherwise the target is newDir joined with
        // newName.
        StringBuffer sb = new StringBuffer();
        String filePath = getPath(oldDir, fileName);
        sb.append("cp ");
        if (isDir) {
            sb.append(" -r ");
        }
        sb.append(getFormatePath(filePath));
        sb.append("  ");
        if (newName != null) {
            sb.append(getFormatePath(getPath(newDir, newName)));
        } else {
            sb.append(getFormatePath(newDir));
        }
        sb.append("\n");
        System.out.println(sb);
        return sb.toString();
    }

    /**
     * 生成剪切（移动）命令
     */
    public static String getMoveCmd(String oldDir, String fileName, boolean isDir, String newDir) {
        // The command has the same shape as the copy command, and the target is newDir as given.
        StringBuffer sb = new StringBuffer();
        String filePath = getPath(oldDir, fileName);
        sb.append("mv ");
        sb.append(getFormatePath(filePath));
        sb.append("  ");
        sb.append(getFormatePath(newDir));
        sb.append("\n");
        System.out.println(sb);
        return sb.toString();
    }

    /**
     * Changes into the parent and removes the bare name, so /data/a b gives cd "/data" && rm "a
     * b". Returns null for the root, whose parent is null.
     */
    public static String getDeleteCmd(JschExecTool tool, String filePath) throws Exception {
        StringBuilder sb = new StringBuilder();
        String name = FilenameUtils.getName(filePath);
        String parent = getParentPath(filePath);
        if (parent == null) {
            return null;
        }
        // The rm of the bare name runs only after the cd into the parent succeeded, so rm only
        // runs against the parent directory.
        sb.append("cd ");
        sb.append(getFormatePath(parent));
        sb.append(" && ");
        sb.append("rm ");
        // The host is asked whether the full path is a directory, and only then is -rf added, so a
        // directory tree is removed in one command.
        if (tool.isDir(filePath)) {
            sb.append("-rf ");
        }
        sb.append(getFormatePath(name));
        sb.append(" \n");
        return sb.toString();
    }

    /**
     * 执行脚本并收集输出、错误信息和退出码
     */
    public static JschMessage runScript(ChannelExec channelExec, String script, int connectTimeout) throws Exception {
        JschMessage jschMessage = new JschMessage();
        // The command and both streams are set up before connect starts the command. stderr is
        // read to its end first, then stdout, so getExitStatus is called only after all output has
        // been read.
        channelExec.setCommand(script);
        InputStream err = channelExec.getErrStream();
        InputStream in = channelExec.getInputStream();

        channelExec.connect(connectTimeout);
        jschMessage.setErrMsg(IOUtils.toString(err, StandardCharsets.UTF_8));
        IOUtils.closeQuietly(err);
        jschMessage.setOutMsg(IOUtils.toString(in, StandardCharsets.UTF_8));
        IOUtils.closeQuietly(in);
        jschMessage.setExitStatus(channelExec.getExitStatus());
        return jschMessage;
    }

    /**
     * 获取文件大小
     */
    public static long getFileSize(JschExecTool sshTool, String filePath) throws Exception {
        // du -b at depth 0 prints the total byte count, then whitespace, then the path, so the
        // first token is the size; any stderr text is treated as a failure.
        JschMessage message = sshTool.run(String.format("du -b --max-depth=0 %s", getFormatePath(filePath)));
        if (!StringUtils.isBlank(message.getErrMsg())) {
            throw new Exception(message.getErrMsg());
        }
        String msg = message.getOutMsg();
        String len = msg.trim().split("\\s+")[0];
        // Output with no tokens gives a size of 0.
        if (!StringUtils.isBlank(len)) {
            return Long.parseLong(len);
        }
        return 0;
    }

    /**
     * 获取文件个数
     */
    public static long getFileCount(JschExecTool sshTool, String filePath) throws Exception {

        boolean dir = sshTool.isDir(filePath);
        // A non-directory counts as one file.
        if (!dir) {
            return 1;
        }
        // The cd and the pipeline run as two lines of one script. ls -lR lists the tree
        // recursively, and grep keeps lines starting with '-', '|' or 'd', which drops the total
        // lines and the per-directory headers. wc -l then counts the lines that remain.
        JschMessage fileCountMsg = sshTool.run(String.format("cd %s \n ls -lR|grep \"^[-|d]\"| wc -l ", getFormatePath(filePath)));
        if (!StringUtils.isBlank(fileCountMsg.getErrMsg())) {
            throw new Exception(fileCountMsg.getErrMsg());
        }
        String fileCountStr = fileCountMsg.getOutMsg();
        // Empty output falls back to 1, the same count as a single file.
        if (!StringUtils.isBlank(fileCountStr)) {
            String size = fileCountStr.trim().split("\\s+")[0];
            return Integer.parseInt(size);
        }
        return 1;
    }
}
