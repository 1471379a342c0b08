package com.tellenix.bean.eventbusmsg;

/**
 * 有新的视频播放记录需要上传
 */
public class VideoPlayInfoMessage {
}
