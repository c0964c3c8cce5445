/*
 * Captures the whole default screen with Robot and shows it in a screen-sized window, where a
 * CapturePanel and a CaptureMenu work on that image. startCapture can hide the owner window first,
 * and stopCapture disposes both capture windows and shows the owner again. A non-null capturePanel
 * marks a capture in progress, so a second start or stop does nothing. complete copies the panel's
 * result image to the clipboard, and save writes it as png or jpg through a file chooser; undo,
 * complete and save all need an active capture.
 */
package com.hh.frame.swingui.view.capture;

import com.hh.frame.common.util.SleepUtil;
import com.hh.frame.swingui.view.capture.view.CaptureMenu;
import com.hh.frame.swingui.view.capture.view.CapturePanel;
import com.hh.frame.swingui.view.util.ClipboardUtil;

import java.awt.AWTException;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.imageio.ImageIO;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JWindow;

import org.apache.commons.io.FilenameUtils;

public class ScreenCapture extends JWindow{
	private static final long serialVersionUID = 6456053513680994633L;
	private CapturePanel capturePanel;
	private CaptureMenu menu;
	private Window window;
	
	public ScreenCapture(Window window) {
		super(window);
		this.window = window;
	}
	public void startCapture(boolean hideMainWin){
		if(capturePanel != null)
			return;
		if(hideMainWin){
			window.setVisible(false);
			// Pauses before the screen is grabbed so that the just-hidden owner does not appear in
			// the image.
			SleepUtil.sleep(300);
		}
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		Robot robot;
		try {
			robot = new Robot();
			// Only the area from the origin out to the default toolkit's screen size is captured.
			BufferedImage image = robot.createScreenCapture(new Rectangle(0,0,screenSize.width,screenSize.height));
			menu = new CaptureMenu(this);
			capturePanel = new CapturePanel(this, menu, image);
			setContentPane(capturePanel);
			setSize(screenSize);
			setVisible(true);
			setAlwaysOnTop(true);
		} catch (AWTException e) {
			e.printStackTrace();
			// No capture starts, so a hidden owner is shown again.
			if (hideMainWin) {
				window.setVisible(true);
			}
		}
	}
	public void stopCapture(){
		if(capturePanel == null)
			return;
		// Cleared first, so a repeated call stops at the guard and a later startCapture can run
		// again.
		capturePanel = null;
		dispose();
		menu.dispose();
		window.setVisible(true);
	}
	public void undo(){
		capturePanel.removeHistory();
	}
	public void complete(){
		try{
			// The finally block ends the capture even if putting the image on the clipboard
			// throws.
			ClipboardUtil.putImage(capturePanel.getSaveImage());
		}finally{
			stopCapture();
		}
	}
	public void save(){
		try {
			// Dropped so that the file chooser and message dialogs can come up above this window.
			setAlwaysOnTop(false);
			JFileChooser jfc = new JFileChooser(".");
			jfc.setSelectedFile(new File(genDefaultName()));
			int dialogResult = jfc.showSaveDialog(this);
			if(dialogResult == JFileChooser.CANCEL_OPTION){
				setVisible(true);
				setAlwaysOnTop(true);
				return ;
			}
			File file = jfc.getSelectedFile();
			// Lower-casing the name lets a file such as A.PNG pass, and ImageIO then gets the
			// format name "png".
			boolean isImage = FilenameUtils.isExtension(file.getName().toLowerCase(), new String[]{"jpg","png"});
			String extension = isImage?FilenameUtils.getExtension(file.getName().toLowerCase()):"";
			if(!file.getParentFile().canWrite())
				throw new Exception("路径不可读");
			// Any result other than cancel gets here, but only APPROVE_OPTION with a jpg or png
			// name reaches ImageIO.write; a false return from the write also ends in the
			// exception.
			if(dialogResult == JFileChooser.APPROVE_OPTION 
					&& isImage && ImageIO.write(capturePanel.getSaveImage(),extension,file)){
				stopCapture();
				JOptionPane.showMessageDialog(this, "保存成功！");
			}else{
				throw new Exception("保存失败,请保存为png或jpg格式。");
			}
		} catch (Exception e) {
			// After an error the capture stays open, and both windows are put back on top.
			JOptionPane.showMessageDialog(this, e.getMessage());
			setAlwaysOnTop(true);
			menu.setAlwaysOnTop(true);
		}
	}
	private String genDefaultName(){
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		String timeStampStr = simpleDateFormat.format(new Date());
		// Builds SC_, then seventeen digits of time from year to millisecond, then .png.
		return String.format("SC_%s%s%s", timeStampStr ,'.',"png");
	}
	
}
