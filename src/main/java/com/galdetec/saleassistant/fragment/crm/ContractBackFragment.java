/*
 * Shows the payment plans of one contract in a list. onCreate reads contractId and totalAmount
 * from the arguments. initViews then builds the API client, the PaymentListHandler and the
 * PaymentAdapter before asking for the first page. The handler later fills the adapter and divides
 * by totalAmount to label each plan's share, so both fields are set before any response can
 * arrive.
 */
package com.galdetec.saleassistant.fragment.crm;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.loopj.android.http.ResponseHandlerInterface;
import com.galdetec.android.common.log.Logger;
import com.galdetec.saleassistant.R;
import com.galdetec.saleassistant.adapter.PaymentAdapter;
import com.galdetec.saleassistant.fragment.BaseFragment;
import com.galdetec.saleassistant.api.ContractApi;
import com.galdetec.saleassistant.handler.SessionResponseHandler;

import org.apache.http.HttpException;

public class ContractBackFragment extends BaseFragment {

  /** LOG */
  public static String TAG = ContractBackFragment.class.getSimpleName();

  /** Contract Id */
  private int contractId;

  /** 列表 */
  private ListView listView;

  /** 适配器 */
  PaymentAdapter adapter;

  /** 合同接口 */
  private ContractApi contractService;

  /** 回款处理 */
  private SessionResponseHandler paymentListHandler;

  /** 合同总价 */
  double totalAmount;


  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The arguments are read without a null check, so this fragment must be created with
    // arguments.
    contractId = getArguments().getInt("contractId");
    totalAmount = getArguments().getDouble("totalAmount");
  }

  @Override
  public View initFragmentView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    fragmentView = inflater.inflate(R.layout.fragment_contract_back, null);
    initViews();
    return fragmentView;
  }

  /** 初始化界面 */
  private void initViews() {
    contractService = new ContractApi(getActivity());
    createPaymentListHandler();
    listView = (ListView) fragmentView.findViewById(R.id.lv_back_money);
    adapter = new PaymentAdapter(getActivity());
    listView.setAdapter(adapter);

    // Only page 1, with 10 entries per page, is requested; this class loads no further pages.
    loadPaymentList(contractId, 1, 10, paymentListHandler);
  }

  /**
   * create handler for payment list
   */
  private void createPaymentListHandler() {
    paymentListHandler = new PaymentListHandler(this, getActivity());
  }

  /**
   * 获取回款计划列表
   * @param contractId 合同ID
   * @param page 当前分页
   * @param pageSize 每页大小
   * @param paymentListHandler 回款处理
   */
  private void loadPaymentList(Integer contractId, Integer page, Integer pageSize,
      ResponseHandlerInterface paymentListHandler) {
    try {
      contractService.getContractPaymentList(contractId, page, pageSize, paymentListHandler);
    } catch (HttpException e) {
      // An HttpException thrown while sending the request is logged and shown to the user as a
      // network toast.
      Logger.e(TAG, e.getLocalizedMessage());
      toaster.showToast(R.string.network_exception);
    }
  }
}
