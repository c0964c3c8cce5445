/*
 * Shows a splash window with an optional background image, text that the caller places, a gradient
 * progress bar and the text of the current task, while it runs a list of SplashTask objects.
 * setVisible sizes and centers the window, shows it, and then runs the tasks in order on the
 * calling thread. After each task, advance raises the progress count, asks for a repaint and waits
 * until paint calls notify. paint builds the image, words and bar in an offscreen buffer before
 * copying it to the screen. Settings take effect during loading only if they are set before
 * setVisible, which returns once the tasks are done.
 */
package com.hh.frame.swingui.view.splash;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.swing.ImageIcon;

import org.hsqldb.lib.StringUtil;

/**
 * 加载过程－ 进度条
 * 页面
 *
 */
public class MySplash extends Canvas {
    private static final long serialVersionUID = 1L;

    private Image image;
    private ImageIcon imageIcon;
    /**
     * True until the two-int setSize runs, which the no-image setSize() also calls; it decides how
     * setVisible sizes the window and where paint puts the bar.
     */
    private boolean autoSize = true; // 设置可视化大小标识

    /**
     * Height of the text strip below the image; the window is made this much taller than the
     * image.
     */
    private final int fontSize = 17;// font size
    /**
     * Number of finished tasks; paint draws the bar as this share of tasks.size().
     */
    private int progress;// 进度
    /**
     * Text of the running task, drawn under the bar.
     */
    private String detail;// 数据值

    private final List<SplashTask> tasks; // 加载项
    /**
     * Pause in milliseconds after each task.
     */
    private int delayTime = 500;// 延时去加载项
    private final Window window;

    // 用于双缓冲的image和Graphics对象
    private Image offscreenImg; // offscreen image
    private Graphics offscreenGfx; // offscreen graphics

    /**
     * Each entry holds the keys x, y, color and word, which paint casts back, so entries come only
     * from addWord.
     */
    private final List<Map<String, Object>> wordMaps = new ArrayList<Map<String, Object>>();
    private static final int PROGRESS_HEIGHT = 5;
    private Color pbColor = new Color(107, 148, 200);
    /**
     * Lighter top colour of the bar gradient; setPbColor keeps it in step with pbColor.
     */
    private Color gColor = getBrighter(pbColor);

    MySplash(List<SplashTask> tasks) {
        this.tasks = tasks;
        this.window = new Window(new Frame());
        this.window.add(this);
    }

    MySplash(List<SplashTask> tasks, Image image) {
        this.tasks = tasks;
        this.image = image;
        this.window = new Window(new Frame());
        this.window.add(this);
    }

    /**
     * Without an image this calls the two-int setSize below, so the window becomes 500 by 22 and
     * autoSize turns false; a 400 by 300 image gives a 400 by 317 window, which leaves 17 pixels
     * for the bar and text.
     */
    public void setSize() {
        if (null == image) {
            this.setSize(500, 22);
        } else
            window.setSize(image.getWidth(this), image.getHeight(this) + fontSize);
    }

    void setDelayTime(int time) {
        this.delayTime = time;
    }

    void setPbColor(Color pbColor) {
        this.pbColor = pbColor;
        this.gColor = getBrighter(pbColor);
    }

    public void setSize(int width, int height) {
        window.setSize(new Dimension(width, height));
        this.autoSize = false;
    }

    /*------------------------------------ other --------------------------------------------------*/
    public void setImage(Image image) {
        this.image = image;
    }

    public void addWord(int x, int y, Color color, String word) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("x", x);
        map.put("y", y);
        map.put("color", color);
        map.put("word", word);
        wordMaps.add(map);
    }

    /**
     * Sizing comes before centering so the final size is used, and startProgress comes last, so
     * this call returns only after the tasks have run.
     */
    public void setVisible(boolean b) {// 显示启动画面
        if (autoSize) setSize();
        setLocation();
        window.setVisible(b);
        startProgress();// 开始计数
    }

    public void setLocation() {
        if (null != image) {
            imageIcon = new ImageIcon(image);
            // Scales the image to the window size minus the text strip; paint draws this copy, not
            // the original.
            imageIcon.setImage(image.getScaledInstance(window.getWidth(), window.getHeight() - fontSize, Image.SCALE_AREA_AVERAGING));
        }
        // The window is passed as both component and size, so the offset is zero and the result is
        // its current position; when that is at or left of or above the screen origin, as it is
        // before first showing, the window is centered on the screen instead, e.g. 500 by 22 on a
        // 1920 by 1080 screen gives (710, 529).
        window.setLocation(getPointToCenter(window, window.getSize()));
    }

    /**
     * Divides each channel by 0.75 and caps it at 255, after lifting channels of 1 to 3 up to 4 so
     * they change at all; black becomes (4,4,4), and the default (107,148,200) gives
     * (142,197,255).
     */
    private Color getBrighter(Color color) {
        int r = color.getRed();
        int g = color.getGreen();
        int b = color.getBlue();
        int i = 4;
        if (r == 0 && g == 0 && b == 0) return new Color(i, i, i);
        if (r > 0 && r < i) r = i;
        if (g > 0 && g < i) g = i;
        if (b > 0 && b < i) b = i;
        return new Color(Math.min((int) (r / 0.75), 255),
                Math.min((int) (g / 0.75), 255),
                Math.min((int) (b / 0.75), 255));
    }

    /**
     * 得到使Component置中的大小
     *
     * @param component component
     * @param dimension 对象大小
     * @return Point 左上角坐标
     */
    private Point getPointToCenter(Component component, Dimension dimension) {
        Dimension screenSize = getDefaultDeviceScreenSize();
        if (component == null) {
            if (dimension.height > screenSize.height)
                dimension.height = screenSize.height;
            if (dimension.width > screenSize.width)
                dimension.width = screenSize.width;
            return new Point((screenSize.width - dimension.width) / 2,
                    (screenSize.height - dimension.height) / 2);
        }
        Dimension frameDim = component.getSize();
        Rectangle dRec = new Rectangle(component.getX(), component.getY(),
                (int) frameDim.getWidth(), (int) frameDim.getHeight());
        int dialogX = dRec.x + (dRec.width - dimension.width) / 2;
        int dialogY = dRec.y + (dRec.height - dimension.height) / 2;
        if (dialogX <= 0 || dialogY <= 0) {
            if (dimension.height > screenSize.height) dimension.height = screenSize.height;
            if (dimension.width > screenSize.width) dimension.width = screenSize.width;
            dialogX = (screenSize.width - dimension.width) / 2;
            dialogY = (screenSize.height - dimension.height) / 2;
        }
        return new Point(dialogX, dialogY);
    }

    /**
     * 得到（默认/主）可视化设备大小
     *
     * @return 可视化设备大小
     */
    private Dimension getDefaultDeviceScreenSize() {
        GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
        // Uses the first screen device reported, not the one that holds the window.
        GraphicsDevice gs = ge.getScreenDevices()[0];
        return gs.getDefaultConfiguration().getBounds().getSize();
    }

    /**
     * 步进器
     */
    public synchronized void advance() {
        // Called once per task on the loading thread; wait releases the lock so that paint, which
        // is also synchronized, can run and call notify.
        ++progress;
        repaint();
        try {
            wait();// 等待paint完成
        } catch (InterruptedException ie) {
            ie.printStackTrace();
        }
    }

    /**
     * 加载信息将要产生的数据值
     */
    private void startProgress() {
        try {
            for (SplashTask task : tasks) {
                detail = task.getDetail();
                task.todo();
                advance();
                // The sleep also follows the last task, so each step stays visible for delayTime.
                Thread.sleep(delayTime);
            }
        } catch (Exception e) {
            // A failed task ends the loading and reaches the caller of show().
            throw new IllegalStateException(e);
        }
    }

    /**
     * 关闭启动页
     */
    public void dispose() {
        window.dispose();
    }

    @Override
    public synchronized void paint(Graphics g) {
        Dimension size = this.getSize();
        float height;
        // Top of the bar: with autoSize it is the image height, or the window height minus the
        // text strip when there is no image; otherwise it is the canvas height minus the strip and
        // the bar, so a 22-high canvas puts the bar at 0 and the text baseline at 15.
        if (autoSize) height = null == image ? (float) (window.getHeight() - fontSize) : image.getHeight(this);
        else height = (float) (size.getHeight() - fontSize - PROGRESS_HEIGHT);
        // The buffer is made once, at the size of the first paint, and its font depends on the
        // default locale: only language en with no country equals new Locale("EN") and gets the
        // 16-point bold italic font.
        if (offscreenImg == null) {
            offscreenImg = this.createImage(size.width, size.height);
            offscreenGfx = offscreenImg.getGraphics();
            Locale locale = Locale.getDefault();
            if (locale.equals(new Locale("EN"))) {
                offscreenGfx.setFont(new Font("Times New Roman", Font.BOLD | Font.ITALIC, fontSize - 1));
            } else {
                offscreenGfx.setFont(new Font("楷体", Font.BOLD, fontSize));
            }
        }

        if (null != imageIcon) {
            offscreenGfx.drawImage(imageIcon.getImage(), 0, 0, this);
        }

        if (null != wordMaps) {
            for (Map<String, Object> wordMap : wordMaps) {
                offscreenGfx.setColor((Color) wordMap.get("color"));
                offscreenGfx.drawString(wordMap.get("word") + "", (int) wordMap.get("x"), (int) wordMap.get("y"));
            }
        }

        // 计算进度条长度
        // 使用彩色进度条
        // 生成进度条图片
        Graphics2D offscreenGfx2d = (Graphics2D) offscreenGfx;
        // Vertical gradient from the lighter colour at the top of the bar to pbColor at its
        // bottom.
        GradientPaint gp = new GradientPaint(0, height - PROGRESS_HEIGHT, gColor, 0, height, pbColor);
        offscreenGfx2d.setPaint(gp);
        // Bar width is the share of tasks done; e.g. 500 wide after 2 of 4 tasks gives 250. No
        // tasks draw no bar.
        offscreenGfx.fillRect(0, Math.round(height), null == tasks || tasks.isEmpty() ? 0 : size.width
                * progress / tasks.size(), PROGRESS_HEIGHT);

        // 显示动画
        g.drawImage(offscreenImg, 0, 0, this);

        // 显示处理信息
        if (!StringUtil.isEmpty(detail))
            g.drawString(detail, 0, Math.round(height) + fontSize - 2);

        // 与advance方法的wait方法对应
        notify();
    }
}
