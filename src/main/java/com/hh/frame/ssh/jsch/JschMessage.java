/*
 * Plain holder for one remote command's output, error output and exit status, filled in by
 * JschExecTool.run.
 */
package com.hh.frame.ssh.jsch;

/**
 * @ClassName: JschMessage
 * @Description: 远程命令的输出、错误和退出码
 */
public class JschMessage {
	private String errMsg;
	private String outMsg;
	/**
	 * As reported by the exec channel after it closed.
	 */
	private int exitStatus;

	public String getErrMsg() {
		return errMsg;
	}

	public void setErrMsg(String errMsg) {
		this.errMsg = errMsg;
	}

	public String getOutMsg() {
		return outMsg;
	}

	public void setOutMsg(String outMsg) {
		this.outMsg = outMsg;
	}

	public int getExitStatus() {
		return exitStatus;
	}

	public void setExitStatus(int exitStatus) {
		this.exitStatus = exitStatus;
	}
}
