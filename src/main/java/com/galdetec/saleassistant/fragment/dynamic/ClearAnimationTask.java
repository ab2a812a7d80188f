/*
 * Stops the refresh button's rotation on the DynamicFragment reached through a HomeInfoHandler,
 * after a successful load.
 */
package com.galdetec.saleassistant.fragment.dynamic;

/**
 * Posted by HomeInfoHandler 800 ms after a successful reply.
 */
class ClearAnimationTask
        implements Runnable {

    final HomeInfoHandler owner;

    ClearAnimationTask(HomeInfoHandler owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.owner.refreshView.clearAnimation();
    }
}
