/*
 * Runs a demo window: it prints the image formats ImageIO can read, opens an HFrame holding an
 * HImagePanel, and loads a start image whose path comes from the image.path system property or a
 * default. A toolbar button lets the user pick another image file, and the panel's file-change
 * callback puts the chosen path in the window title.
 */
package com.hh.frame.swingui.view.imagePanel;

import com.hh.frame.lang.LangEnum;
import com.hh.frame.lang.LangMgr2;
import com.hh.frame.swingui.view.container.HBarPanel;
import com.hh.frame.swingui.view.container.HFrame;
import com.hh.frame.swingui.view.ctrl.HButton;
import com.hh.frame.swingui.view.ui.HHSwingUi;

import java.io.File;

import javax.imageio.ImageIO;
import javax.swing.JFileChooser;
import javax.swing.filechooser.FileNameExtensionFilter;

public class TestImagePanel {


  public static String currentPath = "";
  public static HImagePanel imagePanel;

    public static void main(String[] args) {
      String[] names = ImageIO.getReaderFormatNames();
      for (int i = 0; i < names.length; i++) {
        System.out.println("Supported Image format: " + names[i]);
      }
      HFrame hFrame = init();
      hFrame.show();
    }

    public static HFrame init() {

      // A failure of HHSwingUi.init is printed and the frame is still built.
      try {
        HHSwingUi.init();
      } catch (Exception e) {
        e.printStackTrace();
      }
      LangMgr2.setDefaultLang(LangEnum.ZH);

      HFrame hFrame = new HFrame(800);
      HBarPanel rightCompBar=new HBarPanel();
      rightCompBar.add(new HButton("选择图片文件") {
        @Override
        public void onClick() {
          JFileChooser fileChooser = new JFileChooser();
          fileChooser.addChoosableFileFilter(new FileNameExtensionFilter("图片", "png", "jpg", "gif", "bmp", "jpeg"));
          int result = fileChooser.showOpenDialog(getComp());//弹出文件选择框
          if (result == JFileChooser.APPROVE_OPTION) {
            File selectedFile = fileChooser.getSelectedFile();
            System.out.println("Selected file: " + selectedFile.getAbsolutePath());
            imagePanel.setImageFile(selectedFile.getAbsolutePath());
          }
        }
      });
      imagePanel = new HImagePanel() {
        @Override
        public void onFileChanged(String input) {
          hFrame.setWindowTitle(input);
        }
      };


      hFrame.setRootPanel(imagePanel);
      currentPath = System.getProperty("image.path", "./src/com/hh/frame/swingui/view/test/images/about1.jpg");


      // setImageFile reports failure by returning false, which is only logged; the frame is
      // returned either way.
      if (!imagePanel.setImageFile(currentPath)) {
        System.out.println("Fail to load file " + currentPath);
      }
      hFrame.setToolBar(rightCompBar);

      return hFrame;
    }
}
