/*
 * Builds the component shown while a file-name cell is edited: an icon, a read-only field with the
 * name and a rename image button, laid out in one row on the table's selection colour.
 * setFieldText decodes the cell JSON to pick the name and a directory or name-based icon, and
 * gives hidden files a dimmed icon with amber text. getPanel stamps the time it is handed out, and
 * the rename button ignores clicks within 100 ms of that stamp. Clicks on the text and on the
 * button go to two empty hooks that FileColEditor overrides.
 */
package com.hh.frame.swingui.view.tab_files.col;

import com.eclipsesource.json.Json;
import com.eclipsesource.json.JsonObject;
import com.hh.frame.swingui.view.ctrl.HImage;
import com.hh.frame.swingui.view.ctrl.HImgButton;
import com.hh.frame.swingui.view.tab_files.utils.TabFileUtil;
import com.hh.frame.swingui.view.ui.HHSwingUi;
import com.hh.frame.swingui.view.util.FileIconUtil;
import com.hh.frame.swingui.view.util.ImgUtil;

import java.awt.Color;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class FileColPanel {
	private JTextField jText = new JTextField();
	private JPanel hPanel = null;
	private FileCol fileCol = null;

	public FileColPanel(FileCol fileCol) {
		this.fileCol = fileCol;
		hPanel = new JPanel();
		hPanel.setLayout(new BoxLayout(hPanel, BoxLayout.LINE_AXIS));
		hImage = new HImage();
		jText = new JTextField();
		jText.setSize(400, jText.getHeight());
		// The field cannot be typed into. Renaming goes through the button, and clicks on the text
		// reach onClickContent.
		jText.setEditable(false);
		jText.setBorder(BorderFactory.createEmptyBorder(2, 2, 3, 2));
		jText.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				onClickContent(e);
			}
		});

		HImgButton button = new HImgButton() {
			@Override
			protected void onClick() {
				// ignore clicks that arrive right after the panel was shown
				if (System.currentTimeMillis() - FileColPanel.this.start < 100) {
					return;
				}
				onClickRenameBtn();
			}
		};
		button.setMouseEnteredIcon(TabFileUtil.getImage("rename_16.png"));
		button.setMouseExitedIconIcon(TabFileUtil.getImage("rename_16.png"));
		hPanel.setBackground(HHSwingUi.tableSelectionBackgroundColor);
		jText.setBackground(HHSwingUi.tableSelectionBackgroundColor);
		jText.setForeground(Color.WHITE);

		hPanel.add(hImage.getComp());
		hPanel.add(jText);
		hPanel.add(button.getComp());
	}

	private HImage hImage;
	/**
	 * Set by getPanel each time the editor shows the panel, and compared against the click time in
	 * the button's onClick.
	 */
	private long start;

	public void setFieldText(String jsonObj) {
		// The null symbol is shown as text alone, and the icon and colours are not touched on this
		// path.
		if (jsonObj.equals(fileCol.getTab().getNullSymbol())) {
			jText.setText(jsonObj);
			return;
		}
		JsonObject obj = Json.parse(jsonObj).asObject();
		String fileName = obj.getString(FileCol.__TEXT, null);
		ImageIcon icon;
		// The directory key must be present: get returns null for a missing key, and asBoolean on
		// that null throws.
		if (obj.get(FileCol.__IS_DIR).asBoolean()) {
			icon = FileIconUtil.getDirIcon();
		} else {
			icon = FileIconUtil.getIcon(fileName);
		}

		// The same field is reused across cells, so the foreground is reset before a hidden file
		// can turn it amber again.
		jText.setForeground(Color.white);
		// Unlike the directory flag, the hidden flag defaults to false when its key is missing.
		if (obj.getBoolean(FileCol.__IS_HIDDEN, false)) {
			icon = ImgUtil.toInactiveIcon(icon);
			jText.setForeground(new Color(207, 159, 6));
		}

		hImage.setImg(icon);
		jText.setText(fileName);
	}

	public JPanel getPanel() {
		// Records when the panel was handed out, for the rename button's 100 ms click guard.
		start = System.currentTimeMillis();
		return hPanel;
	}

	/**
	 * Empty hook, overridden by FileColEditor to stop editing on a single left click.
	 */
	protected void onClickContent(MouseEvent e) {
	}

	protected void onClickRenameBtn() {

	}

	public JTextField getjText() {
		return jText;
	}

}
