/*
 * Shows two text files side by side as an HTML table in a read-only pane. diff gets the deltas
 * from java-diff-utils, pads one of the two line lists with blank lines for each delta, and
 * records row colors in one map per file. offsetA and offsetB count the blanks already added to
 * each list, which shifts the unpadded positions of later deltas onto the padded lists. The padded
 * lists are then rendered row by row.
 */
package com.hh.frame.swingui.view.diffPanel;

import com.github.difflib.DiffUtils;
import com.github.difflib.patch.AbstractDelta;
import com.github.difflib.patch.DeltaType;
import com.github.difflib.patch.Patch;
import com.hh.frame.swingui.view.container.HPanel;

import java.awt.BorderLayout;
import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.text.BadLocationException;

/**
 * 文件比较展示Panel
 */
@Deprecated
public class HDiffPanel extends HPanel {
	/**
	 * diff replaces this pane's whole content with setText on every call.
	 */
	JTextPane txt = new JTextPane();
	public HDiffPanel() {
		txt.setEditable(false);
		txt.setContentType("text/html");
		JScrollPane scrollPane = new JScrollPane(txt);
		this.getComp().setLayout(new BorderLayout());
		this.getComp().add(scrollPane,BorderLayout.CENTER);
	}
	public void diff(String fileA,String fileB)
			throws Exception {
		List<String> original = Files.readAllLines(new File(fileA).toPath());
		List<String> revised = Files.readAllLines(new File(fileB).toPath());
		Patch<String> patch = DiffUtils.diff(original, revised);
		int offsetA = 0;
		int offsetB = 0;
		Map<Integer, String> colorA = new HashMap<Integer, String>();
		Map<Integer, String> colorB = new HashMap<Integer, String>();
		for (AbstractDelta<String> delta : patch.getDeltas()) {
			if (delta.getType() == DeltaType.INSERT) {
				int posInA = delta.getSource().getPosition();
				// Example: an INSERT at source position 3 with two target lines and offsetA 0 puts
				// two empty strings at indexes 3 and 4 of original, colors rows 3 and 4 in both
				// maps, and raises offsetA to 2.
				insertEmptyLine(original, posInA + offsetA, delta.getTarget().getLines().size());
				setColor(colorA, posInA + offsetA, delta.getTarget().getLines().size(), "#98fb98");
				setColor(colorB, posInA + offsetA, delta.getTarget().getLines().size(), "#98fb98");
				offsetA += delta.getTarget().getLines().size();
			} else if (delta.getType() == DeltaType.CHANGE) {
				int src = delta.getSource().getLines().size();
				int target = delta.getTarget().getLines().size();
				// The shorter side is padded after its changed lines. With 3 source lines and 1
				// target line, two blanks go into revised after the one target line, and offsetB
				// grows by 2.
				if (src > target) {
					int posInB = delta.getTarget().getPosition();
					insertEmptyLine(revised, posInB + offsetB + target, (src - target));
					setColor(colorA, posInB + offsetB, src, "#98fb98");
					setColor(colorB, posInB + offsetB, src, "#98fb98");
					offsetB += src - target;
				} else {
					int posInA = delta.getSource().getPosition();
					insertEmptyLine(original, posInA + offsetA + src, (target - src));
					setColor(colorA, posInA + offsetA, target, "#98fb98");
					setColor(colorB, posInA + offsetA, target, "#98fb98");
					offsetA += target - src;
				}
			} else if (delta.getType() == DeltaType.DELETE) {
				int posInB = delta.getTarget().getPosition();
				insertEmptyLine(revised, posInB + offsetB, delta.getSource().getLines().size());
				setColor(colorB, posInB + offsetB, delta.getSource().getLines().size(), "red");
				setColor(colorA, posInB + offsetB, delta.getSource().getLines().size(), "#98fb98");
				offsetB += delta.getSource().getLines().size();
			}
		}
		StringBuilder sb = new StringBuilder();
		// Rows run to the length of the longer padded list, and addCell leaves the other side
		// blank past its end.
		int maxLineNum = original.size() > revised.size() ? original.size() : revised.size();
		String TD = "style='background-color: white'";
		String TABLE_PROP = "style='background-color: gray' ";
		sb.append("<table " + TABLE_PROP + ">");
		sb.append("<tr>");
		sb.append("<td " + TD + ">").append("").append("</td>");
		sb.append("<td " + TD + ">").append(fileA).append("</td>");
		sb.append("<td " + TD + ">").append(fileB).append("</td>");
		sb.append("</tr>\n");

		for (int i = 0; i < maxLineNum; i++) {
			sb.append("<tr>");
			sb.append("<td " + TD + ">").append(i + 1).append("</td>");
			sb.append(addCell(original, colorA, i));
			sb.append(addCell(revised, colorB, i));
			sb.append("</tr>\n");
		}
		sb.append("</table>");
		txt.setText(sb.toString());
	}

	private static void insertEmptyLine(List<String> txt, int pos, int lines) throws BadLocationException {
		for (int i = 0; i < lines; i++) {
			// Each add pushes the earlier blanks down, so all of them land from pos onward; a
			// count of zero or less adds nothing.
			txt.add(pos, "");
		}
	}

	private static void setColor(Map<Integer, String> map, int start, int num, String color) {
		// A later call overwrites a row's earlier color.
		for (int i = start; i < start + num; i++) {
			map.put(i, color);
		}
	}

	private static String replaceHtmlReservedChar(String in) {
		String html = in;
		// The ampersand is replaced first, because otherwise it would rewrite the entities added
		// by the later replacements. Spaces and tabs become non-breaking so that HTML does not
		// collapse the indentation.
		html = html.replace("&", "&amp;");
		html = html.replace(" ", "&nbsp;");
		html = html.replace("\t", "&nbsp;&nbsp;&nbsp;&nbsp;");
		html = html.replace(">", "&gt;");
		html = html.replace("<", "&lt;");
		return html;
	}

	private static String  addCell(List<String> ls, Map<Integer, String> color, int index) {
		// Rows missing from the map get a white background.
		String bg = color.get(index) != null ? color.get(index) : "white";
		String htmlTxt = "";
		if (index < ls.size()) {
			htmlTxt = replaceHtmlReservedChar(ls.get(index));
		}
		return "<td bgcolor=\"" + bg + "\">" + htmlTxt + "</td>";
	}

}
