/*
 * Keeps an in-memory cache of app messages keyed by id, filled by a query that concatenates the
 * messages stored in MessageDao with remote messages not yet stored, drops those older than the
 * expiry window, sorts them by insert date and caches each one. The query runs on demand through
 * refresh and periodically through a daemon Timer that startScheduledQuery creates, and each run
 * unsubscribes the previous run first. Unread state is derived from each cached message's read
 * count: markAsRead raises it, persists the message and recomputes the count. Listeners for unread
 * counts, reads and query start and finish are called through the application handler.
 * notifyNewMessage separately rereads the database and hands the first unread, unexpired type-1
 * message to new-message listeners on the main thread.
 */
package com.tellenix.global;

import com.tellenix.TimeConfig;
import com.tellenix.db.MessageDao;
import com.tellenix.net.api.RemoteMessageSource;
import com.tellenix.util.DefaultSubscriber;
import com.tellenix.util.LogUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

/**
 * This place to "Get Message from server or other way" with single schedule process,
 * hold the message in memory and persistence message to db, dispatch message for app component
 */
public class AppMessageManager {
    public static final String TAG = "AppMessageManager";
    public static final String MESSAGE_LIST = "AppMessageList";
    /**
     * Volatile so that the double-checked creation in getInstance publishes a fully built instance
     * to other threads.
     */
    private static volatile AppMessageManager INSTANCE;
    /**
     * Stays null until startScheduledQuery creates it. After cancelScheduledQuery it still points
     * at the cancelled timer, so startScheduledQuery will not create another one.
     */
    private Timer scheduledTimer;
    /**
     * One task object is shared by refresh, which runs it on the caller's thread, and by the
     * timer, which runs it on the timer thread. Its run method serializes the two through a
     * class-level lock.
     */
    private TimerTask queryTask = new MessageQueryTask();
    /**
     * Holds the last value published to listeners; updateUnreadCount notifies only when its
     * recomputed value differs from this.
     */
    private int unreadCount;
    private List<UnreadCountListener> unreadCountListeners = new ArrayList<>();

    private List<MessageReadListener> messageReadListeners = new ArrayList<>();
    private List<QueryStateListener> queryStateListeners = new ArrayList<>();
    /**
     * A later put for the same id replaces the earlier entry. Entries are removed only by
     * clearMessages; the query adds to the map and never prunes it.
     */
    private Map<Integer, AppMessage> messageMap = new ConcurrentHashMap<>();


    private List<NewMessageListener> newMessageListeners = new ArrayList<>();

    private AppMessageManager() {
    }

    /**
     * Double-checked creation that locks on AppProductManager.class, the same monitor used by that
     * class's getInstance and by startScheduledQuery here.
     */
    public static AppMessageManager getInstance() {
        if (INSTANCE == null) {
            synchronized (AppProductManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new AppMessageManager();
                }
            }
        }
        return INSTANCE;
    }

    public void addMessageReadListener(MessageReadListener listener) {
        messageReadListeners.add(listener);
    }

    public void removeMessageReadListener(MessageReadListener listener) {
        messageReadListeners.remove(listener);
    }

    /**
     * Registering also runs notifyNewMessage, so the new listener, and every listener already
     * registered, receives the first qualifying message if one exists.
     */
    public void addNewMessageListener(NewMessageListener listener) {
        newMessageListeners.add(listener);
        notifyNewMessage();
    }

    public void removeNewMessageListener(NewMessageListener listener) {
        newMessageListeners.remove(listener);
    }

    public void addQueryStateListener(QueryStateListener listener) {
        queryStateListeners.add(listener);
    }

    public void removeQueryStateListener(QueryStateListener listener) {
        queryStateListeners.remove(listener);
    }

    public void addUnreadCountListener(UnreadCountListener listener) {
        unreadCountListeners.add(listener);
    }

    public void removeUnreadCountListener(UnreadCountListener listener) {
        unreadCountListeners.remove(listener);
    }

    /**
     * readMessage may be a fresh copy from MessageDao, so the instance cached in messageMap, which
     * updateUnreadCount counts, is marked too.
     */
    public void markAsRead(AppMessage readMessage) {
        if (readMessage != null) {
            readMessage.addReadCount();
            AppMessage cached = messageMap.get(readMessage.getId());
            if (cached != null && cached != readMessage) {
                cached.addReadCount();
            }
            // Persisting happens after the read count is raised, so the stored row carries the new
            // count. The unread count is recomputed last, so it sees the cached copy already
            // marked. Example: with three cached messages and one unread, marking that one read
            // publishes 0.
            persistMessage(readMessage);
            notifyMessageRead(readMessage);
            updateUnreadCount();
        }
    }

    public void refresh() {
        // Runs one query right away on the calling thread, then makes sure the periodic timer
        // exists. run unsubscribes any query still in progress before it starts a new one.
        queryTask.run();
        startScheduledQuery();
    }

    @Deprecated
    public void cancelScheduledQuery() {
        if (scheduledTimer != null) {
            // Only stops the timer; the field keeps the cancelled instance.
            scheduledTimer.cancel();
        }
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public void startScheduledQuery() {
        if (scheduledTimer == null) {
            synchronized (AppProductManager.class) {
                if (scheduledTimer == null) {
                    // The second argument makes the timer a daemon thread. A TimerTask can be
                    // scheduled only once, and the null check guarantees queryTask is scheduled
                    // here a single time.
                    scheduledTimer = new Timer("obtain app message timer", true);
                    // query every two minutes
                    scheduledTimer.schedule(queryTask, 200, 120000L);
                }
            }
        }
    }


    private void notifyUnreadCount(final int unreadCount) {

        // The count is captured as a final parameter, so the posted runnable delivers the value
        // computed at call time even if the field changes before it runs.
        EverStarApplication.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                for (UnreadCountListener listener : unreadCountListeners) {
                    listener.onUnreadCountChanged(unreadCount);
                }
            }
        });
    }

    private void persistMessage(AppMessage readMessage) {
        MessageDao.update(readMessage);
    }


    private void notifyMessageRead(final AppMessage readMessage) {
        EverStarApplication.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                for (MessageReadListener listener : messageReadListeners) {
                    listener.onMessageRead(readMessage);
                }
            }
        });
    }

    /**
     * Synchronized because both the query's onCompleted and markAsRead callers can recompute the
     * count. Example: read counts 0, 0, 2, 0, 1 give 3 unread; if unreadCount is already 3,
     * nothing is posted.
     */
    private synchronized void updateUnreadCount() {
        int tempUnreadCount = 0;
        for (AppMessage appMessage : messageMap.values()) {
            if (appMessage.getReadCount() == 0) {
                tempUnreadCount++;
            }
        }

        if (unreadCount != tempUnreadCount) {
            unreadCount = tempUnreadCount;
            notifyUnreadCount(unreadCount);
        }
    }

    public void clearMessages() {
        // The published unread count is not reset here. It changes only when the query that
        // refresh starts completes and updateUnreadCount runs.
        messageMap.clear();
        refresh();
    }


    private Observable<AppMessage> loadLocalMessages() {
        // Observable.create defers MessageDao.queryAll until subscription, so the database read
        // happens on whichever scheduler subscribes. The list is then flattened into single
        // messages.
        return Observable.create(new Observable.OnSubscribe<List<AppMessage>>() {
            @Override
            public void call(Subscriber<? super List<AppMessage>> subscriber) {
                List<AppMessage> appMessages = MessageDao.queryAll();
                subscriber.onNext(appMessages);
                subscriber.onCompleted();
            }
        }).concatMap(new Func1<List<AppMessage>, Observable<? extends AppMessage>>() {
            @Override
            public Observable<? extends AppMessage> call(List<AppMessage> appMessages) {
                return Observable.from(appMessages);
            }
        });
    }

    private Observable<AppMessage> loadRemoteMessages() {
        // A one-element array serves as a counter that the anonymous classes below can change.
        // Each call of this method gets a fresh counter.
        final int[] newCount = {0};
        return RemoteMessageSource.fetchMessages()
                .concatMap(new Func1<List<AppMessage>, Observable<? extends AppMessage>>() {
                    @Override
                    public Observable<? extends AppMessage> call(List<AppMessage> appMessages) {
                        return Observable.from(appMessages);
                    }
                })
                // keep only messages not yet stored, storing them on the way
                .filter(new Func1<AppMessage, Boolean>() {
                    @Override
                    public Boolean call(AppMessage appMessage) {
                        // The filter has a side effect: each remote message whose id is not yet in
                        // the database is inserted before it passes. This means the later
                        // notifyNewMessage reread finds it. Messages already stored are dropped
                        // here, because the local half of the query already emits them.
                        if (MessageDao.queryById(appMessage.getId()) == null) {
                            MessageDao.insert(appMessage);
                            if (appMessage.getType() == 1) {
                                newCount[0]++;
                            }
                            return true;
                        }
                        return false;
                    }
                })
                .toList()
                .doOnNext(new Action1<List<AppMessage>>() {
                    @Override
                    public void call(List<AppMessage> appMessages) {
                        if (newCount[0] > 0) {
                            notifyNewMessage();
                        }
                    }
                })
                .concatMap(new Func1<List<AppMessage>, Observable<? extends AppMessage>>() {
                    @Override
                    public Observable<? extends AppMessage> call(List<AppMessage> appMessages) {
                        return Observable.from(appMessages);
                    }
                });
    }


    public void notifyNewMessage() {
        loadLocalMessages()
                .subscribeOn(Schedulers.io())
                .toSortedList(new Func2<AppMessage, AppMessage, Integer>() {
                    @Override
                    public Integer call(AppMessage lhs, AppMessage rhs) {
                        return lhs.compareTo(rhs);
                    }
                })
                .concatMap(new Func1<List<AppMessage>, Observable<? extends AppMessage>>() {
                    @Override
                    public Observable<? extends AppMessage> call(List<AppMessage> appMessages) {
                        return Observable.from(appMessages);
                    }
                })
                .filter(new Func1<AppMessage, Boolean>() {
                    @Override
                    public Boolean call(AppMessage appMessage) {
                        return appMessage.getReadCount() == 0 && appMessage.getType() == 1;
                    }
                })
                .filter(new Func1<AppMessage, Boolean>() {
                    @Override
                    public Boolean call(AppMessage appMessage) {
                        // The comparison is >=, so a message inserted exactly at the cutoff, now
                        // minus MESSAGE_EXPIRE_DAYS days, is kept.
                        return appMessage.getInsertDate() >= System.currentTimeMillis() - TimeConfig.MESSAGE_EXPIRE_DAYS * TimeConfig.DAY_MILLIS;
                    }
                })
                .first()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber<AppMessage>() {
                    @Override
                    public void onNext(AppMessage appMessage) {
                        dispatchMessage(appMessage);
                    }

                    private void dispatchMessage(AppMessage appMessage) {
                        for (NewMessageListener listener : newMessageListeners) {
                            listener.onNewMessage(appMessage);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }

                    @Override
                    public void onCompleted(){
                        //do nothing
                    }
                });
    }

    public List<AppMessage> getMessages() {
        // Returns a new list, so callers can reorder it without touching the cache. It is sorted
        // by AppMessage's natural order, not by the insert-date comparator the query uses.
        List<AppMessage> list = new ArrayList<>(messageMap.values());
        Collections.sort(list);
        return list;
    }

    public interface UnreadCountListener {
        void onUnreadCountChanged(int unreadCount);
    }

    public interface MessageReadListener {
        void onMessageRead(AppMessage appMessage);
    }

    public interface NewMessageListener {
        void onNewMessage(AppMessage appMessage);
    }

    public interface QueryStateListener {
        void onQueryStarted();

        void onQueryFinished();
    }

    private class MessageQueryTask extends TimerTask {

        private Subscription subscription;

        @Override
        public void run() {

            // Locking on the class object keeps a refresh call and the timer thread from
            // interleaving the unsubscribe-and-replace of subscription.
            synchronized (MessageQueryTask.class) {
                if (subscription != null) {
                    // Unsubscribing stops the previous run from caching more messages. If it had
                    // not terminated yet, its onQueryFinished post and its unread recount never
                    // happen.
                    subscription.unsubscribe();
                }
                LogUtil.info(TAG, "start query app message");
                subscription = Observable
                        // 分别加载本地消息和远程消息，然后concat在一起
                        .concat(loadLocalMessages(), loadRemoteMessages())
                        // 只处理 N 天以内的消息，超过N天的，会被抛弃。
                        .filter(new Func1<AppMessage, Boolean>() {

                            @Override
                            public Boolean call(AppMessage appMessage) {
                                return appMessage.getInsertDate() >= System.currentTimeMillis() - TimeConfig.MESSAGE_EXPIRE_DAYS * TimeConfig.DAY_MILLIS;
                            }
                        })
                        .toSortedList(new Func2<AppMessage, AppMessage, Integer>() {

                            @Override
                            public Integer call(AppMessage lhs, AppMessage rhs) {
                                // Returns only the sign of the difference, because narrowing a
                                // long difference to int could flip it. Example: insert dates 1000
                                // and 3000 give span -2000, so -1, and the older message sorts
                                // first.
                                long span = lhs.getInsertDate() - rhs.getInsertDate();
                                return span == 0 ? 0 : (span > 0 ? 1 : -1);
                            }
                        })
                        .concatMap(new Func1<List<AppMessage>, Observable<? extends AppMessage>>() {

                            @Override
                            public Observable<? extends AppMessage> call(List<AppMessage> appMessages) {
                                return Observable.from(appMessages);
                            }
                        })
                        .map(new Func1<AppMessage, AppMessage>() {
                            @Override
                            public AppMessage call(AppMessage msg) {

                                return msg;
                            }
                        })
                        //call before onCompleted() and onError()
                        .doOnTerminate(new Action0() {
                            @Override
                            public void call() {
                                // The start notification is posted in onStart, before any items
                                // arrive. The handler runs posts in order, so listeners see
                                // onQueryStarted before this onQueryFinished.
                                EverStarApplication.getInstance().getHandler().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        for (QueryStateListener listener : queryStateListeners) {
                                            listener.onQueryFinished();
                                        }
                                    }
                                });
                            }
                        })
                        .subscribe(new DefaultSubscriber<AppMessage>() {

                            private void cacheMessage(AppMessage appMessage) {
                                // The null check matters because ConcurrentHashMap rejects null
                                // values.
                                if (appMessage != null) {
                                    messageMap.put(appMessage.getId(), appMessage);
                                }
                            }

                            @Override
                            public void onCompleted(){
                                // The count is recomputed once, after the whole sorted list is
                                // cached, so listeners get at most one update per run. An error
                                // skips this and leaves the previous count.
                                updateUnreadCount();
                            }

                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                                LogUtil.error(TAG, e);
                            }

                            @Override
                            public void onNext(AppMessage appMessage) {
                                cacheMessage(appMessage);
                            }

                            @Override
                            public void onStart() {
                                // onStart runs on the subscribing thread when subscribe is called,
                                // before any message is emitted.
                                super.onStart();

                                EverStarApplication.getInstance().getHandler().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        for (QueryStateListener listener : queryStateListeners) {
                                            listener.onQueryStarted();
                                        }
                                    }
                                });
                            }
                        });
            }
        }
    }
}
