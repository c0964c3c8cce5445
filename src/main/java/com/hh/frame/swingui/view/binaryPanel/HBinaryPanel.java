/*
 * Hex viewer: loadFile reads a file on a new thread and appends 16-byte rows to a text area
 * through the event thread, and a caret listener snaps each selection to whole bytes, highlights
 * its hex and text columns and keeps the hex for the replaced copy action. The status, loader and
 * timing fields are shared by the caller, the loader thread and cancelJob.
 */
package com.hh.frame.swingui.view.binaryPanel;

import com.hh.frame.common.base.AlignEnum;
import com.hh.frame.common.base.JobStatus;
import com.hh.frame.swingui.view.container.LastPanel;
import com.hh.frame.swingui.view.input.LabelInput;
import com.hh.frame.swingui.view.textEditor.HTextArea;
import com.hh.frame.swingui.view.textEditor.base.ConstantsEnum;
import org.fife.ui.rsyntaxtextarea.RSyntaxTextAreaEditorKit;
import org.fife.ui.rtextarea.RTextArea;
import com.hh.frame.swingui.view.util.ClipboardUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.text.DefaultEditorKit;
import javax.swing.text.DefaultHighlighter;

public class HBinaryPanel extends LastPanel {
	/**
	 * Row limit: 100000 rows of 16 bytes, so a file over 1,600,000 bytes fails with an exception.
	 */
	private static final int MAX_LINE = 100000;
	private HTextArea text;

	/*
	 * Job status
	 */
	private volatile JobStatus status;
	private Exception exception;
	private long timeUsed;
	private long startTime;
	private RTextArea txtArea;
	/**
	 * Hex text of the current selection, one line per row, rebuilt on every caret move and read by
	 * hexCopy.
	 */
	private StringBuilder sbSelectedText;
	/**
	 * The newest loadFile thread; an older one stops when another load replaces it.
	 */
	private volatile Thread loader;

	private DefaultHighlighter.DefaultHighlightPainter highLightBlue = new DefaultHighlighter.DefaultHighlightPainter(Color.cyan);

	public HBinaryPanel() {
		super();
		sbSelectedText=new StringBuilder();
		text = new HTextArea(false, false);

		txtArea = text.getArea().getTextArea();
		// Copy puts the selected hex digits on the clipboard instead of the raw selection, which
		// would mix offsets, hex and text.
		Action hexCopy = new AbstractAction() {
			private static final long serialVersionUID = 1L;

			@Override
			public void actionPerformed(ActionEvent e) {
				ClipboardUtil.putText(sbSelectedText.toString());
			}
		};
		// Ctrl+C, Ctrl+Insert, the copy key and the popup menu's copy item all run it.
		ActionMap actionMap = txtArea.getActionMap();
		actionMap.put(RSyntaxTextAreaEditorKit.rstaCopyAsStyledTextAction, hexCopy);
		actionMap.put(DefaultEditorKit.copyAction, hexCopy);
		actionMap.put(TransferHandler.getCopyAction().getValue(Action.NAME), hexCopy);
		for (Component c : txtArea.getPopupMenu().getComponents()) {
			if (c instanceof JMenuItem && ((JMenuItem) c).getAction() == RTextArea.getAction(RTextArea.COPY_ACTION)) {
				hexCopy.putValue(Action.NAME, ((JMenuItem) c).getText());
				((JMenuItem) c).setAction(hexCopy);
			}
		}
		txtArea.addCaretListener(new CaretListener() {
			

			@Override
			public void caretUpdate(CaretEvent event) {
				txtArea.getHighlighter().removeAllHighlights();
				try {
					sbSelectedText.setLength(0);
					int start = txtArea.getSelectionStart();
					int end = txtArea.getSelectionEnd();
					if (end == start) {// 未选中
						return;
					}
					if (end > txtArea.getText().length()) {
						end = txtArea.getText().length();
					}
					// 每行76个字符
					int startLines = start / 76;
					// Each row is 76 characters: 8 offset digits and 2 spaces (0-9), 16 'XX '
					// groups (10-57), a tab (58), 16 text chars (59-74) and a newline (75).
					int endLines = end / 76;
					int startOffset = start % 76;
					int endOffset = end % 76;
					
					for (int i = startLines; i <= endLines; i++) {
						// The first row is skipped when the selection starts past its hex digits,
						// the last when it ends at or before them.
						if ((startOffset >= 57 && i == startLines)
						 || (endOffset <= 10 && i == endLines)) {
							continue;
						}
						// 一行中data的偏移量
						int dataStart = 10 + i * 76;
						int dataEnd = 57 + i * 76;
						// 一行中txt的偏移量
						int txtStart = 59 + i * 76;
						int txtEnd = 75 + i * 76;
						// Widens the start back to the first digit of its byte and finds that
						// byte's text column: start offset 14 moves to 13, so dataStart is 13 and
						// txtStart is 59 + (13 - 9) / 3 = 60.
						if (i == startLines && startOffset>=10) {
							for(int j=0;j<2;j++) {
								if(txtArea.getText().charAt(startOffset + i * 76 - 1) != ' '){//往前退2个空格
									startOffset--;
								}
							}
							dataStart = startOffset + i * 76;
							txtStart = 59 + i * 76 + (startOffset - 9) / 3;
						}
						// Widens the end forward past its byte: end offset 13 moves to 15, so
						// dataEnd covers byte 1 and txtEnd is 59 + (15 - 9) / 3 = 61.
						if (i == endLines && endOffset<=57) {
							for(int j=0;j<2;j++) {
								if(txtArea.getText().charAt(endOffset + i * 76) != ' '){//往后推2个空格
									endOffset++;
								}
							}
							dataEnd = endOffset + i * 76;
							txtEnd = 59 + i * 76 + (endOffset - 9) / 3;
						}
						
						sbSelectedText.append(txtArea.getText()
								.subSequence(dataStart, dataEnd))
							.append('\n');
						txtArea.getHighlighter().addHighlight(dataStart, dataEnd, highLightBlue);
						txtArea.getHighlighter().addHighlight(txtStart, txtEnd, highLightBlue);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		text.setConstants(ConstantsEnum.SYNTAX_STYLE_NONE);
		LabelInput lb = new LabelInput("                0  1  2  3  4  5  6  7  8  9  10 11 12 13 14 15");
		lb.setFont(txtArea.getFont());
		lb.setAlign(AlignEnum.LEFT);
		this.setHead(lb.getComp());
		this.set(text.getComp());
	}

	public Exception getException() {
		return exception;
	}

	public void cancelJob() {
		// Only marks the job DONE; the loader notices it at its next byte.
		this.status = JobStatus.DONE;
	}

	public JobStatus getStatus() {
		return status;
	}

	/**
	 * While loading timeUsed is 0, so elapsed time is measured live; the loader fixes it when it
	 * finishes.
	 */
	public long getUsedTime() {
		if (timeUsed == 0) {
			return System.currentTimeMillis() - startTime;
		}
		return timeUsed;
	}

	public void loadFile(final String filePath) {
		// State is reset before the thread starts, so pollers after this call do not see the
		// previous load's DONE or exception.
		status = JobStatus.RUNNING;
		exception = null;
		timeUsed = 0;
		startTime = System.currentTimeMillis();
		Thread thread = new Thread() {
			@Override
			public void run() {
				try (InputStream is = new BufferedInputStream(new FileInputStream(new File(filePath)))){
					loadBinaryFile(is);
				} catch (Exception e) {
					exception = e;
				} finally {
					// DONE is set even on failure; getException tells a failed load from a
					// finished one. A replaced load leaves the newer one's status alone.
					if (loader == this) {
						status = JobStatus.DONE;
						timeUsed = System.currentTimeMillis() - startTime;
					}
				}
			}
		};
		// Set before start so the new thread sees itself as the current loader in its checks, and
		// any older loader stops.
		loader = thread;
		thread.start();
	}
	public void loadBinaryFile(InputStream is) throws Exception {
		int bytesCounter = 0;
		int value = 0;
		StringBuilder sbHex = new StringBuilder();
		StringBuilder sbTxt = new StringBuilder();
		StringBuilder sbAll = new StringBuilder();
		// Clearing is queued ahead of the rows, so it cannot wipe them.
		onEventThread(() -> text.setText(""));
		int hexOffset = 0;
		// cancelJob, or a newer loadFile, stops the loop between bytes; rows already appended stay
		// on screen.
		while (status != JobStatus.DONE && (loader == null || loader == Thread.currentThread())) {
			if ((value = is.read()) == -1) {
				break;
			}
			// hexOffset counts only completed rows, so the check fires on the first byte after
			// 100000 full rows.
			if (hexOffset / 16 >= MAX_LINE) {
				throw new Exception("文件超过" + MAX_LINE + "行");
			}
			// Each byte becomes two hex digits and a space, e.g. 65 gives '41 ' and 'A' in the
			// text column, while 10 gives '0A ' and '.'.
			sbHex.append(String.format("%02X ", value));// 16进制
			if (value > 31 && value < 127) {// 可打印字符
				sbTxt.append((char) value);
			} else {
				sbTxt.append(".");
			}
			if (bytesCounter == 15) {
				sbAll.append(String.format("%08X", hexOffset));
				sbAll.append("  ");
				sbAll.append(sbHex.toString());
				sbAll.append("\t");
				sbHex.setLength(0);
				sbAll.append(sbTxt.toString());
				sbAll.append("\n");
				System.out.println(sbAll.toString());
				// The row is copied to a String because sbAll is cleared and reused before the
				// queued append runs.
				String row = sbAll.toString();
				onEventThread(() -> text.getArea().getTextArea().append(row));
				sbAll.setLength(0);
				sbTxt.setLength(0);
				bytesCounter = 0;
				hexOffset += 16;
			} else {
				bytesCounter++;
			}
		}
		// A partial last row is padded with three spaces per missing byte so its text column lines
		// up, and it has no trailing newline.
		if (bytesCounter != 0) {
			while (bytesCounter < 16) {
				sbHex.append("   ");// 16进制
				bytesCounter++;
			}
			sbAll.append(String.format("%08X", hexOffset));
			sbAll.append("  ");
			sbAll.append(sbHex.toString());
			sbAll.append("\t");
			sbAll.append(sbTxt.toString());

			String row = sbAll.toString();
			onEventThread(() -> text.getArea().getTextArea().append(row));
			sbAll.setLength(0);
			hexOffset += 16;
		}
		// A loader thread waits for its queued rows, so they are all shown when the load ends.
		if (!SwingUtilities.isEventDispatchThread()) {
			SwingUtilities.invokeAndWait(() -> {});
		}
	}

	/**
	 * The text area is only changed on the event thread: from another thread the change is queued
	 * there, in order.
	 */
	private static void onEventThread(Runnable r) {
		if (SwingUtilities.isEventDispatchThread()) {
			r.run();
		} else {
			SwingUtilities.invokeLater(r);
		}
	}
}
