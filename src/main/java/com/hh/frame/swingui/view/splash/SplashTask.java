package com.hh.frame.swingui.view.splash;

/**
 * 启动画面的一个加载项
 */
public interface SplashTask {

    /** 进度条下显示的说明 */
    String getDetail();

    /** 执行加载 */
    void todo() throws Exception;
}
