package com.hh.frame.swingui.view.splash;

import java.awt.Color;
import java.awt.Image;
import java.util.List;

/**
 * Thin public wrapper; MySplash's setters are package-private, so outside callers go through this
 * class.
 */
public class HSplash {

    private final MySplash mySplash;

    public HSplash(List<SplashTask> tasks) {
        mySplash = new MySplash(tasks);
    }

    public HSplash(List<SplashTask> tasks, Image image) {
        mySplash = new MySplash(tasks, image);
    }

    public void setBgImage(Image image) {
        mySplash.setImage(image);
    }
    public void addWord(int x, int y, Color color, String word) {
        mySplash.addWord(x, y, color, word);
    }
    public void setDelayTime(int time) {
        mySplash.setDelayTime(time);
    }
    public void setSize(int width, int height) {
        mySplash.setSize(width, height);
    }
    public void setPbColor(Color pbColor) {
        mySplash.setPbColor(pbColor);
    }
    /**
     * Blocks the caller until every task has run, because showing the splash also runs the tasks.
     * A task that fails ends the loading with an IllegalStateException.
     */
    public void show() {
        mySplash.setVisible(true);
    }
    public void dispose() {
        mySplash.dispose();
    }

}
