/*
 * The two supported archive formats, each carrying the file-name suffix used to build and
 * recognize archive names.
 */
package com.hh.frame.swingui.view.tab_files.compress;

public enum ComFormatType {
    tar_gz(".tar.gz"),
    zip(".zip");

    private String suffix;

    private ComFormatType(String suffix) {
        this.suffix = suffix;
    }

    public String getSuffix() {
        return suffix;
    }

}
