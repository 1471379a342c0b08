/*
 * Shows the topics the user gathered as notes. The gather source from the door bell picks which
 * stored topics are loaded for the user, and the info comes from the same door bell. Each page
 * shows the question, answer, analysis and note items in that order, and the title comes from the
 * MyNote page-set entry.
 */
package com.tellenix.business.performer;

import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.ViewGroup;

import com.tellenix.bean.TopicEntity;
import com.tellenix.bean.doorbell.topic.BaseTopicDoorBell;
import com.tellenix.bean.topicInfo.DoTopicInfo;
import com.tellenix.business.topic.TopicDataHelper;
import com.tellenix.db.topic.TopicRecordHelper;
import com.tellenix.enumerate.PageSet;
import com.tellenix.topic.item.TopicItemView;

import java.util.Arrays;
import java.util.List;

public class MyNotePerformer extends BaseGatherPerformer{
    public MyNotePerformer(AppCompatActivity activity, BaseTopicDoorBell baseTopicDoorBell) {
        super(activity, baseTopicDoorBell);
    }

    @Override
    public List<TopicEntity> loadTopics(long userId) {
        String gatherSource = gatherDoorBell.getGatherTopicSource();
        // gatherDoorBell comes from the base class; its source string chooses which stored gather
        // list is loaded.
        return TopicRecordHelper.loadGatherTopics(activity,gatherSource,userId);
    }

    @Override
    public List<TopicItemView> createItemViews(ViewGroup parent) {
        return Arrays.asList(createQuestionItem(parent), createAnswerItem(parent), createAnalysisItem(parent), createNoteItem(parent));
    }

    @Override
    public void onTopicDeleted(int oldPosition, TopicEntity deleteTopic) {
        // Adds nothing to the base handling of a deleted topic.
        super.onTopicDeleted(oldPosition, deleteTopic);
    }

    @Override
    public DoTopicInfo loadDoTopicInfo() {

        return TopicDataHelper.loadGatherTopicInfo(gatherDoorBell);
    }

    @Override
    public int getPageType() {
        return 2;
    }

    @Nullable
    @Override
    public CharSequence getTitle() {
        return getContext().getString(PageSet.MyNote.getStringId());
    }
}
