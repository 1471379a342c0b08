/*
 * Tests of the home's first tab, a PageLoadFragment, which loads the chapter list from the
 * product's chapterinfo.xml and counts each chapter's questions from the database. writeChapters
 * replaces that file so a test can make the next load empty, valid or broken. waitForText polls
 * one view tree until the text shows.
 */
package com.tellenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.tellenix.db.DatabaseCleaner;
import com.tellenix.global.AppProductManager;
import com.tellenix.mvp.presenter.activity.Main2Activity;
import com.tellenix.mvp.presenter.fragment.PageLoadFragment;
import com.xinghengedu.escode.R;

import org.junit.Test;

import java.io.File;
import java.io.FileWriter;
import java.util.concurrent.Callable;

public class PageLoadFragmentTest extends AppTestBase {
    private static void writeChapters(String xml) throws Exception {
        // The file lies in the active product's Resource folder, and each write replaces its whole
        // content.
        FileWriter writer = new FileWriter(new File(AppProductManager.getActiveProduct().getFolderInSd() + "Resource", "chapterinfo.xml"));
        writer.write(xml);
        writer.close();
    }

    private static void waitForText(final View view, final String text) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return texts(view).contains(text);
            }
        });
    }

    @Test
    public void emptyFirstLoadShowsRetryThenContent() throws Exception {
        // An empty chapters element makes the first load empty, so the fragment shows its
        // no-content text.
        writeChapters("<chapters />");
        Main2Activity home = HomeTest.startHome(null);
        View page = home.getSupportFragmentManager().findFragmentByTag("tab0").getView();
        waitForText(page, "还没有内容");
        writeChapters("<chapters><chapter id=\"101\" name=\"临床检验基础\" /></chapters>");
        // Clicking tv_error reloads the list from the file just written.
        page.findViewById(R.id.tv_error).performClick();
        waitForText(page, "临床检验基础 (3题)");
        // Once content shows, the error view's parent is hidden.
        assertEquals(View.GONE, ((View) page.findViewById(R.id.tv_error).getParent()).getVisibility());
    }

    @Test
    public void refreshUpdatesContentAndKeepsItOnError() throws Exception {
        Main2Activity home = HomeTest.startHome(null);
        PageLoadFragment fragment = (PageLoadFragment) home.getSupportFragmentManager().findFragmentByTag("tab0");
        waitForText(fragment.getView(), "临床检验基础 (3题)");
        // Deleting question 1 must lower the chapter's count from 3 to 2 when the list is
        // refreshed.
        DatabaseCleaner.getDatabase().delete("topic", "id = ?", new String[]{"1"});
        fragment.onRefresh(SwipyRefreshLayoutDirection.TOP);
        waitForText(fragment.getView(), "临床检验基础 (2题)");
        // Content that is not XML makes the refresh fail; the old list and the refresh layout must
        // both stay.
        writeChapters("broken");
        fragment.onRefresh(SwipyRefreshLayoutDirection.TOP);
        // The sleep lets the failing load run first, so the wait below would catch a list that had
        // been cleared.
        Thread.sleep(300);
        waitForText(fragment.getView(), "临床检验基础 (2题)");
        assertTrue(fragment.refreshLayout.getVisibility() == View.VISIBLE);
    }
}
