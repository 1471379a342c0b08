/*
 * Static data access for question pages. Chapters come from the active product's chapterinfo.xml
 * joined with topic counts from the database, and saved progress lives in preferences as JSON
 * keyed by performer and test or chapter. Server calls run synchronously through a helper that
 * turns any failure into null. Submissions send the answers as one string, store the server's
 * score and mark the records. The network and database methods block, so callers run them off the
 * main thread.
 */
package com.tellenix.business.topic;

import android.content.Context;
import android.database.Cursor;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.tellenix.bean.ChaperInfoNew;
import com.tellenix.bean.DailyTrainingItemBean;
import com.tellenix.bean.TopicEntity;
import com.tellenix.bean.doorbell.topic.BaseTopicDoorBell;
import com.tellenix.bean.doorbell.topic.DailyTrainingDoorBell;
import com.tellenix.bean.doorbell.topic.ExtractModeDoorBell;
import com.tellenix.bean.doorbell.topic.ExtractModeReviewDoorBell;
import com.tellenix.bean.doorbell.topic.GatherTopicDoorBell;
import com.tellenix.bean.doorbell.topic.HasChapterTopicDoorBell;
import com.tellenix.bean.topicInfo.DailyTrainingInfo;
import com.tellenix.bean.topicInfo.DoTopicInfo;
import com.tellenix.bean.topicInfo.ExamInfo;
import com.tellenix.bean.topicInfo.ExtractModeInfo;
import com.tellenix.db.DatabaseCleaner;
import com.tellenix.db.topic.TopicRecordHelper;
import com.tellenix.enumerate.TopicMode;
import com.tellenix.global.AppProduct;
import com.tellenix.global.AppProductManager;
import com.tellenix.global.UserInfo;
import com.tellenix.net.api.ApiServiceFactory;
import com.tellenix.util.AppConfigReader;
import com.tellenix.util.LogUtil;
import com.tellenix.util.PreferenceUtil;
import com.xinghengedu.escode.R;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

/**
 * 题库数据的读取和交卷
 */
public class TopicDataHelper {
    public static final String TAG = "TopicDataHelper";

    /**
     * 当前产品 chapterinfo.xml 中的章节, 带每章的题目数
     */
    public static List<ChaperInfoNew.ListBean> loadChapters(Context context) throws Exception {
        AppProduct product = AppProductManager.getActiveProduct();
        // Every chapter element, in document order, becomes one entry built from its id and name
        // attributes; parse errors propagate to the caller.
        NodeList nodes = AppConfigReader.parseXml(new File(product.getFolderInSd() + "Resource", "chapterinfo.xml"))
                .getElementsByTagName("chapter");
        List<ChaperInfoNew.ListBean> chapters = new ArrayList<>();
        for (int i = 0; i < nodes.getLength(); i++) {
            Element element = (Element) nodes.item(i);
            ChaperInfoNew.ListBean chapter = new ChaperInfoNew.ListBean(element.getAttribute("id"), element.getAttribute("name"));
            // One COUNT query per chapter; the finally block closes the cursor even if reading
            // fails.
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

    /**
     * A null chapterId keeps every chapter, otherwise at most the matching one. Any loading error
     * is logged and yields an empty map.
     */
    public static Map<String, ChaperInfoNew.ListBean> loadChapterInfoMap(Context context, String chapterId) {
        Map<String, ChaperInfoNew.ListBean> map = new HashMap<>();
        try {
            for (ChaperInfoNew.ListBean chapter : loadChapters(context)) {
                if (chapterId == null || chapterId.equals(chapter.getId())) {
                    map.put(chapter.getId(), chapter);
                }
            }
        } catch (Exception e) {
            LogUtil.error(TAG, e);
        }
        return map;
    }

    public static Map<String, ChaperInfoNew.ListBean> buildChapterInfoMap(Context context, List<TopicEntity> topics) {
        // Always returns every chapter, whatever topics are passed.
        return loadChapterInfoMap(context, null);
    }

    private static String infoKey(BaseTopicDoorBell doorBell) {
        // The key is "TopicInfo:", the performer class name, a colon, then the test id for daily
        // door bells or the chapter id otherwise. The door bell must be a DailyTrainingDoorBell or
        // a HasChapterTopicDoorBell, or the cast throws.
        return "TopicInfo:" + doorBell.getPerformer() + ":" + (doorBell instanceof DailyTrainingDoorBell
                ? ((DailyTrainingDoorBell) doorBell).getTestId() : ((HasChapterTopicDoorBell) doorBell).getChapterId());
    }

    /**
     * 章节练习和考试的进度, 以及每日一练的测试进度保存在偏好设置中
     */
    public static void saveInfo(BaseTopicDoorBell doorBell, DoTopicInfo info) {
        // This is an exact-class test: plain chapter door bells are saved, but subclasses such as
        // ExtractModeDoorBell are not. Daily door bells are saved only together with a
        // DailyTrainingInfo, since && binds before ||.
        if (doorBell.getClass() == HasChapterTopicDoorBell.class || info instanceof DailyTrainingInfo && doorBell instanceof DailyTrainingDoorBell) {
            PreferenceUtil.put(infoKey(doorBell), info.toJson());
        }
    }

    private static <T extends DoTopicInfo> T loadInfo(BaseTopicDoorBell doorBell, Class<T> cls) throws Exception {
        String json = PreferenceUtil.getString(infoKey(doorBell), null);
        // With no saved entry this returns a fresh default instance. Reflection or JSON failures
        // propagate to the typed wrappers below, which fall back to new objects.
        return json == null ? cls.newInstance() : new Gson().fromJson(json, cls);
    }

    public static DoTopicInfo loadPracticeInfo(Context context, HasChapterTopicDoorBell doorBell) {
        try {
            return loadInfo(doorBell, DoTopicInfo.class);
        } catch (Exception e) {
            return new DoTopicInfo();
        }
    }

    public static ExamInfo loadExamInfo(Context context, BaseTopicDoorBell doorBell) {
        try {
            return loadInfo(doorBell, ExamInfo.class);
        } catch (Exception e) {
            return new ExamInfo();
        }
    }

    public static DailyTrainingInfo loadDailyTrainingInfo(Context context, DailyTrainingDoorBell doorBell) {
        String json = PreferenceUtil.getString(infoKey(doorBell), null);
        // Not wrapped in try, so malformed JSON propagates. The item is then always taken from the
        // door bell, replacing any serialized copy, so time checks use its current begin time and
        // duration.
        DailyTrainingInfo info = json == null ? new DailyTrainingInfo(null) : new Gson().fromJson(json, DailyTrainingInfo.class);
        info.setListBean(doorBell.getListBean());
        return info;
    }

    /**
     * These modes keep no saved progress: each visit starts from a new object.
     */
    public static DoTopicInfo loadWrongSetInfo(Context context, DailyTrainingDoorBell doorBell) {
        return new DoTopicInfo();
    }

    public static DoTopicInfo loadExtractModeInfo(ExtractModeDoorBell doorBell) {
        return new ExtractModeInfo();
    }

    public static DoTopicInfo loadExtractReviewInfo(ExtractModeReviewDoorBell doorBell) {
        return new DoTopicInfo();
    }

    public static DoTopicInfo loadGatherTopicInfo(GatherTopicDoorBell doorBell) {
        return new DoTopicInfo();
    }

    /**
     * Runs the Retrofit call on the calling thread. A network error, a parse error or an empty
     * body all end as null, and exceptions are logged.
     */
    private static <T> T call(Call<T> call) {
        try {
            return call.execute().body();
        } catch (Exception e) {
            LogUtil.error(TAG, e);
            return null;
        }
    }

    public static List<DailyTrainingItemBean> loadDailyTrainingItems() {
        return call(ApiServiceFactory.getTopicService().getDailyTraining(AppProductManager.getActiveProduct().getProductType()));
    }

    public static List<TopicEntity> loadDailyTrainingTopics(Context context, String testId, long userId) {
        List<TopicEntity> topics = call(ApiServiceFactory.getTopicService()
                .getDailyTopics(AppProductManager.getActiveProduct().getProductType(), testId));
        // Server topics pass through buildTopicEntities in DailyTraining mode for this user; a
        // failed call returns null.
        return topics == null ? null : TopicRecordHelper.buildTopicEntities(null, topics, TopicMode.DailyTraining, userId);
    }

    /**
     * 用户在每日一练中答错的题
     */
    public static List<TopicEntity> loadWrongTopics(Context context, long userId) {
        // DISTINCT stops repeats when a topic was answered wrongly in several records. Rows with a
        // NULL user answer drop out, because <> against NULL is never true.
        return TopicRecordHelper.queryTopics("SELECT DISTINCT t.id, t.chapter_id, t.question, t.options, t.answer, t.analysis"
                + " FROM topic t JOIN record r ON r.topic_id = t.id WHERE r.user_id = ? AND r.mode = ? AND r.user_answer <> t.answer"
                + " ORDER BY t.id", String.valueOf(userId), TopicMode.DailyTraining.name());
    }

    public static List<TopicEntity> loadExtractReviewTopics(Context context, String testId, long userId) {
        // The server is queried with the username from UserInfo; a failed call returns null.
        return call(ApiServiceFactory.getTopicService().getExtractReview(testId, UserInfo.getInstance().getUsername()));
    }

    /**
     * Joins "id:answer" pairs with commas for answered topics only. Topics 3 answered A, 5
     * unanswered and 8 answered C give "3:A,8:C"; no answers give an empty string.
     */
    private static String answers(List<TopicEntity> topics) {
        StringBuilder answers = new StringBuilder();
        for (TopicEntity topic : topics) {
            if (topic.getUserAnswer() != null) {
                answers.append(answers.length() == 0 ? "" : ",").append(topic.getId()).append(':').append(topic.getUserAnswer());
            }
        }
        return answers.toString();
    }

    private static int submitResult(Call<JsonObject> call, List<TopicEntity> topics, TopicMode mode, DoTopicInfo info) {
        JsonObject result = call(call);
        // Success needs a body whose code field is 1. Any other outcome returns dt_nocode and
        // leaves the score and records untouched.
        if (result == null || result.get("code").getAsInt() != 1) {
            return R.string.dt_nocode;
        }
        // The score goes into the caller's info before the records are updated, with a null
        // context and the true flag.
        info.setScore(result.get("score").getAsInt());
        TopicRecordHelper.updateTopicRecords(null, topics, mode, true);
        return R.string.dt_code1_success;
    }

    /**
     * @return 提示文字的资源id, 成功时为 dt_code1_success
     */
    public static int submitDailyTraining(Context context, String testId, List<TopicEntity> topics, DailyTrainingInfo info) {
        // Sends the test id, the username and the answers string.
        return submitResult(ApiServiceFactory.getTopicService().submitDaily(testId, UserInfo.getInstance().getUsername(),
                answers(topics)), topics, TopicMode.DailyTraining, info);
    }

    public static int submitExtractMode(Context context, String testId, List<TopicEntity> topics, ExtractModeInfo info) {
        // Same flow as the daily submit, with records kept under ExtractMode.
        return submitResult(ApiServiceFactory.getTopicService().submitExtract(testId, UserInfo.getInstance().getUsername(),
                answers(topics)), topics, TopicMode.ExtractMode, info);
    }
}
