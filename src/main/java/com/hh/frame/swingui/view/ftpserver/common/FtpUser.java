/*
 * Apache FtpServer user that also keeps the plain password and sends a root home to the shared
 * folder when one is set.
 */
package com.hh.frame.swingui.view.ftpserver.common;

import java.io.File;

import org.apache.commons.lang3.StringUtils;
import org.apache.ftpserver.usermanager.impl.BaseUser;

public class FtpUser extends BaseUser {
    private String originalPassword;

    public String getOriginalPassword() {
        return originalPassword;
    }

    public void setOriginalPassword(String originalPassword) {
        this.originalPassword = originalPassword;
    }

    /**
     * A blank home counts as /; when shareHomeDir is set and the home resolves to the same
     * absolute path as /, the share folder is returned instead.
     */
    @Override
    public String getHomeDirectory() {
        String homeDirectory = super.getHomeDirectory();
        if (StringUtils.isBlank(homeDirectory)) {
            homeDirectory = FtpConstants.ROOT_HOME;
        }
        //如果开启共享目录
        if (FtpServerUtil.shareHomeDir != null) {
            File home = new File(homeDirectory);
            if (home.getAbsolutePath().equals(new File(FtpConstants.ROOT_HOME).getAbsolutePath())) {
                return FtpServerUtil.shareHomeDir.getAbsolutePath();
            }
        }
        return homeDirectory;
    }
}
