/*
 * Builds request bodies for the product catalog: listing products, fetching one, adding or editing
 * a product, listing and adding categories, and listing the products chosen on an opportunity or
 * contract. Each method fills a JSONObject and posts it through postWithUidAndToken with the
 * trailing true flag and the caller's handler.
 */
package com.galdetec.saleassistant.api;

import org.apache.http.HttpException;
import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.ResponseHandlerInterface;
import com.galdetec.saleassistant.entity.ProductType;

public class ProductApi extends BaseApi {

	public ProductApi(Context ctx) {
		super(ctx);
	}

	/**
	 * 查询企业所有产品
	 */
	public void getProductList(Integer categoryId, String name, Integer page,
			Integer pageSize, Integer orderByStr, ResponseHandlerInterface handler) throws HttpException {
		JSONObject params = new JSONObject();
		// All list filters are boxed and put in as given, null included.
		params.put("categoryId", categoryId);
		params.put("name", name);
		params.put("page", page);
		params.put("pageSize", pageSize);
		params.put("orderByStr", orderByStr);
		postWithUidAndToken("API/xbb/product/list.do", params, handler, true);
	}

	/**
	 * 获取某条信息详情
	 */
	public void getProductDetial(Integer productId, ResponseHandlerInterface handler) throws HttpException {
		JSONObject params = new JSONObject();
		params.put("productId", productId);
		postWithUidAndToken("API/xbb/product/get.do", params, handler, true);
	}

	/**
	 * 新增编辑产品
	 */
	public void addOrModifyProduct(ProductType item, ResponseHandlerInterface handler) throws HttpException {
		JSONObject params = new JSONObject();
		// Nine fields are copied from the ProductType entity; id is included whatever its value,
		// and the same item.do path is used whether or not it is set.
		params.put("name", item.getName());
		params.put("productNo", item.getProductNo());
		params.put("thumbnail", item.getThumbnail());
		params.put("instruction", item.getInstruction());
		params.put("price", item.getPrice());
		params.put("stock", item.getStock());
		params.put("productImgs", item.getProductImgs());
		params.put("categoryId", item.getCategoryId());
		params.put("id", item.getId());
		postWithUidAndToken("API/xbb/product/item.do", params, handler, true);
	}

	/**
	 * 获取产品类型并分组
	 */
	public void getProductGroupType(ResponseHandlerInterface handler) throws HttpException {
		JSONObject params = new JSONObject();
		postWithUidAndToken("API/xbb/product/category/list.do", params,
				handler, true);
	}

	/**
	 * 添加产品类型
	 */
	public void addProductType(Integer parentId, String name,
			ResponseHandlerInterface handler) throws HttpException {
		JSONObject params = new JSONObject();
		// parentId is boxed and is sent as given, null included.
		params.put("parentId", parentId);
		params.put("name", name);
		postWithUidAndToken("API/xbb/product/category/add.do", params, handler,
				true);
	}
	
	/**
	 * 获取业务/合同已选产品列表
	 * @param id 业务/合同ID
	 * @param flag 类型
	 */
	public void getSelectedProducts(int sId,int id,int flag, ResponseHandlerInterface handler) throws HttpException {
		JSONObject params = new JSONObject();
		// Unlike the other lookups here, these three are primitive ints and are always present in
		// the body; opportunities and contracts share this path and are told apart by flag.
		params.put("sId", sId);
		params.put("id", id);
		params.put("flag", flag);
		postWithUidAndToken("API/xbb/opportunityOrContract/order/list.do", params,
				handler, true);
	}
}
