/*
 * Animates DynamicFragment's horizontal bar one unit every 5 ms from its current value to a
 * target, sending each value to progressHandler so the view changes on the handler's thread.
 */
package com.galdetec.saleassistant.fragment.dynamic;

class ProgressAnimThread
        extends Thread {

    private int target;
    final DynamicFragment owner;

    public ProgressAnimThread(DynamicFragment owner, int target) {
        this.owner = owner;
        this.target = target;
    }

    @Override
    public void run() {
        int count = owner.progressBar.getProgress();
        // For example, from 80 down to 50 it sends 80, 79, down to 50; an equal start takes the
        // else branch and sends the target once.
        if (count < target) {
            while (count <= target) {
                try {
                    Thread.sleep(5);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                owner.progressHandler.sendMessage(owner.progressHandler.obtainMessage(0, count));
                count++;
            }
        } else {
            while (count >= target) {
                try {
                    Thread.sleep(5);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                owner.progressHandler.sendMessage(owner.progressHandler.obtainMessage(0, count));
                count--;
            }
        }
    }
}
