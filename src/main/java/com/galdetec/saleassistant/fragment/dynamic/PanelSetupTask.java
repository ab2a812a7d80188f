/*
 * Posted from DynamicFragment.initViews so it runs after panelContainer is laid out. It builds the
 * slide animators, adds one DynamicPanelFragment into fragmentContainer, and opens the panel when
 * MainActivity says it is shown.
 */
package com.galdetec.saleassistant.fragment.dynamic;

import com.galdetec.saleassistant.R;
import com.galdetec.saleassistant.activity.MainActivity;
import com.galdetec.saleassistant.fragment.im.DynamicPanelFragment;

class PanelSetupTask
        implements Runnable {

    final DynamicFragment owner;

    PanelSetupTask(DynamicFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.initAnimators();
        if (owner.panelFragment == null) {
            owner.panelFragment = new DynamicPanelFragment();
            if (owner.getActivity() != null && !owner.getActivity().isFinishing()) {
                owner.getActivity().getSupportFragmentManager()
                        .beginTransaction()
                        .add(R.id.fragmentContainer, owner.panelFragment)
                        .commit();
            }
        }
        // Casts the host to MainActivity, so this assumes that host.
        if (owner.getActivity() != null && ((MainActivity) owner.getActivity()).isShowDynamic()) {
            owner.showOrHideDynamicLayout();
        }
    }
}
