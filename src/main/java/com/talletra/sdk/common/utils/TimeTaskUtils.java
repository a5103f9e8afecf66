/*
 * Wraps a java.util.Timer to run one TimerTask once after a fixed delay: the constructor stores
 * the delay and task and creates the timer, startTask schedules the task, and stopTask cancels
 * timer and task, after which a later startTask builds a new timer.
 */
package com.talletra.sdk.common.utils;

import java.util.Timer;
import java.util.TimerTask;

public class TimeTaskUtils {


    private  Timer timer;
    private long time;
    private TimerTask timerTask;


    /**
     * Runs timerTask once, delayMillis ms after startTask.
     */
    public TimeTaskUtils( long delayMillis,TimerTask timerTask) {

        this.time =delayMillis;
        this.timerTask =timerTask;
        if(timer == null){
            timer = new Timer();
        }
    }


    /**
     * 开始定时任务timerTask
     */
    public void startTask(){

        if(null==timer ){
            timer =new Timer();

        }
        try{
            // Timer.schedule throws if the task was already scheduled or has been cancelled; that
            // exception is caught and only printed.
            timer.schedule(timerTask,time);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 关闭定时任务TimerTask
     */
    public void stopTask(){

        if(timer!=null){

            timer.cancel();
            if(timerTask!=null){
                timerTask.cancel();
                timer = null;
            }

        }
    }


}
