/*
 * Base fragment for pages with pull-to-refresh and paged loading. onCreateView wraps the
 * subclass's content view in a SwipyRefreshLayout, adds an optional top view, and stacks an
 * empty/error view over them in a FrameLayout. Each load runs as a PageLoadTask on
 * BackgroundExecutor. The subclass's data method runs on a background thread, resolveStatus turns
 * its result into Success or Error, and the outcome is posted to mHandler to stop the spinner and
 * call the matching loaded hook. The first load starts in onViewCreated unless autoLoadOnCreate is
 * false, pull direction picks refresh or load-more, and onDestroyView drops pending posts.
 */
package com.tellenix.mvp.presenter.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.tellenix.enumerate.LoadingType;
import com.tellenix.enumerate.PageStatus;
import com.tellenix.util.BackgroundExecutor;
import com.tellenix.util.LogUtil;
import com.tellenix.video.util.NetworkUtil;
import com.xinghengedu.escode.R;

import java.util.List;
import java.util.Map;

/**
 * 描述 带下拉刷新、分页加载的Fragment的父类
 * <p/>
 */
public abstract class PageLoadFragment extends BaseFragmentPresenter implements SwipyRefreshLayout.OnRefreshListener {

    //进入Fragment，网络错误图标的textView
    TextView errorText;
    /**
     * One shared params object is passed to several addView calls.
     */
    public ViewGroup.LayoutParams matchParentParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    /**
     * When false, a failed first load leaves the content view visible and shows no error text.
     */
    public boolean errorViewEnabled = true;
    public SwipyRefreshLayout refreshLayout;
    private View emptyView;
    private View contentView;
    //放在Fragment最上面的顶部View的容器
    private LinearLayout topContainer;
    /**
     * Read in onViewCreated, so it must be set before then; with false, the subclass starts the
     * first load through requestFirstLoad.
     */
    public boolean autoLoadOnCreate = true;

    /**
     * 首次加载出错时显示的文本内容，为空时显示默认提示
     */
    public abstract CharSequence getEmptyMessage();

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtil.debug("onCreateView", "执行了" + this.getClass().getName());
        // Built from container's context, so onCreateView needs a non-null container.
        refreshLayout = new SwipyRefreshLayout(container.getContext());
        refreshLayout.setDirection(SwipyRefreshLayoutDirection.TOP);
        refreshLayout.setColorSchemeColors(container.getResources().getColor(R.color.colorPrimary),
                container.getResources().getColor(R.color.yellow),
                container.getResources().getColor(R.color.purple),
                container.getResources().getColor(R.color.wechatGreen));
        refreshLayout.setDistanceToTriggerSync(100);
        refreshLayout.setOnRefreshListener(this);

        //获取实际内容View
        contentView = createContentView(inflater, container, savedInstanceState);

        refreshLayout.addView(contentView, matchParentParams);

        // errorText and its retry listener belong to this inflated default view. When getEmptyView
        // returns a view, that view is the one shown and hidden, and applyStatus still writes to
        // errorText.
        emptyView = inflater.inflate(R.layout.page_empty_swipe_refresh_fragment, null);

        //textView描述错误信息，点击后，重新请求网络
        errorText = (TextView) emptyView.findViewById(R.id.tv_error);
        errorText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry shows the spinner at once, then repeats the first-page load.
                refreshLayout.setRefreshing(true);
                BackgroundExecutor.execute(new PageLoadTask(LoadingType.FirstLoading));
            }
        });

        FrameLayout pageFrame = new FrameLayout(container.getContext());
        //获得上顶层界面
        if (getTopView() == null) {
            pageFrame.addView(refreshLayout, matchParentParams);
        } else {
            topContainer = new LinearLayout(container.getContext());
            topContainer.setOrientation(LinearLayout.VERTICAL);
            topContainer.addView(getTopView(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams
                    .MATCH_PARENT, ViewGroup
                    .LayoutParams.WRAP_CONTENT));
            topContainer.addView(refreshLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams
                    .MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            pageFrame.addView(topContainer);
        }
        if (null != getEmptyView()) {
            emptyView = getEmptyView();
        }

        // The empty view starts hidden and is added last, so when shown it covers the content
        // area.
        emptyView.setVisibility(View.GONE);
        pageFrame.addView(emptyView, matchParentParams);
        pageFrame.setBackgroundResource(android.R.color.white);
        return pageFrame;
    }

    public View getEmptyView() {
        return null;
    }

    public View getTopView() {
        return null;
    }

    /**
     * 初始化内容View
     */
    public abstract View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    /**
     * 获取第一次页面内容
     */
    public abstract Object getFirstLoadData();

    /**
     * 加载更多页面
     * 根据需求，表示处理加载更多逻辑
     */
    public Object getMoreData() {
        return null;
    }

    /**
     * 获取刷新的内容
     */
    public abstract Object getRefreshData();

    protected void onMoreLoaded() {
    }

    protected abstract void onFirstLoaded();

    protected abstract void onRefreshed();

    /**
     * 用于加载数据，有三种情况
     * 1.获取初始页面
     * 2.下拉刷新
     * 3.上拉加载更多
     */
    class PageLoadTask implements Runnable {

        //获取数据的的类型，初始页面，下拉刷新，加载更多
        private LoadingType loadingType = LoadingType.FirstLoading;

        public PageLoadTask(LoadingType loadingType) {
            this.loadingType = loadingType;
        }

        /**
         * 解析Object的返回值，为null或者是空的List、Map时返回Error
         */
        public PageStatus resolveStatus(Object rt) {
            // Examples: null, an empty ArrayList and an empty HashMap give Error; a non-empty list
            // or any other object, even Boolean.FALSE, gives Success.
            PageStatus status = PageStatus.Error;

            if (null != rt) {
                status = PageStatus.Success;
                if (rt instanceof List && ((List) rt).size() == 0) {
                    status = PageStatus.Error;
                }

                if (rt instanceof Map && ((Map) rt).size() == 0) {
                    status = PageStatus.Error;
                }
            }
            return status;
        }

        /**
         * 显示刷新条
         */
        protected void showRefreshingDelayed() {
            // Sets the spinner 20 ms after this runnable runs on mHandler.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshLayout.setRefreshing(true);
                }
            }, 20);
        }


        /**
         * 根据最终获取的数据返回值，填充前端刷新布局
         *
         * @param status 数据请求的最终结果
         *               Success 成功，Error 没有数据或者出错
         */
        protected void applyStatus(final PageStatus status) {
            // Hides the spinner 700 ms later whatever the status. This uses its own Handler, so
            // the removal in onDestroyView does not drop it.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshLayout.setRefreshing(false);
                }
            }, 700);
            // Only a first load switches between the error view and the content; an Error on
            // refresh or load-more leaves the page as it is and calls no hook.
            if (loadingType == LoadingType.FirstLoading) {
                switch (status) {
                    case Error:
                        if (errorViewEnabled) {
                            emptyView.setVisibility(View.VISIBLE);
                            contentView.setVisibility(View.GONE);
                            // getEmptyMessage wins when non-empty; otherwise the text depends on
                            // whether the network is available at this moment.
                            String defaultMsg = NetworkUtil.isNetworkAvailable(getContext()) ? "还没有内容" : "网络错误，点击重试";
                            errorText.setText(!TextUtils.isEmpty(getEmptyMessage())
                                    ? getEmptyMessage() :
                                    defaultMsg);
                        }
                        break;
                    case Success:
                        emptyView.setVisibility(View.GONE);
                        contentView.setVisibility(View.VISIBLE);
                        onFirstLoaded();
                        break;
                }
            } else if (loadingType == LoadingType.Refreshing) {
                switch (status) {
                    case Error:
                        break;
                    case Success:
                        onRefreshed();
                        break;
                }
            } else {
                switch (status) {
                    case Error:
                        break;
                    case Success:
                        onMoreLoaded();
                        break;
                }
            }


        }

        /**
         * 按本任务的加载类型获取数据，返回请求结果
         *
         * @param loadingType 不能为null
         */
        protected PageStatus fetchStatus(LoadingType loadingType) {
            // The argument is only checked for null; the switch below dispatches on the task's own
            // loadingType field.
            if (loadingType == null) {
                throw new IllegalArgumentException("PageLoadingAsyncTask params can not be null");
            }

            PageStatus status = PageStatus.Error;

            switch (this.loadingType) {
                case FirstLoading:
                    status = loadFirstPageStatus();
                    break;
                case Refreshing:
                    status = loadRefreshStatus();
                    break;
                case LoadingMore:
                    status = loadMoreStatus();
                    break;
            }

            return status;
        }


        protected PageStatus loadFirstPageStatus() {
            return resolveStatus(getFirstLoadData());
        }


        protected PageStatus loadRefreshStatus() {
            return resolveStatus(getRefreshData());
        }

        protected PageStatus loadMoreStatus() {
            return resolveStatus(getMoreData());
        }

        @Override
        public void run() {
            //显示加载刷新进度条
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    showRefreshingDelayed();
                }
            });

            //获取后台自定请求数据的最终返回结果
            final PageStatus status = fetchStatus(loadingType);

            //视图没有被onDestroyView销毁时，更新界面
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Checked on the main thread, so a view destroyed during a slow request
                    // receives no applyStatus, while overlapping tasks each apply their own.
                    if (getView() != null) {
                        applyStatus(status);
                    }
                }
            });
        }
    }


    protected void requestFirstLoad() {
        // For subclasses that set autoLoadOnCreate to false and start the first load themselves.
        BackgroundExecutor.execute(new PageLoadTask(LoadingType.FirstLoading));
    }

    /**
     * 取消加载刷新ui，并移除任务队列
     */
    @Override
    public void onDestroyView() {
        // The removal drops queued spinner and result posts.
        super.onDestroyView();
        // Called after super, and clears every pending mHandler post, not only the ones from
        // loads.
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * 后台异步请求数据
     *
     * @param view 内容View
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (autoLoadOnCreate) {
            BackgroundExecutor.execute(new PageLoadTask(LoadingType.FirstLoading));
        }
    }

    /**
     * 下拉刷新和加载更多的监听，执行后台请求数据
     */
    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        // The layout is set to TOP in onCreateView, so BOTTOM arrives only if a subclass changes
        // the public refreshLayout's direction.
        switch (direction) {
            case TOP:
                BackgroundExecutor.execute(new PageLoadTask(LoadingType.Refreshing));
                break;
            case BOTTOM:
                BackgroundExecutor.execute(new PageLoadTask(LoadingType.LoadingMore));
                break;
        }
    }
}
