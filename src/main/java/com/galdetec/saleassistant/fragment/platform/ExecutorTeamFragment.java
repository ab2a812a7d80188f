/*
 * Lists team members and colleagues with check boxes for picking one or more executors. setupViews
 * wires a StaffSelectAdapter and sends the team request, and TeamCallback loads the returned staff
 * into that adapter. Row taps toggle a box and record the position's state in the adapter's
 * selection map. getSelectedItemsIds turns the checked positions into a JSON of ids and real
 * names. searchMembers and restoreList clear the list and the selections, then request the list
 * again with or without a name keyword.
 */
package com.galdetec.saleassistant.fragment.platform;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.galdetec.android.common.log.Logger;
import com.galdetec.saleassistant.R;
import com.galdetec.saleassistant.adapter.StaffSelectAdapter;
import com.galdetec.saleassistant.adapter.StaffSelectViewHolder;
import com.galdetec.saleassistant.api.TeamApi;
import com.galdetec.saleassistant.entity.Staff;
import com.galdetec.saleassistant.fragment.BaseFragment;
import com.galdetec.saleassistant.handler.SessionResponseHandler;

import java.util.Map;
import java.util.Set;

import org.apache.http.HttpException;

/**
 * 执行人选择 - 我的团队fragment
 */
public class ExecutorTeamFragment extends BaseFragment implements AdapterView.OnItemClickListener{

    public static String TAG = ExecutorTeamFragment.class.getSimpleName();
    
    private TeamApi teamApi;
    
    private SessionResponseHandler teamCallback;
    
    private ListView listView;
    
    StaffSelectAdapter adapter;
    
    @Override
    public View initFragmentView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        fragmentView = inflater.inflate(R.layout.fragment_executor_team, null);
        setupViews();
        return fragmentView;
    }

    /**
     * 组建部件
     */
    private void setupViews() {
        
        teamApi = new TeamApi(getActivity());
        listView = (ListView) fragmentView.findViewById(R.id.lv_executor);
        adapter = new StaffSelectAdapter(getActivity());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        teamCallback = new TeamCallback(this, (getActivity()));
        // The initial request uses no keyword, null for authority and partDownstream, and 0 for
        // the three except arguments. restoreList reuses the same values.
        requestTeamList(null,null,null,0,0,0,teamCallback);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // Row views must carry a StaffSelectViewHolder tag.
        StaffSelectViewHolder holder = (StaffSelectViewHolder) view.getTag();
        holder.checkBox.toggle();
        // The selection map is keyed by adapter position, so it is only meaningful for the
        // currently loaded list. Unchecking stores false rather than removing the entry.
        adapter.getSelectedItemMap().put(position, holder.checkBox.isChecked());
        adapter.notifyDataSetChanged();
    }
    
    /**
     * 将所有已选全部清除
     */
    public void clearSelectedStatus(){
        // The adapter is null until the view is created, so calling this earlier does nothing.
        if (adapter != null){
            adapter.clearSelectedStatus();
        }
    }
    
    /**
     * 获取我的团队人员
     */
    private void requestTeamList(String searchKeywords,Integer authority,Integer partDownstream,
            Integer exceptStatus,Integer exceptRole,Integer exceptOpen,com.loopj.android.http.ResponseHandlerInterface handler){
        try {
            // The two arguments after the keyword are always passed as null, whatever the caller
            // supplies.
            teamApi.getTeamAndColleaguesList(searchKeywords, null, null, authority, 
                    partDownstream, exceptStatus, exceptRole, exceptOpen, handler);
        } catch (HttpException e) {
            Logger.e(TAG, e.getLocalizedMessage());
            toaster.showToast(R.string.network_exception);
        }
    }

    /**
     * 获取被选中的团队成员的json格式id数组
     */
    @SuppressWarnings("unchecked")
    public String getSelectedItemsIds() {
        
        JSONObject idsJson = new JSONObject();
        JSONArray idArray = new JSONArray();
        JSONArray nameArray = new JSONArray();
        idsJson.put("ids", idArray);
        idsJson.put("names", nameArray);
        Set<Map.Entry<Integer, Boolean>> entrySet = adapter.getSelectedItemMap().entrySet();
        // Only entries whose value is true are used, in the map's iteration order. For example,
        // {0:true, 2:false, 3:true} yields the ids and real names of items 0 and 3.
        for (Map.Entry<Integer, Boolean> entry : entrySet) {
            Integer key = entry.getKey();
            Boolean value = entry.getValue();
            if (value){
                Staff item = (Staff) adapter.getItem(key);
                idArray.add(item.getId());
                nameArray.add(item.getRealname());
            }
        }
        Logger.e(TAG, "选择执行人" + idsJson.toJSONString());
        return idsJson.toJSONString();
    }

    /**
     * 搜索符合条件的成员
     * @param name 成员姓名
     */
    public void searchMembers(String name) {
        // The list and selections are cleared before the new request, so stale positions in the
        // selection map cannot point at rows of the new result.
        adapter.clear();
        adapter.clearSelectedStatus();
        requestTeamList(name,null,null,0,0,0,teamCallback);
    }

    /**
     * 还原搜索后的列表
     */
    public void restoreList() {
        adapter.clear();
        adapter.clearSelectedStatus();
        requestTeamList(null,null,null,0,0,0,teamCallback);
    }
}
