package com.tellenix.business.topic;

import android.content.Context;
import android.database.Cursor;

import com.tellenix.bean.ChaperInfoNew;
import com.tellenix.db.DatabaseCleaner;
import com.tellenix.global.AppProduct;
import com.tellenix.global.AppProductManager;
import com.tellenix.util.AppConfigReader;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 题库数据的读取
 */
public class TopicDataHelper {

    /**
     * 当前产品 chapterinfo.xml 中的章节, 带每章的题目数
     */
    public static List<ChaperInfoNew.ListBean> loadChapters(Context context) throws Exception {
        AppProduct product = AppProductManager.getActiveProduct();
        NodeList nodes = AppConfigReader.parseXml(new File(product.getFolderInSd() + "Resource", "chapterinfo.xml"))
                .getElementsByTagName("chapter");
        List<ChaperInfoNew.ListBean> chapters = new ArrayList<>();
        for (int i = 0; i < nodes.getLength(); i++) {
            Element element = (Element) nodes.item(i);
            ChaperInfoNew.ListBean chapter = new ChaperInfoNew.ListBean(element.getAttribute("id"), element.getAttribute("name"));
            Cursor cursor = DatabaseCleaner.getDatabase().rawQuery("SELECT COUNT(*) FROM topic WHERE chapter_id = ?",
                    new String[]{chapter.getId()});
            try {
                cursor.moveToFirst();
                chapter.setCount(cursor.getInt(0));
            } finally {
                cursor.close();
            }
            chapters.add(chapter);
        }
        return chapters;
    }
}
