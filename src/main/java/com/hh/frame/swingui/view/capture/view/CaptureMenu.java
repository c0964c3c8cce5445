package com.hh.frame.swingui.view.capture.view;

import com.hh.frame.common.base.AlignEnum;
import com.hh.frame.swingui.view.capture.ScreenCapture;
import com.hh.frame.swingui.view.container.HBarPanel;
import com.hh.frame.swingui.view.ctrl.HImage;
import com.hh.frame.swingui.view.ctrl.HImgButton;
import com.hh.frame.swingui.view.layout.bar.HBarLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JWindow;

public class CaptureMenu extends JWindow {

	
	private static final long serialVersionUID = 1L;
	private final ScreenCapture win;
	protected AttrSelMenu selComp;
	private HBarPanel barPanel;
	private ToolName curName;
	private static final int barHeight = 30;
	private static final int barWidth = 400;

	public enum ToolName {
		circle, rect, narrow, pencil, mask, quit, ok, cancel, save
	}

	private final List<String[]> toolList = new ArrayList<String[]>() {
		private static final long serialVersionUID = 1L;
		{
			add(new String[] { ToolName.circle.name(), "circle_16.png", "circle2_16.png", "圆形" });
			add(new String[] { ToolName.rect.name(), "rect_16.png", "rect2_16.png", "矩形" });
			add(new String[] { ToolName.narrow.name(), "narrow_16.png", "narrow2_16.png", "箭头" });
			add(new String[] { ToolName.pencil.name(), "pencil_16.png", "pencil2_16.png", "画笔" });
			add(new String[] { ToolName.mask.name(), "mask_16.png", "mask2_16.png", "马赛克" });
			add(new String[] { ToolName.cancel.name(), "cancel_16.png", "cancel2_16.png", "撤销" });
			add(new String[] { ToolName.save.name(), "save_16.png", "save2_16.png", "保存" });
			add(new String[] { ToolName.quit.name(), "quit_16.png", "quit2_16.png", "退出" });
			add(new String[] { ToolName.ok.name(), "ok_16.png", "ok2_16.png", "确定" });
		}
	};

	public CaptureMenu(ScreenCapture win) {
		super(win);
		setBackground(new Color(0, 0, 0, 0));

		this.win = win;
		init();
		pack();

	}

	private void init() {
		setLayout(new BorderLayout());
		HBarLayout layout = new HBarLayout();
		layout.setAlign(AlignEnum.RIGHT);
		layout.setDefaultXGap(10);
		barPanel = new HBarPanel(layout);
		barPanel.setBorderColor(Color.lightGray);

		initToolButtons();
		
		selComp = new AttrSelMenu();
		selComp.getComp().setVisible(false);
		
		HImage image = new HImage();
		image.setImg(ViewUtil.getImage("bg2.png")); 
		image.add(0, 0, barWidth, barHeight, barPanel);
		getContentPane().add(image.getComp(), BorderLayout.CENTER);
		getContentPane().add(selComp.getComp(), BorderLayout.SOUTH);
		setAlwaysOnTop(true);
	}

	private void initToolButtons() {
		for (String[] infos : toolList) {
			HImgButton button = ViewUtil.getButton(infos[1], infos[2], infos[3]);
			button.addActionListener(e -> {
				ToolName name = ToolName.valueOf(infos[0]);
				int x = getMousePosition().x - button.getComp().getMousePosition().x + 10;
				switch (name) {
				case quit:
					win.stopCapture();
					break;
				case ok:
					win.complete();
					break;
				case save:
					win.save();
					break;
				case narrow:
				case rect:
				case circle:
				case pencil:
					selComp.setHasColor(true);
					selComp.setHasSize(true);
					selComp.update(x);
					showOrHide(name);
					pack();
					break;
				case mask:
					selComp.setHasColor(false);
					selComp.setHasSize(true);
					selComp.update(x);
					showOrHide(name);
					pack();
					break;
				case cancel:
					win.undo();
					break;
				default:
					break;
				}
			});
			barPanel.add(button);
		}
	}
	
	public ToolName getCurName() {
		return curName;
	}

	private void showOrHide(ToolName name) {
		boolean visible = (curName != name) || !selComp.getComp().isVisible();
		if (!selComp.isGuideTop()) {
			if (selComp.getComp().isVisible()) {
				if (!visible) {
					setLocation(getX(), getY() + selComp.getHeight());
				}
			} else {
				if (visible) {
					setLocation(getX(), getY() - selComp.getHeight());
				}
			}
		}

		selComp.getComp().setVisible((curName != name) || !selComp.getComp().isVisible());
		curName = selComp.getComp().isVisible() ? name : null;
	}

	public int getBarHeight() {
		return barHeight;
	}

	public void matchLocate(Point p) {
		setLocation(p);
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		int h = barHeight;
		int selH = selComp.getHeight();
		if (screenSize.height - p.y - h > selH) {
			getContentPane().remove(selComp.getComp());
			getContentPane().add(selComp.getComp(), BorderLayout.SOUTH);
			selComp.setGuideTop(true);
		} else {
			getContentPane().remove(selComp.getComp());
			getContentPane().add(selComp.getComp(), BorderLayout.NORTH);
			selComp.setGuideTop(false);
			if (selComp.getComp().isVisible()) {
				setLocation(p.x, p.y - selH);
			}
		}
	}
}
