/*
 * Shows the comments, like names and action buttons for one record, identified by refType and
 * refId, and sends new comments and likes for it. onCreate reads the arguments first.
 * initFragmentView then inflates the layout, and initViews wires up the API, the two response
 * handlers and the list before initData fills in the time, listeners and like names. Sending a
 * comment or like opens a progress dialog on the host detail activity; CommentAddHandler or
 * LikeAddHandler then closes it and updates commentAdapter or likeList, which they reach directly.
 * Tapping a comment records its staff id as the target of the next comment.
 */
package com.galdetec.saleassistant.fragment.crm;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.ResponseHandlerInterface;
import com.galdetec.android.common.log.Logger;
import com.galdetec.android.common.utils.DateUtils;
import com.galdetec.android.common.utils.KeyboardUtils;
import com.galdetec.saleassistant.R;
import com.galdetec.saleassistant.activity.crm.ContractDetailActivity;
import com.galdetec.saleassistant.activity.crm.KnowledgeDetailActivity;
import com.galdetec.saleassistant.activity.crm.SaleChanceDetailActivity;
import com.galdetec.saleassistant.activity.im.ImNewGroupChartActivity;
import com.galdetec.saleassistant.activity.platform.CustomerVisitDetailActivity;
import com.galdetec.saleassistant.activity.platform.WorkReportDetailActivity;
import com.galdetec.saleassistant.adapter.CommentAdapter;
import com.galdetec.saleassistant.api.CommentApi;
import com.galdetec.saleassistant.entity.CommentEntity;
import com.galdetec.saleassistant.entity.LikeEntity;
import com.galdetec.saleassistant.fragment.BaseFragment;
import com.galdetec.saleassistant.handler.SessionResponseHandler;

import java.util.ArrayList;

import org.apache.http.HttpException;

public class CommentLikeFragment extends BaseFragment implements
        View.OnClickListener, AdapterView.OnItemClickListener {

    public static String TAG = CommentLikeFragment.class.getSimpleName();

    /**
     * Both lists come from the arguments. likeList is package-visible because LikeAddHandler
     * appends to it after a like succeeds.
     */
    private ArrayList<CommentEntity> commentList;
    ArrayList<LikeEntity> likeList;
    /**
     * refStaffId is never read from the arguments. It starts at 0 and is set only by tapping a
     * comment, and sendMessageContent does not reset it, so later comments keep the last tapped
     * staff id.
     */
    private int time, refType, refId, refStaffId;
    private boolean isFromIm;
    private TextView timeView,imView, likeView;
    private LinearLayout likeListLayout;
    private TextView likeNameView;

    private ListView listView;

    /**
     * Package-visible so that CommentAddHandler can push a newly added comment into the list.
     */
    CommentAdapter commentAdapter;
    private CommentApi crmApi;
    private SessionResponseHandler commentCallback,likeCallback;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, every field keeps its default of 0, false or null.
        Bundle argu = getArguments();
        if (argu != null) {
            // 获取传递过来的值
            commentList = argu.getParcelableArrayList("comment_list");
            likeList = argu.getParcelableArrayList("like_list");
            // time defaults to 0 when absent. Its only use is formatting by
            // DateUtils.getDateString in initData.
            time = argu.getInt("time", 0);
            refId = argu.getInt("refId");
            refType = argu.getInt("refType");
            isFromIm = argu.getBoolean("isFromIm");
        }
    }

    @Override
    public View initFragmentView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        fragmentView = inflater
                .inflate(R.layout.fragment_leave_message, null);
        initViews();
        return fragmentView;
    }

    private void initViews() {
        // The API client and both handlers are created once per view and reused by every comment
        // or like request this fragment sends.
        crmApi=new CommentApi(getActivity());
        commentCallback=new CommentAddHandler(this,getActivity());
        likeCallback=new LikeAddHandler(this,getActivity());

        timeView = (TextView) fragmentView.findViewById(R.id.tv_time);
        imView = (TextView) fragmentView.findViewById(R.id.tv_im);
        likeView = (TextView) fragmentView.findViewById(R.id.tv_like);

        likeListLayout = (LinearLayout) fragmentView
                .findViewById(R.id.lay_like_list);
        // Stays hidden until refreshLikeNames finds at least one like.
        likeListLayout.setVisibility(View.GONE);
        likeNameView = (TextView) fragmentView.findViewById(R.id.tv_like_name);
        // For refType 5 the tv_im button is hidden; onClick also has no content branch for that
        // type.
        if(refType==5){
            imView.setVisibility(View.GONE);
        }

        listView = (ListView) fragmentView.findViewById(R.id.listview);
        commentAdapter=new CommentAdapter(getActivity());
        listView.setAdapter(commentAdapter);
        // Loads the initial list from the arguments. Later additions arrive through
        // CommentAddHandler.
        commentAdapter.setList(commentList, true);
        listView.setOnItemClickListener(this);

        initData();

    }

    private void initData() {
        timeView.setText(DateUtils.getDateString(time));

        imView.setOnClickListener(this);
        likeView.setOnClickListener(this);

        refreshLikeNames();

        // isFromIm hides both action buttons after their listeners are attached, so neither can be
        // clicked.
        if(isFromIm){
            imView.setVisibility(View.GONE);
            likeView.setVisibility(View.GONE);
        }
    }

    /**
     * 刷新点赞信息
     */
    final void refreshLikeNames(){
        // With no likes the method does nothing, so the layout keeps its current visibility.
        // Nothing hides it again once it has been shown.
        if (likeList.size() > 0) {
            likeListLayout.setVisibility(View.VISIBLE);
            StringBuilder sb = new StringBuilder();
            for (LikeEntity like : likeList) {
                sb.append(like.getStaffName());
                sb.append(",");
            }
            // Each name is followed by a comma, and the last character is then cut off. Likes from
            // A and B give "A,B," of length 5, and substring(0, 4) yields "A,B".
            likeNameView.setText(sb.substring(0,
                    sb.length() - 1));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.tv_im:
            String content="";
            // Each branch casts getActivity() to the detail activity tied to that refType, so a
            // host of a different type throws ClassCastException. Any other refType leaves content
            // empty.
            if(refType==2){//合同
                content=((ContractDetailActivity)getActivity()).getContractInfo();
            }else if(refType==1){//销售机会
                content=((SaleChanceDetailActivity)getActivity()).getOpportunityInfo();
            }else if(refType==3){//拜访记录
                content=((CustomerVisitDetailActivity)getActivity()).getVisitInfo();
            }else if(refType==4){//工作汇报
                content=((WorkReportDetailActivity)getActivity()).getReportInfo();
            }
            // The new screen receives the fixed intentTag, the refType and the record text
            // gathered above.
            Intent intent = new Intent(getActivity(),ImNewGroupChartActivity.class);
            intent.putExtra("intentTag", 2003);
            intent.putExtra("refType", refType);
            intent.putExtra("messageContent", content);
            startActivity(intent);
            break;
        // Unlike a comment, a like request sends no staff id.
        case R.id.tv_like:
            addLike(refType, refId, likeCallback);
            break;
        default:
            break;
        }
    }

    /**
     * 发送留言信息
     */
    public void sendMessageContent() {
        EditText contentView = (EditText) getActivity()
                .findViewById(R.id.ed_content);
        // The input box belongs to the host activity's layout, not to this fragment's view.
        String content = contentView.getText().toString().trim();
        // Whitespace-only input counts as empty after trim, so nothing is sent and the text stays
        // in the box.
        if (TextUtils.isEmpty(content)) {
            toaster.showLongToast("请先输入内容");
        } else {
            addComment(refType, refId,refStaffId, content, commentCallback);
            // The box is cleared and the keyboard hidden as soon as the request is issued, before
            // any response arrives. A failed send does not restore the text.
            contentView.setText("");
            KeyboardUtils.hideSoftKeyboard(getActivity());
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // getItem is cast to CommentEntity, so the adapter must hold CommentEntity items. The
        // tapped comment's refStaffId becomes the target of the next sendMessageContent call.
        refStaffId = ((CommentEntity) commentAdapter.getItem(position)).getRefStaffId();
        focusCommentInput();
    }

    /** 激活留言输入框 */
    private void focusCommentInput() {
        EditText editText=(EditText) getActivity().findViewById(R.id.ed_content);
        InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        // This shows the keyboard for the input box, so a keyboard that is already open stays open.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        // requestFocus only succeeds on a focusable view, which is why both flags are set just
        // above.
        editText.requestFocus();
        inputMethodManager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * 添加评论
     */
    private void addComment(Integer refType,Integer refId,Integer refStaffId,String content,ResponseHandlerInterface handler){
        try {
            // The dialog opened here is the one CommentAddHandler closes, using the same five host
            // checks. A host of any other type gets neither the dialog nor the dismissal.
            if (getActivity() instanceof ContractDetailActivity) {
                ((ContractDetailActivity) getActivity()).showDialog();
            }
            if (getActivity() instanceof KnowledgeDetailActivity) {
                ((KnowledgeDetailActivity) getActivity()).showDialog();
            }
            if (getActivity() instanceof SaleChanceDetailActivity) {
                ((SaleChanceDetailActivity) getActivity()).showDialog();
            }
            if (getActivity() instanceof CustomerVisitDetailActivity) {
                ((CustomerVisitDetailActivity) getActivity()).showDialog();
            }
            if (getActivity() instanceof WorkReportDetailActivity) {
                ((WorkReportDetailActivity) getActivity()).showDialog();
            }
            crmApi.addComment(refType, refId, refStaffId, content, handler);
        } catch (HttpException e) {
            Logger.e(TAG, e.getLocalizedMessage());
            toaster.showToast(R.string.network_exception);
            // If the request cannot be started, the error is passed to the handler's failure path
            // with status 0 and no headers or body, so the handler reacts as it would to a failed
            // request.
            handler.sendFailureMessage(0, null, null, e);
        }
    }

    /**
     * 添加点赞
     */
    private void addLike(Integer refType,Integer refId,ResponseHandlerInterface handler) {
        try {
            // Same dialog handling as addComment, paired here with LikeAddHandler.
            if (getActivity() instanceof ContractDetailActivity) {
                ((ContractDetailActivity) getActivity()).showDialog();
            }
            if (getActivity() instanceof KnowledgeDetailActivity) {
                ((KnowledgeDetailActivity) getActivity()).showDialog();
            }
            if (getActivity() instanceof SaleChanceDetailActivity) {
                ((SaleChanceDetailActivity) getActivity()).showDialog();
            }
            if (getActivity() instanceof CustomerVisitDetailActivity) {
                ((CustomerVisitDetailActivity) getActivity()).showDialog();
            }
            if (getActivity() instanceof WorkReportDetailActivity) {
                ((WorkReportDetailActivity) getActivity()).showDialog();
            }
            crmApi.addLike(refType, refId,handler);
        } catch (HttpException e) {
            Logger.e(TAG, e.getLocalizedMessage());
            toaster.showToast(R.string.network_exception);
            // Same failure routing as addComment: status 0, with no headers or body.
            handler.sendFailureMessage(0, null, null, e);
        }
    }
}
