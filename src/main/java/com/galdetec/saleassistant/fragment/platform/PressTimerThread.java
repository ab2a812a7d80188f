/*
 * Polls a held press every 20 ms, reporting the elapsed milliseconds to the fragment's progress
 * handler as message 1 and asking for a location fix once two seconds pass; the loop ends when the
 * press is released (start time zero) or the threshold is reached.
 */
package com.galdetec.saleassistant.fragment.platform;

import android.os.Message;

import java.util.Date;

class PressTimerThread extends Thread {

    private final SignListFragment fragment;

    PressTimerThread(SignListFragment signListFragment){
        this.fragment = signListFragment;
    }

    @Override
    public void run() {
        countPress();
    }

    private void countPress(){
        while(fragment.pressStartTime > 0 && fragment.pressElapsedTime < 2000L){
            try{
                long curTime = new Date().getTime();
                fragment.pressElapsedTime = curTime - fragment.pressStartTime;
                // An empty file name marks a sign-in without a photo.
                if(fragment.pressElapsedTime >= 2000L){
                    //启动定位操作
                    fragment.requestLocation("", true);
                }
                Message msg = new Message();
                msg.what = 1;
                msg.arg1 = (int)fragment.pressElapsedTime;
                fragment.pressProgressHandler.sendMessage(msg);
                Thread.sleep(20);
            } catch (InterruptedException e){
                e.printStackTrace();
                fragment.requestLocation("", true);
            }
        }
    }
}
