/*
 * Shared helpers for the file tab: loading icons and translated strings, converting java.io.File
 * entries to BaseFile and small JSON objects, formatting byte counts in 1024-based units and
 * parsing them back, and listing default start directories. Translations are merged once in the
 * static initializer. They are then looked up with this class's name as the domain.
 */
package com.hh.frame.swingui.view.tab_files.utils;

import com.hh.frame.file_client.BaseFile;
import com.eclipsesource.json.JsonObject;
import com.hh.frame.lang.LangMgr2;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.attribute.BasicFileAttributes;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import javax.swing.ImageIcon;
import javax.swing.filechooser.FileSystemView;

import org.apache.commons.lang3.StringUtils;

public class TabFileUtil {

    /**
     * A relative resource name, so icons load from this subfolder of this class's package.
     */
    private static final String IMGS_ROOT = "images";
    private static final String DOMAIN_NAME = TabFileUtil.class.getName();

    static {
        // Runs once when the class loads; a failed load is only printed, so class loading still
        // succeeds.
        try {
            LangMgr2.loadMerge(TabFileUtil.class);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取图片
     */
    public static ImageIcon getImage(String name) {
        // A missing image fails at once with a NullPointerException.
        return new ImageIcon(Objects.requireNonNull(TabFileUtil.class.getResource(IMGS_ROOT + "/" + name)));
    }

    /**
     * 从jdk API转为通用对象
     */
    public static BaseFile toBaseFile(File f) throws IOException {
        BaseFile baseFile = new BaseFile(null);
        baseFile.setName(f.getName());
        baseFile.setDir(f.isDirectory());
        baseFile.setSize(f.length());
        baseFile.setAbsolutePath(f.getAbsolutePath());
        Path path = Paths.get(f.getAbsolutePath());
        // Name, type, size and path come from File, but access and creation times need this NIO
        // attribute read, which throws IOException if the attributes cannot be read.
        BasicFileAttributes ra = Files.readAttributes(path, BasicFileAttributes.class);
        baseFile.setAccessTime(ra.lastAccessTime().toMillis());
        baseFile.setCreateTime(ra.creationTime().toMillis());
        return baseFile;
    }

    /**
     * 转jsonObject
     */
    public static JsonObject toJsonObject(BaseFile f) {
        JsonObject obj = new JsonObject();
        // The keys are single letters: t holds the name, d the directory flag and h the hidden
        // flag.
        obj.add("t", f.getName());
        obj.add("d", f.isDir());
        obj.add("h", f.isHidden());
        return obj;
    }


    /**
     * 国际化
     */
    public static String getLang(String key) {
        return LangMgr2.getValue(DOMAIN_NAME,key);
    }

    /**
     * 单位1024
     */
    public static final List<String> SIZE_UNITS = Arrays.asList("B", "KB", "MB", "GB", "TB", "PB", "EB");

    /**
     * 格式化可读文件大小
     */
    public static String readableFileSize(long size) {
        if (size <= 0) return "0";
        // digitGroups is the integer part of the base-1024 logarithm of size and indexes
        // SIZE_UNITS. For example, 1536 gives 1 and prints as 1.5 KB, while 1000 gives 0 and stays
        // 1000 B. Sizes of zero or less print as "0" with no unit.
        int digitGroups = (int) (Math.log10(size) / Math.log10(1024.0));
        return new DecimalFormat("#.##").format(size / Math.pow(1024.0, digitGroups)) + " " + SIZE_UNITS.get(digitGroups);
    }

    /**
     * 字符串大小转字节单位
     */
    public static BigDecimal strToByteSize(String fileSize){
        // Reverses readableFileSize: the input must be a number, one space and a unit from
        // SIZE_UNITS, and the unit's index is the power of 1024. So "1.5 KB" gives 1.5 × 1024.0 =
        // 1536.00, and blank input or "0" gives 0.
        if (StringUtils.isNoneBlank(fileSize) && !"0".equals(fileSize.trim())) {
            String[] split = fileSize.split(" ");
            int index = SIZE_UNITS.indexOf(split[1].trim());
            BigDecimal decimalSize = new BigDecimal(split[0].trim());
            BigDecimal decimal = BigDecimal.valueOf(Math.pow(1024,index));
            return decimalSize.multiply(decimal);
        } else {
            return BigDecimal.valueOf(0);
        }
    }

    public static void main(String[] args){
        // Prints 3.24 times 1024 to the fifth power, since PB is at index 5.
        System.out.println(strToByteSize("3.24 PB"));
    }

    public static List<String> getDefaultsUrls(){
        List<String> urls = new ArrayList<>();
        // The home directory comes first, then the platform's default directory; the two may be
        // the same path.
        urls.add(FileSystemView.getFileSystemView().getHomeDirectory().getAbsolutePath());
        urls.add(FileSystemView.getFileSystemView().getDefaultDirectory().getAbsolutePath());
        return urls;
    }
}
