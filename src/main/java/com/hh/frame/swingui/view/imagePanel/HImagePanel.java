/*
 * Image viewer split pane: the left side holds thumbnails of the readable images in the opened
 * file's directory, and the right side shows the current image above a toolbar of clickable
 * labels. setImageFile loads the picture, resets scale and rotation through paramInit, and
 * registers a directory observer on a monitor that polls every 500 ms. Create and delete events
 * from that observer go through StringQueue, whose onAdd and onRemove callbacks build or drop
 * thumbnails, keep currentIndex and total up to date, and fire size events that refresh the
 * toolbar. Zoom and rotate rebuild imgDestination from the unchanged imgSource, and each paint
 * centres it unless a drag is in progress.
 */
package com.hh.frame.swingui.view.imagePanel;

import com.hh.frame.common.base.AlignEnum;
import com.hh.frame.swingui.view.abs.AbsHComp;
import com.hh.frame.swingui.view.container.HFlowPanel;
import com.hh.frame.swingui.view.container.HScrollPane;
import com.hh.frame.swingui.view.container.HSplitPanel;
import com.hh.frame.swingui.view.container.LastPanel;
import com.hh.frame.swingui.view.input.LabelInput;
import com.hh.frame.swingui.view.util.ImgUtil;
import com.hh.frame.swingui.view.util.PopPaneUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.ScrollPaneConstants;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileNameExtensionFilter;

import net.coobird.thumbnailator.Thumbnails;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.io.filefilter.SuffixFileFilter;
import org.apache.commons.io.monitor.FileAlterationListener;
import org.apache.commons.io.monitor.FileAlterationMonitor;
import org.apache.commons.io.monitor.FileAlterationObserver;
import org.apache.commons.lang3.StringUtils;

public abstract class HImagePanel extends HSplitPanel {

	/**
	 * Fixed-point unit for scales: 1000 means 100%, so a scaleFactor of 1500 draws the image at
	 * 150%.
	 */
	static final int PRECISE = 1000;// 精度
	static final int MOSAIC_SIZE = 10;
	private JPanel imagePanel;// 放置图片的Panel
	private HFlowPanel leftPanel;// 预览
	private LastPanel rightPanel;
	private JPanel toolBarPanel; // 功能按键

	private File currentDir;// 打开的目录
	/**
	 * Every zoom and rotate starts again from this image, so repeated steps do not compound
	 * scaling loss.
	 */
	private BufferedImage imgSource; // 原图,不改变
	/**
	 * A null value makes paint draw the blank picture instead of an image.
	 */
	private BufferedImage imgDestination = null; // 处理过的图

	/**
	 * Top-left corner of the drawn image inside imagePanel; updateXY recentres it on each paint
	 * unless a drag is running, and mouseDragged shifts it.
	 */
	private int x;
	private int y;
	/**
	 * Zoom-out and the mouse wheel both keep this at 200 (20%) or more; a fit to the panel
	 * overwrites it with the fitted scale.
	 */
	private int scaleFactor = PRECISE; // 缩放比例,相对于原图为1000 = 100%
	/**
	 * The toolbar keeps this at 0, 90, 180 or 270.
	 */
	private int rotateDegree = 0; // 旋转角度

	boolean isDragOngoing = false;// 是否在拖动图片
	private JScrollBar scrollbar;// 预览图的滚动条

	/**
	 * Replaced by a fresh thread on each successful load, because a Thread object can be started
	 * only once.
	 */
	private AnimationThread animationThread = new AnimationThread();// 动画线程
	/**
	 * Frames of the current GIF; with more than one frame the animation thread cycles them and the
	 * zoom, restore and rotate labels are hidden.
	 */
	private List<BufferedImage> animations = new ArrayList<BufferedImage>();// 构成动画的gif每帧

	/**
	 * Format names are used as file suffixes, with a leading dot in paramInit's listing and bare
	 * in the observer's SuffixFileFilter.
	 */
	private static final String[] IMG_ARR = ImageIO.getReaderFormatNames();// 可处理的图片格式

	// 创建按键
	private JLabel lbRestore = new JLabel(getImage("restore.png"));
	private JLabel lbZoomIn = new JLabel(getImage("zoomIn.png"));
	private JLabel lbZoomOut = new JLabel(getImage("zoomOut.png"));
	private JLabel lbRotate90 = new JLabel(getImage("rotateRight.png"));
	private JLabel lbRotateMinus90 = new JLabel(getImage("rotateLeft.png"));
	private JLabel lbDelete = new JLabel(getImage("delete.png"));
	private JLabel lbPrevious = new JLabel(getImage("previous.png"));
	private JLabel lbNext = new JLabel(getImage("next.png"));
	private JLabel lbEdit = new JLabel(getImage("edit.png"));
	private JLabel lbSave = new JLabel(getImage("save.png"));
	/**
	 * Array order is the order the labels appear in the toolbar.
	 */
	private JLabel[] lbs = { lbRestore, lbZoomIn, lbZoomOut, lbRotate90, lbRotateMinus90, lbDelete, lbSave, lbEdit,
			lbPrevious, lbNext };

	private ImageIcon blank = getImage("blank.png"); // 空白图片

	/**
	 * Set by paramInit and cleared by the next paint, which fits an oversized new image to the
	 * panel once.
	 */
	private boolean isNewLoaded = false; // 新加载了图片

	private String currentFile; // 当前显示的图片的路径;
	/**
	 * -1 whenever currentFile is not in allImageFiles, for example before the observer has
	 * reported it.
	 */
	private int currentIndex = -1; // 当前显示的图片索引
	/**
	 * Set from the directory listing in paramInit, never lowered by onAdd, and set to the list
	 * size by onRemove.
	 */
	private int total;
	private StringQueue allImageFiles; // 当前路经的所有图片路经

	// 看图模式用于监听鼠标
	private IconMouseAdapter iconMouseAdapter = new IconMouseAdapter();

	// 位置与图片路经的Map
	private Map<JLabel, String> iconMap = new HashMap<JLabel, String>();
	// 当前选中的预览图
	private JLabel selectedIcon;

	public HImagePanel() {
		imagePanel = new JPanel() {
			private static final long serialVersionUID = 1L;

			@Override
			public void paint(Graphics g) {
				if (imgDestination != null) {
					Rectangle bounds = imagePanel.getBounds();
					g.clearRect(0, 0, bounds.width, bounds.height); // 如果图像有透明区域,清理以前的画面
					// The fit runs during paint, where the panel's real width and height are used;
					// passing true also stores the fitted scale in scaleFactor so later zoom steps
					// start from it.
					if (isNewLoaded) {
						if (isImageBiggerThanPanel()) {
							imgDestination = scaleImageToFitPanel(imgSource, imagePanel.getWidth(),
									imagePanel.getHeight(), true);
						}
						isNewLoaded = false;
					}
					updateXY();
					g.drawImage(imgDestination, x, y, imgDestination.getWidth(), imgDestination.getHeight(),
							imagePanel);
				} else {
					// With no image the blank picture is stretched over the whole panel.
					g.drawImage(blank.getImage(), 0, 0, imagePanel.getWidth(), imagePanel.getHeight(), this);
				}
			}
		};
		// 看图所需
		initImageList();
		// One adapter takes press, drag and wheel events so the drag offset it keeps is shared
		// between them.
		PanelMouseAdapter panelAdapter = new PanelMouseAdapter();
		imagePanel.addMouseMotionListener(panelAdapter);
		imagePanel.addMouseWheelListener(panelAdapter);
		imagePanel.addMouseListener(panelAdapter);
		toolBarPanel = new JPanel();
		loadFunctionButtons();

		leftPanel = new HFlowPanel();// 左侧的预览图面板

		rightPanel = new LastPanel();// 最后的展示图
		rightPanel.set(imagePanel);
		rightPanel.setFoot(toolBarPanel);

		HScrollPane leftScroll = new HScrollPane();
		leftScroll.setPanel(leftPanel);

		// 禁用水平滚动
		leftScroll.getComp().setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		// 垂直滚动
		leftScroll.getComp().setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
		leftScroll.getComp().setBorder(BorderFactory.createEmptyBorder());
		scrollbar = leftScroll.getComp().getVerticalScrollBar(); // 得到预览面板的垂直滚动条

		// 130 pixels leaves room for the 100-pixel-wide thumbnails.
		setDividerLocation(130); // 设置分割线的位置
		setPanelOne(leftScroll);
		setLastComp4Two(rightPanel);

		try {
			// The monitor starts with no observers; setImageFile attaches one per opened
			// directory, and any start failure is ignored.
			monitor.start(); // 启动监听线程
		} catch (Exception e2) {
		}

		// total is still 0 here, so every toolbar label starts hidden.
		updateButtonVisibility();
	}

	/**
	 * Receives the text built by getInfo, or an empty string after clearAll empties the viewer.
	 */
	public abstract void onFileChanged(String info);

	/**
	 * Only a file that decodes replaces the list, thumbnails and observer; on false the previous
	 * state stays. paramInit runs after the clear, so scale and rotation reset and the next paint
	 * fits the image.
	 */
	public boolean setImageFile(String imageFile) {
		boolean correctSet = setPanelImage(imageFile);
		if (correctSet) {
			allImageFiles.clear();
			iconMap.clear();
			paramInit(imageFile);
			onFileChanged(getInfo());
			leftPanel.removeAll(); // 删除预览图，等待重新加载
			// ---------删除原来的目录监听程序
			removeFileObservers();
			// ---------添加新的监听
			File f = new File(imageFile);
			// The observer watches the file's parent directory and only names ending in a readable
			// format; its create events then fill allImageFiles and the thumbnail panel.
			FileAlterationObserver observer = new FileAlterationObserver(f.getParentFile(),
					new SuffixFileFilter(IMG_ARR));
			observer.addListener(new FileListener());
			monitor.addObserver(observer);
		}
		return correctSet;
	}

	/**
	 * Gives each toolbar label its own hover and press listener and adds it to toolBarPanel.
	 */
	private void loadFunctionButtons() {
		toolBarPanel.removeAll();
		for (JLabel l : lbs) {
			LabelMouseAdapter mouseAdapter = new LabelMouseAdapter();
			l.addMouseListener(mouseAdapter);
			toolBarPanel.add(l);
		}
	}

	private void initImageList() {
		// The callbacks run inside the queue's synchronized add and remove, after the list has
		// changed and before the size event fires.
		allImageFiles = new StringQueue() {
			private static final long serialVersionUID = 1L;

			@Override
			void onRemove(int index, String str) {
				removeLeftImg(str);
				total = allImageFiles.size();
				// Removing the last image empties the whole viewer.
				if (total == 0) {
					clearAll();
				} else {
					if (str.equals(currentFile)) {
						// 原来看的图片被删除了
						currentIndex = getNewIndex(currentIndex);
						// 重新加载
						if (currentIndex > -1) {
							setPanelImage(get(currentIndex));
						}
					}
					// 重新定位当前图片的位置
					currentIndex = allImageFiles.indexOf(currentFile);
					onFileChanged(getInfo());
				}
			}

			@Override
			void onAdd(int index, String str) {
				try {
					// 当前图片的索引
					total = Math.max(total, allImageFiles.size());
					currentIndex = allImageFiles.indexOf(currentFile);
					// 加载左侧预览图
					addLeftImg(new File(str));
				} catch (IOException e) {
					e.printStackTrace();
				}
				onFileChanged(getInfo());
			}
		};
		// After every add, remove or clear that changes the size, the toolbar labels and the
		// thumbnail layout are refreshed.
		allImageFiles.addPropertyChangeListener(new PropertyChangeListener() {
			@Override
			public void propertyChange(PropertyChangeEvent evt) {
				if (evt.getPropertyName().equals(allImageFiles.PROPERTY_SIZE)) {
					updateButtonVisibility();
					leftPanel.getComp().validate();
				}
			}
		});
	}

	/**
	 * Index comes from allImageFiles while the count is total. Example with total 5: index 0 hides
	 * previous, index 4 hides next, and total 1 hides both; a multi-frame GIF also hides zoom,
	 * restore and rotate.
	 */
	private void updateButtonVisibility() {
		int size = total;
		int index = allImageFiles.indexOf(currentFile);

		// 默认所有图标可见
		for (JLabel l : lbs) {
			if (size == 0) {
				l.setVisible(false);
			} else {
				l.setVisible(true);
			}
		}

		if (size == 1) {
			lbPrevious.setVisible(false);
			lbNext.setVisible(false);
		} else if (size > 1) {
			if (index == 0) {
				lbPrevious.setVisible(false);
			}
			if (index >= size - 1) {
				lbNext.setVisible(false);
			}
		}
		if (animations.size() > 1) {
			// 如果是多张图可以构成动画,隐藏按钮
			lbZoomIn.setVisible(false);
			lbZoomOut.setVisible(false);
			lbRestore.setVisible(false);
			lbRotate90.setVisible(false);
			lbRotateMinus90.setVisible(false);
		}
	}

	/**
	 * Copy-on-write list of paths that calls onAdd or onRemove after each change and then fires a
	 * size property event. Each change locks the list, so the callback and event for one change
	 * finish before the next change starts.
	 */
	private abstract class StringQueue extends CopyOnWriteArrayList<String> {
		private static final long serialVersionUID = 1L;
		String PROPERTY_SIZE = "size"; // 数量属性名
		private PropertyChangeSupport changes = new PropertyChangeSupport(this);

		@Override
		public boolean add(String e) {
			synchronized (this) {
				int oldLen = this.size();
				boolean add = super.add(e);
				// indexOf finds the first occurrence, so with a duplicate path the index is that
				// of the earlier entry.
				this.onAdd(this.indexOf(e), e);
				int newLen = this.size();

				changes.firePropertyChange(PROPERTY_SIZE, oldLen, newLen);
				return add;
			}
		}

		@Override
		public boolean remove(Object o) {
			synchronized (this) {
				int oldLen = this.size();
				boolean add = super.remove(o);
				// The index is looked up after removal, so it is -1 unless a duplicate remains;
				// the shown onRemove works from the path instead.
				this.onRemove(this.indexOf(o), o.toString());
				int newLen = this.size();
				// PropertyChangeSupport drops events whose old and new values are equal, so a
				// remove that found nothing fires no size event.
				changes.firePropertyChange(PROPERTY_SIZE, oldLen, newLen);
				return add;
			}
		}

		@Override
		public void clear() {
			synchronized (this) {
				int oldLen = this.size();
				super.clear();
				// clear calls no onRemove, so callers remove thumbnails and map entries
				// themselves.
				changes.firePropertyChange(PROPERTY_SIZE, oldLen, 0);
			}
		}

		abstract void onAdd(int index, String str);

		abstract void onRemove(int index, String str);

		public void addPropertyChangeListener(PropertyChangeListener listener) {
			changes.addPropertyChangeListener(listener);
		}
	}

	/**
	 * 可对图片进行拖动、缩放等操作
	 * 
	 */
	private class PanelMouseAdapter extends MouseAdapter {
		/**
		 * Last mouse position during a drag; each move adds the difference from it to x and y.
		 */
		private Point offset; // Translate

		@Override
		public void mouseWheelMoved(MouseWheelEvent e) {
			// Reacts only when Ctrl alone is held and the wheel scrolls by units. Wheel up adds 50
			// (5%), so 1000 becomes 1050; wheel down subtracts 50 and stops at 200.
			if (e.getModifiers() == MouseWheelEvent.CTRL_MASK && e.getScrollType() == MouseWheelEvent.WHEEL_UNIT_SCROLL) {
				if (e.getWheelRotation() < 0) {
					scaleFactor = scaleFactor + 50;
				} else {
					scaleFactor = scaleFactor - 50;
					if (scaleFactor < 200)
						scaleFactor = 200;
				}
				imgDestination = ImgUtil.scaleImage(imgSource, scaleFactor);
				imgDestination = ImgUtil.rotateImage(imgDestination, rotateDegree);
				imagePanel.repaint();
			}
		}

		@Override
		public void mousePressed(MouseEvent e) {
			// Dragging is allowed only while the image overflows the panel; a smaller image always
			// stays centred.
			if(!isImageBiggerThanPanel()) {
				return;
			}
			imagePanel.setCursor(new Cursor(Cursor.HAND_CURSOR));
			isDragOngoing = true;
			offset = e.getPoint();
		}

		@Override
		public void mouseReleased(MouseEvent e) {
			if(!isImageBiggerThanPanel()) {
				return;
			}
			imagePanel.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			isDragOngoing = false;
		}

		@Override
		public void mouseDragged(MouseEvent e) {
			if(!isImageBiggerThanPanel()) {
				return;
			}
			super.mouseDragged(e);
			// Example: offset (100,100) and pointer (110,95) move the image 10 right and 5 up.
			int x1 = e.getPoint().x - offset.x;
			int y1 = e.getPoint().y - offset.y;
			x = x + x1;
			y = y + y1;
			offset = e.getPoint();
			imagePanel.repaint();
		}
	}

	/**
	 * 预览图的鼠标监听
	 * 
	 */
	private class IconMouseAdapter extends MouseAdapter {
		@Override
		public void mousePressed(MouseEvent e) {
			// 找到映射用的路径
			String f = iconMap.get(e.getSource());
			setPanelImage(f);
		}

		@Override
		public void mouseEntered(MouseEvent e) {
			Component c = (Component) e.getSource();
			JLabel l = (JLabel) c;
			// The selected thumbnail keeps its red border, so hovering does not change it.
			if (l == selectedIcon)
				return;
			l.setBorder(BorderFactory.createEtchedBorder());
			l.updateUI();
		}

		@Override
		public void mouseExited(MouseEvent e) {
			Component c = (Component) e.getSource();
			JLabel l = (JLabel) c;
			if (l == selectedIcon)
				return;
			l.setBorder(BorderFactory.createEmptyBorder());
			l.updateUI();
		}
	}

	/**
	 * 下方功能按键的监听
	 * 
	 */
	private class LabelMouseAdapter extends MouseAdapter {

		@Override
		public void mouseEntered(MouseEvent e) {
			Component c = (Component) e.getSource();
			JLabel l = (JLabel) c;
			// Highlights the hovered toolbar label with a grey background.
			l.setBackground(Color.LIGHT_GRAY);
			// 默认是透明的,要使用背景色先设置为非透明
			l.setOpaque(true);
			l.updateUI();
		}

		@Override
		public void mouseExited(MouseEvent e) {
			Component c = (Component) e.getSource();
			JLabel l = (JLabel) c;
			l.setOpaque(false);
			l.updateUI();
		}

		/**
		 * Delete, previous, next, edit and save return after their own work; the other branches
		 * only change scaleFactor or rotateDegree and fall through to the common rebuild and
		 * repaint.
		 */
		@Override
		public void mousePressed(MouseEvent e) {
			Component c = (Component) e.getSource();
			if (c == lbZoomIn) {
				// Each toolbar zoom step is 200, or 20%.
				scaleFactor = scaleFactor + 200;
			} else if (c == lbZoomOut) {
				scaleFactor = scaleFactor - 200;
				if (scaleFactor < 200)
					scaleFactor = 200;
			} else if (c == lbRotate90) {
				rotateDegree = (rotateDegree + 90) % 360;
				scaleFactor = PRECISE;
			} else if (c == lbRotateMinus90) {
				// Java's remainder keeps the sign, so 0 - 90 gives -90, which the next line turns
				// into 270.
				rotateDegree = (rotateDegree - 90) % 360;
				if (rotateDegree < 0)
					rotateDegree = rotateDegree + 360;
				scaleFactor = PRECISE;
			} else if (c == lbDelete) {
				// Nothing is repainted here; the monitor's delete event later goes through
				// StringQueue.remove and onRemove, which update thumbnails and the shown image.
				if (PopPaneUtil.confirm("确认删除图片?")) {
					// 删除时,触发目录监听,自动删除预览图
					File f = new File(currentFile);
					if (f.exists()) {
						f.delete();
					}
				}
				return;
			} else if (c == lbRestore) {
				scaleFactor = PRECISE;
			} else if (c == lbPrevious) {
				// At index 0, or with no current index, nothing changes.
				if (!(currentIndex == -1 || currentIndex - 1 < 0)) {
					currentIndex--;
					// 重新加载图片
					setPanelImage(allImageFiles.get(currentIndex));
				}
				return;
			} else if (c == lbNext) {
				// With 5 images and index 4 the check 5 <= 5 holds, so nothing changes.
				if (!(currentIndex == -1 || allImageFiles.size() <= currentIndex + 1)) {
					currentIndex++;
					// 重新加载图片
					setPanelImage(allImageFiles.get(currentIndex));
				}
				return;
			} else if (c == lbEdit) {
				// The editor gets the zoomed and rotated image and takes over the right side; its
				// onBrowserMode puts the viewer panels back.
				editMode.reset(imgDestination, currentFile);
				rightPanel.set(editMode.getImagePanel());
				rightPanel.setFoot(editMode.getToolPanel());
				return;
			} else if (c == lbSave) {
				JFileChooser chooser = new JFileChooser();
				chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);

				// The current file's extension serves as both the chooser filter and the output
				// format, and the dialog proposes the same name in the current directory.
				String postfix = FilenameUtils.getExtension(currentFile);
				FileFilter filter = new FileNameExtensionFilter(postfix, postfix);
				chooser.setFileFilter(filter);
				chooser.setDialogTitle("另存为");
				chooser.setCurrentDirectory(currentDir);
				Path p = Paths.get(currentFile);
				File target = new File(currentDir + File.separator + p.getFileName());
				chooser.setSelectedFile(target);
				if (chooser.showSaveDialog(imagePanel) == JFileChooser.APPROVE_OPTION) {
					File f = chooser.getSelectedFile();
					if (f.exists()) {
						if (!PopPaneUtil.confirm("同名文件已存在，确认覆盖图片?")) {
							return;
						}
					}
					try {
						// imgDestination is written at its current size, so zoom and rotation are
						// part of the saved file.
						Thumbnails.of(imgDestination).size(imgDestination.getWidth(), imgDestination.getHeight())
								.outputFormat(postfix).toFile(f);
					} catch (IOException e1) {
						e1.printStackTrace();
					}
					return;
				}
			}
			// 从原图缩放,因为缩放过的图片再次缩放后会模糊
			imgDestination = ImgUtil.scaleImage(imgSource, scaleFactor);
			imgDestination = ImgUtil.rotateImage(imgDestination, rotateDegree);
			// Only rotate and restore fit the result to the panel; zooming in may overflow it.
			if(c==lbRotate90||c==lbRotateMinus90||c==lbRestore) {
				// 如果图片超出范围,自动缩放到适合的位置
				if (isImageBiggerThanPanel()) {
					// scaleFactor was just set to PRECISE, so imgDestination has the source's size
					// apart from rotation and the stored fitted scale stays relative to the
					// source.
					imgDestination = scaleImageToFitPanel(imgDestination, imagePanel.getWidth(),
							imagePanel.getHeight(), true);
				}
			}

			imagePanel.repaint();
		}
	}

	/**
	 * Both ratios are in PRECISE units and the smaller wins, so both sides fit. Example: 2000x1000
	 * into 800x600 gives ratioX 400 and ratioY 600, so scale 400 yields 800x400. A smaller image
	 * would give a ratio above 1000 and be enlarged; false leaves scaleFactor untouched, as
	 * thumbnails need.
	 */
	private BufferedImage scaleImageToFitPanel(BufferedImage src, int width, int height, boolean updateImgScale) {
		int imgWidth = src.getWidth();
		int imgHeight = src.getHeight();

		int ratioX = width * PRECISE / imgWidth;
		int ratioY = height * PRECISE / imgHeight;

		int scale = PRECISE;

		if (ratioX < ratioY) {
			// 按设定窗口宽度放大/缩小图像比例
			scale = ratioX;
		} else {
			// 按高度
			scale = ratioY;
		}
		if (updateImgScale) {
			// 如果经过缩小,记住最新的比例
			scaleFactor = scale;
		}
		return ImgUtil.scaleImage(src, scale);
	}

	/**
	 * 循环播放gif的每一帧
	 * 
	 */
	private class AnimationThread extends Thread {
		/**
		 * Shows one frame every 100 ms, wrapping to the first, and ends once the frame list has
		 * one entry or none, so a still image ends the thread at once.
		 */
		public void run() {
			int index = 0;
			// 只有一帧时,播放动画时图片会闪动
			while (animations.size() > 1) {
				imgDestination = animations.get(index);
				imagePanel.repaint();
				index++;
				if (index >= animations.size()) {
					index = 0;
				}
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
				}
			}
		}
	}

	/******************************************** 工具方法 ***************************************************/

	/**
	 * 将照片显示在主面板上
	 */
	private boolean setPanelImage(String imageFile) {
		File f = new File(imageFile);
		// 用于imageio读取并转化为BufferedImage,适合保存到硬盘,或作为参数,参与图像处理
		try {
			imgSource = ImageIO.read(f);
			// A file no reader can decode gives null.
			if (imgSource == null) {
				return false;
			}
			animations.clear();
			// Interrupting only cuts short the current sleep; the old thread stops because the
			// frame list was just cleared, and it is waited for before new frames are read.
			animationThread.interrupt();
			try {
				animationThread.join();
			} catch (InterruptedException e) {
			}
			// Frames are read only for names ending in lower-case "gif"; getNumImages(true) scans
			// the whole stream to count them.
			if (imageFile.endsWith("gif")) {
				ImageReader reader = ImageIO.getImageReadersByFormatName("gif").next();
				try (ImageInputStream imageStream = ImageIO.createImageInputStream(f)) {
					reader.setInput(imageStream, false);
					int frameCount = reader.getNumImages(true); // 图片数
					for (int i = 0; i < frameCount; i++) {
						animations.add(reader.read(i));
					}
				} finally {
					// The reader is released whether or not a frame read fails.
					reader.dispose();
				}
			}
		} catch (IOException ex) {
			// A read failure leaves currentFile, the index and the displayed image unchanged.
			return false;
		}
		currentFile = f.getAbsolutePath();
		// -1 when the path is not in the list yet, for example before the observer has reported
		// it.
		currentIndex = allImageFiles.indexOf(currentFile);
		// MediaTracker用来在后台加载图像时进行监视
		MediaTracker mt = new MediaTracker(imagePanel); // 追踪组件并完成创建
		mt.addImage(imgSource, 0);
		try {
			// 设置图片加载顺序。按0、1、2……顺序加载图像，只有0加载完成后才会开始加载1。
			// 用此方法可将多个Image对象添加到同一个MediaTracker中
			mt.waitForID(0);
		} catch (InterruptedException e) {
		}
		// 使用预备的图片构建随后需要进行预处理的图片
		imgDestination = new BufferedImage(imgSource.getWidth(), imgSource.getHeight(), BufferedImage.TYPE_INT_ARGB);
		// The source is drawn into a separate ARGB image, so all later processing leaves imgSource
		// as read.
		Graphics2D g = imgDestination.createGraphics();
		g.drawImage(imgSource, 0, 0, null);
		imagePanel.repaint();
		animationThread = new AnimationThread();
		// The new thread exits at once unless the load filled more than one frame.
		animationThread.start();

		// Info is only sent for a file that is already in the list.
		if (currentIndex != -1) {
			onFileChanged(getInfo());
		}
		updateButtonVisibility();

		// 标记对应的预览图
		JLabel label = null;
		// Linear search of the thumbnail map; if the thumbnail does not exist yet, addLeftImg
		// marks it when it is built.
		for (Map.Entry<JLabel, String> entry : iconMap.entrySet()) {
			if (entry.getValue().equals(f.getAbsolutePath())) {
				label = entry.getKey();
			}
		}
		if (label != null) {
			markLabel(label);
		}
		return true;
	}

	/**
	 * 参数设置
	 */
	private void paramInit(String imageFile) {
		// Resets view state for a newly opened file and counts the directory's files whose names
		// end in a dot and a readable format.
		File f = new File(imageFile);
		isNewLoaded = true;
		scaleFactor = PRECISE;
		rotateDegree = 0;
		currentDir = f.getParentFile();
		currentFile = f.getAbsolutePath();
		String[] names = currentDir.list(new FilenameFilter() {
			public boolean accept(File f, String name) {
				for (String ext : IMG_ARR) {
					if (name.endsWith("." + ext)) {
						return true;
					}
				}
				return false;
			}
		});

		// 当前路经所有图片
		total = names.length;
		if (names.length == 0) {
			// 如果目录下没有可以处理的图片
			currentFile = null;
			currentIndex = -1;
		} else if (currentFile != null && new File(currentFile).exists()) {
			// 如果给定路径不为空并且存在
			currentIndex = Arrays.asList(names).indexOf(FilenameUtils.getName(currentFile));
		} else {
			// 如果给定路径为空或者不存在,查看第一个文件
			currentFile = allImageFiles.get(0);
			currentIndex = 0;
		}
	}

	/**
	 * Moves the red border to this thumbnail and scrolls when it lies outside the visible span,
	 * using the scroll bar's height as that span. Example: value 0, height 400, label height 80; a
	 * label at y 350 exceeds 320, so the view scrolls to 350.
	 */
	private void markLabel(JLabel label) {
		label.setBorder(BorderFactory.createLineBorder(Color.red));
		if (selectedIcon != null) {
			selectedIcon.setBorder(BorderFactory.createEmptyBorder());
		}
		if (label.getY() < scrollbar.getValue()
				|| label.getY() > scrollbar.getValue() + scrollbar.getHeight() - label.getBounds().getHeight()) {
			scrollbar.setValue(label.getY());
		}
		selectedIcon = label;
		label.updateUI();
	}

	/**
	 * Returns to the empty viewer: a null imgDestination makes paint show the blank picture, and
	 * the directory observer is detached.
	 */
	private void clearAll() {
		allImageFiles.clear();

		isNewLoaded = false;
		imgDestination = null;

		imagePanel.removeAll();
		leftPanel.removeAll();
		updateButtonVisibility();
		imagePanel.repaint();
		iconMap.clear();
		onFileChanged("");
		try {
			// 目录不存在时,不知道为什么会触发监听？？？
			removeFileObservers();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private ImageIcon getImage(String name) {
		// Icons load from imgs/ beside this class; a missing resource throws at construction.
		return new ImageIcon(Objects.requireNonNull(HImagePanel.class.getResource("imgs/" + name)));
	}

	// 新的定位
	private int getNewIndex(int curIndex) {
		// Example: after a delete leaves [a,b], index 2 exceeds the last index 1 and becomes 1;
		// index 1 in [a,c] stays 1.
		if (allImageFiles.size() - 1 >= curIndex) {
			return curIndex;
		} else {
			return allImageFiles.size() - 1;
		}
	}

	/******************************************** 左侧展示面板相关 ***************************************************/
	private void addLeftImg(File f) throws IOException {
		// Thumbnail box is 100x80. Images that already fit are shown as loaded by the Toolkit, and
		// larger ones are scaled down without touching scaleFactor.
		int w = 100;
		int h = 80;
		BufferedImage src = ImageIO.read(f);
		if (src == null) {
			// 如果不能处理,退出
			return;
		}
		// 建立预览图
		ImageIcon icon = null;
		if (src.getWidth() <= w && src.getHeight() <= h) {
			Image img = Toolkit.getDefaultToolkit().getImage(f.getAbsolutePath());
			icon = new ImageIcon(img);
		} else {
			src = scaleImageToFitPanel(src, w, h, false);
			icon = new ImageIcon(src);
		}
		// 建立预览图组件
		LabelInput lbInput = new LabelInput();
		// The absolute path serves as the component id, which removeLeftImg uses to find it again.
		lbInput.setId(f.getAbsolutePath());
		lbInput.setAlign(AlignEnum.CENTER);
		JLabel lb = lbInput.getComp();
		lb.setIcon(icon);
		Dimension size = new Dimension(w, h);
		// 规定组件大小,这样布局才会正常
		lb.setMinimumSize(size);
		lb.setPreferredSize(size);
		lb.setMaximumSize(size);
		// 监听组件
		lb.addMouseListener(iconMouseAdapter);
		// 设置组件与路经的映射,用于点击预览图时获取对应的路经
		iconMap.put(lb, f.getAbsolutePath());
		// 标记当前选中的图片
		if (f.getAbsolutePath().equals(currentFile)) {
			// When the thumbnail for the shown file arrives, it gets the selection border right
			// away.
			markLabel(lb);
		}
		// 展示面板
		leftPanel.add(lbInput);
	}

	/**
	 * 删除预览图
	 */
	private void removeLeftImg(String filePathStr) {
		// Finds the thumbnail by the path id set in addLeftImg and drops it from the panel and the
		// map.
		AbsHComp com = leftPanel.getHComp(filePathStr);
		leftPanel.remove(com);
		iconMap.remove(com.getComp());
	}

	/******************************************** 文件改变监听相关 ***************************************************/

	private FileAlterationMonitor monitor = new FileAlterationMonitor(500);

	/**
	 * Removes only the first observer; setImageFile removes before it adds, so no more than one is
	 * ever registered here.
	 */
	private void removeFileObservers() {
		Iterator<FileAlterationObserver> observerIterator = monitor.getObservers().iterator();
		if (observerIterator.hasNext()) {
			monitor.removeObserver(observerIterator.next());
		}
	}

	/**
	 * 文件或目录监听
	 * 
	 */
	private class FileListener implements FileAlterationListener {

		@Override
		public void onStart(final FileAlterationObserver observer) {
			// 监听开始
			if (!observer.getDirectory().exists()) {
				// 如果被监听目录不复存在
				clearAll();
			}
		}

		@Override
		public void onDirectoryCreate(File directory) {
		}

		@Override
		public void onDirectoryChange(File directory) {
		}

		@Override
		public void onDirectoryDelete(File directory) {
		}

		@Override
		public void onFileCreate(File file) {
			// New files are appended through StringQueue, whose onAdd builds the thumbnail and
			// updates the index.
			allImageFiles.add(file.getAbsolutePath());
		}

		@Override
		public void onFileChange(File file) {
		}

		@Override
		public void onFileDelete(File file) {
			// Removal goes through StringQueue, so onRemove drops the thumbnail and, when needed,
			// loads a neighbouring image.
			allImageFiles.remove(file.getAbsolutePath());
		}

		@Override
		public void onStop(FileAlterationObserver observer) {
			// 监听结束
		}
	}

	/******************************************** 图片编辑相关 ***************************************************/
	// 编辑图片
	private ImageEditor editMode = new ImageEditor() {

		@Override
		public void onBrowserMode() {
			// Puts the viewer's image panel and toolbar back in place of the editor's.
			rightPanel.set(imagePanel);
			rightPanel.setFoot(toolBarPanel);
		}
	};

	private boolean isImageBiggerThanPanel() {
		if (imgDestination == null) {
			return false;
		}
		// Overflow in either width or height counts.
		return imgDestination.getWidth() > imagePanel.getWidth() || imgDestination.getHeight() > imagePanel.getHeight();
	}

	// 图像展示的位置
	private void updateXY() {
		if(!isDragOngoing) {
			// Centres the image; a larger image gets negative offsets and is cut equally on both
			// sides. Example: panel 800x600 and image 400x300 give x 200 and y 150.
			x = imagePanel.getWidth() / 2 - imgDestination.getWidth() / 2;
			y = imagePanel.getHeight() / 2 - imgDestination.getHeight() / 2;
		}
	}

	private String getInfo() {
		String info = currentFile;
		if (StringUtils.isBlank(info)) {
			return "";
		}
		// Example result: a path followed by "(640x480)-3/10" for the third of ten images.
		info = info + "(" + imgSource.getWidth() + "x" + imgSource.getHeight() + ")";// 原图尺寸
		info += "-" + (currentIndex + 1) + "/" + total;// 图片一共几张图，第几张图
		return info;
	}
}
