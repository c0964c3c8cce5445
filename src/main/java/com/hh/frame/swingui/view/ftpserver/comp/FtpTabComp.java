/*
 * Declares an empty public class that has no fields and no methods.
 */
package com.hh.frame.swingui.view.ftpserver.comp;

public class FtpTabComp {
}
