/*
 * Asks the user how to resolve a name clash during a task: the task thread calls ask, which blocks
 * while a Swing dialog runs on the event thread, and a remembered "apply to all" answer
 * short-circuits later calls. copyName separately produces a free name for the keep-both choice
 * from a caller-supplied existence test.
 */
package com.hh.frame.fmtask.common.confirm;

import com.hh.frame.swingui.view.container.HWindow;

import java.lang.reflect.InvocationTargetException;
import java.util.function.Predicate;

import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * @ClassName: SameNameConfirm
 * @Description: 目标已有同名文件时询问用户，在任务线程中调用，对话框在界面线程中显示，选择"全部应用"后不再询问
 */
public class SameNameConfirm {

	/**
	 * Order must match OPTIONS, because the dialog's button index maps straight to values()[i].
	 */
	public enum Choice {
		/** 覆盖 */
		OVERWRITE,
		/** 跳过 */
		SKIP,
		/** 保留两者，新文件改名 */
		KEEP_BOTH,
		/** 取消任务 */
		CANCEL
	}

	private static final String[] OPTIONS = { "覆盖", "跳过", "保留两者", "取消" };

	private final HWindow parent;
	private final ImageIcon icon;
	/**
	 * Set only when the checkbox was ticked; a cancel is never remembered.
	 */
	private Choice forAll;

	public SameNameConfirm(HWindow parent, ImageIcon icon) {
		this.parent = parent;
		this.icon = icon;
	}

	/** 对话框显示前调用 */
	protected void onDialogShow() {
	}

	/** 对话框关闭后调用 */
	protected void onDialogHide() {
	}

	/**
	 * 询问同名文件如何处理，阻塞到用户选择为止
	 */
	public synchronized Choice ask(String name, boolean isDir) {
		// Synchronized, so concurrent callers wait their turn and then reuse a choice stored by an
		// earlier dialog.
		if (forAll != null) {
			return forAll;
		}
		onDialogShow();
		// An array so the lambda can write the answer; it stays CANCEL if the dialog never sets
		// it.
		Choice[] result = { Choice.CANCEL };
		try {
			// Must run off the event thread, since invokeAndWait throws an Error when called on
			// it.
			SwingUtilities.invokeAndWait(() -> {
				JCheckBox all = new JCheckBox("全部应用");
				Object[] message = { String.format("%s\"%s\"已存在", isDir ? "文件夹" : "文件", name), all };
				int i = JOptionPane.showOptionDialog(parent == null ? null : parent.getWindow(), message, "同名确认",
						JOptionPane.DEFAULT_OPTION, JOptionPane.QUESTION_MESSAGE, icon, OPTIONS, OPTIONS[0]);
				// Closing the dialog returns -1 and counts as cancel; e.g. index 2 selects
				// KEEP_BOTH.
				result[0] = i < 0 ? Choice.CANCEL : Choice.values()[i];
				if (all.isSelected() && result[0] != Choice.CANCEL) {
					forAll = result[0];
				}
			});
		} catch (InterruptedException | InvocationTargetException e) {
			result[0] = Choice.CANCEL;
		} finally {
			// The hide hook runs even when the wait fails.
			onDialogHide();
		}
		return result[0];
	}

	/**
	 * 保留两者时的新名称：name_copyN.ext，目录为name_copyN，N从1起取第一个不存在的
	 */
	public static String copyName(String name, boolean isDir, Predicate<String> exists) {
		// Directories and names whose only dot is first keep the whole name as the base: "a.txt"
		// gives "a_copy1.txt", ".bashrc" gives ".bashrc_copy1".
		int dot = isDir ? -1 : name.lastIndexOf('.');
		String base = dot > 0 ? name.substring(0, dot) : name;
		String ext = dot > 0 ? name.substring(dot) : "";
		// Runs until the caller's existence test reports a free name.
		for (int n = 1;; n++) {
			String candidate = base + "_copy" + n + ext;
			if (!exists.test(candidate)) {
				return candidate;
			}
		}
	}
}
