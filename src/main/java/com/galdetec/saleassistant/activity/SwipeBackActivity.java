/*
 * Adds swipe-to-finish to BaseActivity. A SwipeBackHelper is created in onCreate and attached in
 * onPostCreate, but only when application data is present. findViewById falls back to views held
 * by the helper.
 */
package com.galdetec.saleassistant.activity;

import android.os.Bundle;
import android.view.View;

import com.galdetec.saleassistant.widget.swipeback.SwipeBackHelper;
import com.galdetec.saleassistant.widget.swipeback.SwipeBackLayout;
import com.galdetec.saleassistant.widget.swipeback.SwipeBackUtils;

public abstract class SwipeBackActivity extends BaseActivity {
	
	private SwipeBackHelper swipeBackHelper;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // When the check is true, BaseActivity.onCreate has already started the restart, so no
        // helper is created and swipeBackHelper stays null.
        if (!checkApplicationRecycle()) {
        	createSwipeBackLayout();
		}
	}
	
	public void createSwipeBackLayout () {
		swipeBackHelper = new SwipeBackHelper(this);
		swipeBackHelper.onActivityCreate();
	}
	
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The null test covers the case where onCreate skipped creating the helper.
        if (swipeBackHelper != null && !checkApplicationRecycle()) {
        	attachSwipeBackLayoutToActivity();
		}
    }
    
    public void attachSwipeBackLayoutToActivity () {
    	swipeBackHelper.onPostCreate();
    }

    @Override
    public View findViewById(int id) {
        View v = super.findViewById(id);
        // Views missing from the activity's own hierarchy are looked up through the helper.
        if (v == null && swipeBackHelper != null)
            return swipeBackHelper.findViewById(id);
        return v;
    }
    
    public SwipeBackLayout getSwipeBackLayout() {
		return swipeBackHelper.getSwipeBackLayout();
	}
    
    public void setSwipeBackEnable(boolean enable) {
		getSwipeBackLayout().setEnableGesture(enable);
	}
    
    public void scrollToFinishActivity() {
		SwipeBackUtils.convertActivityToTranslucent(this);
		getSwipeBackLayout().scrollToFinishActivity();
	}
}
