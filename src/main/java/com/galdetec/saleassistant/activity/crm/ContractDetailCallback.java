/*
 * Handles the contract detail response. It parses the contract, payments, comments and likes into
 * fields on the detail activity, binds the contract, and swaps in a payment-back fragment carrying
 * the contract id and total amount. On the first load it also adds the comment-and-like fragment.
 * A failure only dismisses the progress dialog.
 */
package com.galdetec.saleassistant.activity.crm;

import android.content.Context;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.galdetec.saleassistant.R;
import com.galdetec.saleassistant.handler.SessionResponseHandler;
import com.galdetec.saleassistant.entity.CommentEntity;
import com.galdetec.saleassistant.entity.ContractEntity;
import com.galdetec.saleassistant.entity.LikeEntity;
import com.galdetec.saleassistant.entity.Payment;
import com.galdetec.saleassistant.fragment.crm.CommentLikeFragment;
import com.galdetec.saleassistant.fragment.crm.ContractBackFragment;

import java.util.ArrayList;

class ContractDetailCallback extends SessionResponseHandler {
    final ContractDetailActivity activity;

    ContractDetailCallback(ContractDetailActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void updateViewOnSuccess(String arg0, JSONObject jsonObject) {
        // A response that arrives while the activity is finishing is dropped, so no views or
        // fragment transactions touch a closing screen.
        if (activity.isFinishing()) {
            return;
        }
        activity.dismissDialog();

        // The raw extra-field values are kept as JSON. The redundant-field callback later
        // serializes them into its detail fragment's arguments.
        activity.extraFields = jsonObject.getJSONObject("redundantField");

        // contract
        JSONObject contractInfo = jsonObject.getJSONObject("contract");
        // Each section is written back to a JSON string and parsed again to bind it to its entity
        // class.
        activity.contract = JSON.parseObject(contractInfo.toJSONString(), ContractEntity.class);

        // payment
        JSONArray payData = jsonObject.getJSONArray("payment_list");
        activity.payments = JSON.parseArray(payData.toJSONString(), Payment.class);

        // comment
        JSONArray dataComment = jsonObject.getJSONArray("comment_list");
        activity.comments = JSON.parseArray(dataComment.toJSONString(), CommentEntity.class);

        // like
        JSONArray likeData = jsonObject.getJSONArray("like_list");
        activity.likes = JSON.parseArray(likeData.toJSONString(), LikeEntity.class);

        // bind
        ArrayList<CommentEntity> comments = new ArrayList<CommentEntity>(activity.comments);
        ArrayList<LikeEntity> likes = new ArrayList<LikeEntity>(activity.likes);

        activity.bindContract(activity.contract);

        // The payment fragment is replaced on every successful load, so repeated loads do not
        // stack fragments. commitAllowingStateLoss lets the commit go through even after the
        // activity state has been saved.
        ContractBackFragment fragment = new ContractBackFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("contractId", activity.contractId);
        bundle.putDouble("totalAmount", activity.contract.getAmount().doubleValue());
        fragment.setArguments(bundle);
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.back_list_fragment_container, fragment).commitAllowingStateLoss();

        // The comment fragment is added, not replaced, so it is created only on a load where
        // firstLoad is true. This method does not clear the flag.
        if (activity.firstLoad) {
            Bundle args = new Bundle();
            args.putParcelableArrayList("comment_list", comments);
            args.putParcelableArrayList("like_list", likes);
            args.putInt("time", activity.contract.getAddTime());
            args.putInt("refType", 2);
            args.putInt("refId", activity.contract.getId());
            args.putBoolean("isFromIm", activity.fromIm);

            activity.messageFragment = new CommentLikeFragment();
            activity.messageFragment.setArguments(args);

            activity.getSupportFragmentManager().beginTransaction().add(R.id.message_fragment_container, activity.messageFragment).commitAllowingStateLoss();
        }
    }

    @Override
    public void updateViewOnFailure(int arg0, String arg1, JSONObject arg2) {
        // On failure only the progress dialog is closed. The fields and fragments from an earlier
        // load stay as they were.
        activity.dismissDialog();
    }
}
