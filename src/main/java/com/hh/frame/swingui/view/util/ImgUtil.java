/*
 * Image helpers built on Swing ImageIcon and Java2D. They load icons from class resources or
 * files, resize or fade them, write them out through ImageIO, and rotate or scale BufferedImages.
 * Loaders return null when the resource or file is missing. rotateImage and scaleImage first
 * create a translucent image compatible with the graphics device, then draw the transformed source
 * into it.
 */
package com.hh.frame.swingui.view.util;

import java.awt.AlphaComposite;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.Image;
import java.awt.Transparency;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.Enumeration;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;

public class ImgUtil {

    public static enum ImgType{
        PNG,
        JPEG,
        BMP,
        GIF,
        TIFF,
    }
    
    public static ImageIcon readImgIcon(Class<?> c, String resIconName){
        // Class.getResource resolves a name without a leading slash relative to the class's
        // package.
        URL url = c.getResource(resIconName);
        if ( url == null ) {
            return null;
        }
        return new ImageIcon(url);
    }
    
    public static ImageIcon readImgIcon(String pkgPath, String resIconName) throws IOException {
        ClassLoader classLoader = ImgUtil.class.getClassLoader();
        // The path is relative to the class-path root. Only the first matching resource is used.
        Enumeration<URL> resources = classLoader.getResources(pkgPath + "/" + resIconName); 
        if (resources.hasMoreElements()) {
            URL url = resources.nextElement();
            return new ImageIcon(url);
        }
        return null;
    }
    
    public static ImageIcon readImgIcon(File imgFile){
        if(!imgFile.exists()){
            return null;
        }
        return new ImageIcon(imgFile.getAbsolutePath());
    }
      
    public static ImageIcon resize(ImageIcon imgIcon, int width,int height) {  
        Image img  = imgIcon.getImage();  
        // Stretches to exactly width by height, so the aspect ratio is not kept.
        Image resizeImage = img.getScaledInstance(width, height, Image.SCALE_FAST);  
        return new ImageIcon(resizeImage);
    } 
    
    public static ImageIcon toImgIcon(byte[] bytes) throws IOException{
        return new ImageIcon(bytes);
    }
    
    public static ImageIcon toInactiveIcon(ImageIcon icon){
        // Draws the icon at 35% opacity onto a transparent ARGB canvas of the same size, giving a
        // faded copy.
        BufferedImage proc = new BufferedImage(icon.getIconWidth(),icon.getIconHeight(),BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = proc.createGraphics();
        AlphaComposite ac = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.35f);
        g.setComposite(ac);
        icon.paintIcon(null, g, 0, 0);
        g.dispose();
        return new ImageIcon(proc);
    }
    
    public static void expImg(ImageIcon imgIcon, ImgType imgType, File output) throws IOException{
        Image img  = imgIcon.getImage();
        // TYPE_INT_RGB has no alpha channel, so transparent areas are not kept in the written
        // file.
        BufferedImage bi = new BufferedImage(img.getWidth(null), img.getHeight(null), BufferedImage.TYPE_INT_RGB );
        Graphics2D g2 = bi.createGraphics();
        g2.drawImage(img, 0, 0, null);
        g2.dispose();
        // The enum name is used as the ImageIO format name, for example "PNG".
        ImageIO.write(bi, imgType.name(), output);
    }
    
    public static BufferedImage rotateImage(BufferedImage src, int rotationAngle) {
        // Converts degrees to radians. For example, 90 gives PI/2.
        double theta = (Math.PI * 2) / 360 * rotationAngle;
        
        int width = src.getWidth();
        int height = src.getHeight();

        BufferedImage dest;
        // Quarter turns swap width and height. For example, a 200x100 source gets a 100x200
        // destination.
        if(rotationAngle == 90 || rotationAngle == 270){
            dest = new BufferedImage(src.getHeight(), src.getWidth(), BufferedImage.TYPE_INT_ARGB);
        }else{
            dest = new BufferedImage(src.getWidth(), src.getHeight(), BufferedImage.TYPE_INT_ARGB);
        }

        Graphics2D graphics2D = dest.createGraphics();

        GraphicsConfiguration gc = graphics2D.getDeviceConfiguration();
        // Replaces dest with a translucent image of the same size that is compatible with the
        // device. Only the dimensions chosen above carry over.
        dest = gc.createCompatibleImage(dest.getWidth(), dest.getHeight(), Transparency.TRANSLUCENT);
        graphics2D.dispose();

        graphics2D = dest.createGraphics();
        if (rotationAngle == 90) {
            // For the 200x100 example, this shifts by (-50,-50) and then turns about (50,100),
            // which moves the rotated picture onto the swapped canvas.
            graphics2D.translate((height - width) / 2, (height - width) / 2);
            graphics2D.rotate(theta, height / 2, width / 2);
        }else if (rotationAngle == 270) {
            graphics2D.translate((width - height) / 2, (width - height) / 2);
            graphics2D.rotate(theta, height / 2, width / 2);
        }else if( rotationAngle == 180 ){
            graphics2D.translate(0, 0);
            graphics2D.rotate(theta, width / 2, height / 2);
        }else{
            graphics2D.translate(0, 0);
            graphics2D.rotate(theta, width / 2, height / 2);
        }
        graphics2D.drawRenderedImage(src, null);
        graphics2D.dispose();
        return dest;
    }
    
    public static BufferedImage scaleImage(BufferedImage imageToScale, int factor) {
        int PRECISE = 1000;
        // factor is in thousandths. For example, 800x600 with factor 500 gives 400x300. A result
        // of 0 makes the BufferedImage constructor throw.
        int dWidth = imageToScale.getWidth()*factor/PRECISE;
        int dHeight = imageToScale.getHeight()*factor/PRECISE;
        // Images ImageIO reads with a custom layout have type 0, which BufferedImage refuses.
        int type = imageToScale.getType() == BufferedImage.TYPE_CUSTOM ? BufferedImage.TYPE_INT_ARGB : imageToScale.getType();
        BufferedImage dest = new BufferedImage(dWidth, dHeight, type);
        Graphics2D graphics2D = dest.createGraphics();

        GraphicsConfiguration gc = graphics2D.getDeviceConfiguration();
        // The replaced image is always translucent, so the type picked above only shapes the
        // temporary image.
        dest = gc.createCompatibleImage(dest.getWidth(), dest.getHeight(), Transparency.TRANSLUCENT);
        graphics2D.dispose();

        graphics2D = dest.createGraphics();
        // Draws the source stretched to the new size in one call.
        graphics2D.drawImage(imageToScale, 0, 0, dWidth, dHeight, null);
        graphics2D.dispose();

        return dest;
    }

    public static void main(String[] args) throws IOException {
        for(String name : ImageIO.getReaderFormatNames()){
            System.out.println(name);
        }
    }
}
