package com.galdetec.saleassistant.fragment.crm;

/**
 * 知识类型、分类和所属部门选中回调接口
 */
public interface KnowledgeCategoryListener {
	/**
	 * 知识类型、分类和所属部门选中回调方法
	 *
	 * @param typeId
	 * @param departmentId
	 * @param categoryId
	 */
	void onKnowledgeCategoryClick(Integer typeId, Integer departmentId, Integer categoryId);
}
