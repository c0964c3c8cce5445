/*
 * Collects the outcome of a directory comparison as six file lists, exposed both as public fields
 * and through accessors; DirDiffTool adds to the fields directly.
 */
package com.hh.frame.swingui.view.tool;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DirDiffResult {
	public List<File> getaOnly() {
		return aOnly;
	}

	public void setaOnly(List<File> aOnly) {
		this.aOnly = aOnly;
	}

	public List<File> getbOnly() {
		return bOnly;
	}

	public void setbOnly(List<File> bOnly) {
		this.bOnly = bOnly;
	}

	public List<File> getaSame() {
		return aSame;
	}

	public void setaSame(List<File> aSame) {
		this.aSame = aSame;
	}

	public List<File> getbSame() {
		return bSame;
	}

	public void setbSame(List<File> bSame) {
		this.bSame = bSame;
	}

	public List<File> getaDiff() {
		return aDiff;
	}

	public void setaDiff(List<File> aDiff) {
		this.aDiff = aDiff;
	}

	public List<File> getbDiff() {
		return bDiff;
	}

	public void setbDiff(List<File> bDiff) {
		this.bDiff = bDiff;
	}

	/**
	 * Files whose relative path exists under only the first or only the second root; every list
	 * starts empty, not null.
	 */
	public List<File> aOnly = new ArrayList<File>();
	public List<File> bOnly = new ArrayList<File>();
	/**
	 * The Same and Diff lists are filled in pairs, so equal indexes in aSame and bSame, or in
	 * aDiff and bDiff, name the same relative path under each root.
	 */
	public List<File> aSame = new ArrayList<File>();
	public List<File> bSame = new ArrayList<File>();
	public List<File> aDiff = new ArrayList<File>();
	public List<File> bDiff = new ArrayList<File>();
}
