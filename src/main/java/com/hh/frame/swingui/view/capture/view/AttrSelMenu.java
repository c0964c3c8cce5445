package com.hh.frame.swingui.view.capture.view;

import com.hh.frame.common.base.AlignEnum;
import com.hh.frame.swingui.view.abs.AbsHComp;
import com.hh.frame.swingui.view.container.HBarPanel;
import com.hh.frame.swingui.view.ctrl.HImage;
import com.hh.frame.swingui.view.ctrl.HImgButton;
import com.hh.frame.swingui.view.layout.bar.HBarLayout;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

class AttrSelMenu extends AbsHComp {

	private final HBarPanel barPanel;
	private final HImage guide;
	private boolean hasSize;
	private boolean hasColor;
	private boolean isGuideTop;
	private static final int sizeGroupWidth = 120;
	private static final int colorGroupWidth = 250;
	private static final int barPanelHeight = 30;
	private static final int barPanelY = 5;

	public enum SizeType {
		thin, medum, thick
	}

	private final List<String[]> sizeList = new ArrayList<String[]>() {
		private static final long serialVersionUID = 1L;
		{

			add(new String[] { SizeType.thin.name(), "points2_16.png", "points_16.png", "细" });
			add(new String[] { SizeType.medum.name(), "pointm2_16.png", "pointm_16.png", "中" });
			add(new String[] { SizeType.thick.name(), "pointl2_16.png", "pointl_16.png", "粗" });
		}
	};
	private final List<String[]> colorList = new ArrayList<String[]>() {
		private static final long serialVersionUID = 1L;
		{
			add(new String[] { "red", "color_red_16.png", "color_red2_16.png", "红色" });
			add(new String[] { "yellow", "color_yellow_16.png", "color_yellow2_16.png", "黄色" });
			add(new String[] { "green", "color_green_16.png", "color_green2_16.png", "绿色" });
			add(new String[] { "blue", "color_blue_16.png", "color_blue2_16.png", "蓝色" });
			add(new String[] { "grey", "color_grey_16.png", "color_grey2_16.png", "灰色" });
			add(new String[] { "white", "color_white_16.png", "color_white2_16.png", "白色" });
		}
	};
	private final ImgButtonGroup sizeGroup;
	private final ImgButtonGroup colorGroup;

	protected AttrSelMenu() {
		HBarLayout layout = new HBarLayout();
		layout.setAlign(AlignEnum.LEFT);
		layout.setDefaultXGap(0);

		sizeGroup = getGroup(sizeList);
		colorGroup = getGroup(colorList);

		barPanel = new HBarPanel(layout);
		barPanel.setBorderColor(Color.lightGray);

		HImage image = new HImage(ViewUtil.getImage("bg.png"));
		guide = new HImage(ViewUtil.getImage("down_16.png"));
		image.add(0, -5, 16, 16, guide);
		isGuideTop = true;
		image.add(0, barPanelY, 250, barPanelHeight, barPanel);
		comp = image.getComp();
	}

	public SizeType getCurrentSize() {
		return SizeType.valueOf(sizeGroup.getSelected().getId());
	}

	public Color getCurrentColor() {
		switch (colorGroup.getSelected().getId()) {
		case "red":
			return Color.red;
		case "yellow":
			return Color.yellow;
		case "green":
			return Color.green;
		case "grey":
			return Color.gray;
		case "blue":
			return Color.blue;
		case "white":
			return Color.white;
		default:
			return Color.black;
		}
	}

	public boolean isHasSize() {
		return hasSize;
	}

	public void setHasSize(boolean hasSize) {
		this.hasSize = hasSize;
	}

	public boolean isHasColor() {
		return hasColor;
	}

	public void setHasColor(boolean hasColor) {
		this.hasColor = hasColor;
	}

	public void update(int gx) {
		barPanel.removeAll();

		int width = 0;
		if (hasSize) {
			for (HImgButton imgButton :  sizeGroup.buttons) {
				barPanel.add(imgButton);
			}
			width += sizeGroupWidth;
		}
		if (hasColor) {
			for (HImgButton imgButton :  colorGroup.buttons) {
				barPanel.add(imgButton);
			}
			width += colorGroupWidth;
		}
		barPanel.getComp().setSize(width, barPanel.getComp().getHeight());
		int barPanelX = 0;
		if (width < gx) {
			barPanelX = gx - width / 2;
		}
		barPanel.getComp().setLocation(barPanelX, barPanel.getComp().getY());

		guide.getComp().setLocation(gx, guide.getComp().getLocation().y);
	}

	public void setGuideTop(boolean guideTop) {
		this.isGuideTop = guideTop;
		if (guideTop) {
			guide.setImg(ViewUtil.getImage("down_16.png"));
			guide.getComp().setLocation(guide.getComp().getLocation().x, -5);
		} else {
			guide.setImg(ViewUtil.getImage("up_16.png"));
			guide.getComp().setLocation(guide.getComp().getLocation().x, barPanelHeight);
		}
	}

	public boolean isGuideTop() {
		return isGuideTop;
	}

	private ImgButtonGroup getGroup(List<String[]> list) {
		ImgButtonGroup group = new ImgButtonGroup();
		for (String[] infos : list) {
			HImgButton button = ViewUtil.getButton(infos[1], infos[2], infos[3]);
			button.setId(infos[0]);
			button.addActionListener(e -> group.setSelect(button));
			group.add(button);
		}
		group.setSelect(group.buttons.get(0));
		return group;
	}

	class ImgButtonGroup {
		private final List<HImgButton> buttons = new ArrayList<>();

		public void add(HImgButton button) {
			buttons.add(button);
		}

		public List<HImgButton> getButtons() {
			return buttons;
		}

		public HImgButton getSelected() {
			for (HImgButton bu : buttons) {
				if (bu.isMouseDisable()) {
					return bu;
				}
			}
			return null;
		}

		public void setSelect(HImgButton button) {
			for (HImgButton bu : buttons) {
				if (!bu.equals(button)) {
					bu.setMouseDisable(false);
					bu.setIcon(bu.getMouseExitedIcon());
				} else {
					bu.setMouseDisable(true);
					bu.setIcon(bu.getMouseEnteredIcon());
				}
			}
			button.setMouseDisable(true);
		}
	}
}
