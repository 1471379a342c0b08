/*
 * Locates a product's data folder and reads attributes from the installed everstarversion.xml in
 * its Resource subfolder. readVersionAttribute builds the path with getFolderInSd, parses the file
 * with parseXml and returns one attribute of the root element. read asks it for the name
 * attribute.
 */
package com.tellenix.util;

import android.content.Context;
import android.os.Environment;

import org.w3c.dom.Document;

import java.io.File;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * 产品的数据目录和数据版本信息
 */
public class AppConfigReader {
    public static final String TAG = "AppConfigReader";

    /**
     * 有外部存储时为 EverStar/<type>/, 否则为app文件目录下的 <type>/
     */
    public static String getFolderInSd(Context context, String productType) {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // Both paths end with a separator, so callers can append a file or folder name
            // directly, as readVersionAttribute does with Resource.
            return Environment.getExternalStorageDirectory() + File.separator + "EverStar" + File.separator
                    + productType + File.separator;
        }
        return context.getFilesDir().getPath() + File.separator + productType + File.separator;
    }

    /**
     * 读取已安装数据 everstarversion.xml 的一个属性, 读不到时为null
     */
    public static String readVersionAttribute(Context context, String productType, String attribute) {
        try {
            File file = new File(getFolderInSd(context, productType) + "Resource", "everstarversion.xml");
            // Any exception, including a missing file or a parse error, is logged and turned into
            // null.
            return parseXml(file).getDocumentElement().getAttribute(attribute);
        } catch (Exception e) {
            LogUtil.error(TAG, e);
            return null;
        }
    }

    public static Document parseXml(File file) throws Exception {
        return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file);
    }

    /**
     * 已安装数据的产品名称
     */
    public static String read(Context context, String productType) {
        return readVersionAttribute(context, productType, "name");
    }
}
