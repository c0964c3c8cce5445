/*
 * Shows a two-file comparison, with the file names in a header grid and both texts in an
 * HComparePanel whose source and target areas carry colored marks for each difference. diff reads
 * each file twice: once as line lists for java-diff-utils and once as raw text loaded into the
 * areas. Each delta yields one mark on each side, colored by its type, and the source mark is
 * mapped to its target mark. The map is handed to the compare panel before it is repainted.
 */
package com.hh.frame.swingui.view.diffPanel;

import com.github.difflib.DiffUtils;
import com.github.difflib.patch.AbstractDelta;
import com.github.difflib.patch.DeltaType;
import com.github.difflib.patch.Patch;
import com.hh.frame.common.base.AlignEnum;
import com.hh.frame.common.util.SleepUtil;
import com.hh.frame.swingui.view.container.HGridPanel;
import com.hh.frame.swingui.view.container.LastPanel;
import com.hh.frame.swingui.view.diffPanel.base.DiffMarkManager;
import com.hh.frame.swingui.view.diffPanel.base.HComparePanel;
import com.hh.frame.swingui.view.diffPanel.base.IDiffColorConstants;
import com.hh.frame.swingui.view.input.LabelInput;
import com.hh.frame.swingui.view.layout.GridSplitEnum;
import com.hh.frame.swingui.view.layout.HGridLayout;

import java.awt.Color;
import java.io.File;
import java.io.FileReader;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;

/**
 * 文件比较展示Panel
 */
public class HTextDiffPanel extends LastPanel {
	/**
	 * A single compare panel is reused by every diff call, and its areas are reloaded each time.
	 */
	private HComparePanel cp = new HComparePanel();

	private LabelInput sourceFileNameInput ;

	private LabelInput targetFileNameInput ;

	public HTextDiffPanel() {

		HGridLayout gLayout = new HGridLayout(50, GridSplitEnum.C6);
		HGridPanel gridPanel = new HGridPanel(gLayout);
		
		sourceFileNameInput =new LabelInput();
		targetFileNameInput =new LabelInput();

		sourceFileNameInput.setAlign(AlignEnum.LEFT);
		targetFileNameInput.setAlign(AlignEnum.LEFT);

		// Slots 1 and 2 of the grid hold the source and target file names, which diff fills in.
		gridPanel.setComp(1,sourceFileNameInput);
		gridPanel.setComp(2,targetFileNameInput);

		this.setHead(gridPanel.getComp());
		this.set(cp);
	}

	public void diff(File source,File target)
			throws Exception {
		List<String> original = Files.readAllLines(source.toPath());
		List<String> revised = Files.readAllLines(target.toPath());
		sourceFileNameInput.setValue(source.getName());
		targetFileNameInput.setValue(target.getName());

		// Both text areas load the file text directly, while the diff runs on the lines read
		// above.
		// A new comparison replaces the marks of the last one.
		cp.getSourceTextArea().getDiffMarkManager().removeAllLineHighlights();
		cp.getTargetTextArea().getDiffMarkManager().removeAllLineHighlights();
		try (FileReader sourceReader = new FileReader(source); FileReader targetReader = new FileReader(target)) {
			cp.getSourceTextArea().read(sourceReader, null);
			cp.getTargetTextArea().read(targetReader, null);
		}
		SleepUtil.sleep100();
		// 获得差异信息
		Patch<String> patch = DiffUtils.diff(original, revised);
		HashMap<DiffMarkManager.LinesHighlightInfo, DiffMarkManager.LinesHighlightInfo> maps = new HashMap<>();
		// INSERT deltas have an empty source chunk and DELETE deltas have an empty target chunk,
		// so on that side the mark gets a line count of zero at the delta's position.
		if (patch.getDeltas() != null) {
			for (AbstractDelta<String> delta : patch.getDeltas()) {
				// Black is kept only for a delta type other than the three handled below.
				Color borderColor = Color.BLACK;
				Color contentColor = Color.BLACK;
				if (delta.getType() == DeltaType.INSERT) {
					borderColor = IDiffColorConstants.INSERT_COLOR_BORDER;
					contentColor = IDiffColorConstants.INSERT_COLOR_CONTENT;
				} else if (delta.getType() == DeltaType.CHANGE) {
					borderColor = IDiffColorConstants.CHANGE_COLOR_BORDER;
					contentColor = IDiffColorConstants.CHANGE_COLOR_CONTENT;
				} else if (delta.getType() == DeltaType.DELETE) {
					borderColor = IDiffColorConstants.DELETE_COLOR_BORDER;
					contentColor = IDiffColorConstants.DELETE_COLOR_CONTENT;
				}
				DiffMarkManager.LinesHighlightInfo sourceMark = (DiffMarkManager.LinesHighlightInfo) cp.getSourceTextArea().addDiffMark(
						delta.getSource().getPosition(), delta.getSource().getLines().size(), borderColor, contentColor);
				DiffMarkManager.LinesHighlightInfo targetMark = (DiffMarkManager.LinesHighlightInfo) cp.getTargetTextArea().addDiffMark(
						delta.getTarget().getPosition(), delta.getTarget().getLines().size(), borderColor, contentColor);
				// Keys each target mark by the source mark of the same delta.
				maps.put(sourceMark, targetMark);
			}
		}
		// 将差异标记设置到组件中
		cp.setMarkDiffMap(maps);
		// 重新绘制
		cp.repaint();
	}
}
