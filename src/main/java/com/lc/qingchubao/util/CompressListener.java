package com.lc.qingchubao.util;

/**
 * 视频压缩返回
 */
 public interface CompressListener {
    //如果处理视频出错，返回错误信息
    void onExecFail(String reason);

    //如果处理视频成功，返回生成的新视频路径
    void onExecSuccess(String video);

    //返回当前处理视频的进度
    void onExecProgress(String message);
}
