/*
 * Turns parallel arrays of group names and per-group condition names into a list of filter groups,
 * each holding one condition entity per name in the same order. The second overload also marks
 * chosen groups as radio (single-choice), using a linear index lookup.
 */
package com.galdetec.saleassistant.helper;

import com.galdetec.saleassistant.entity.FilterConditionEntity;
import com.galdetec.saleassistant.entity.FilterConditionGroupEntity;

import java.util.ArrayList;
import java.util.List;

public class FilterConditionFactory {
	
	/**
	 * filterConditions[i] supplies the conditions for filterNames[i], so it needs at least as many
	 * rows as there are names; extra rows are ignored, and an empty row gives a group with an
	 * empty list.
	 */
	public static List<FilterConditionGroupEntity> initFilterContions(String[] filterNames, String[][] filterConditions ) {
		List<FilterConditionGroupEntity> filterConditionsList = new ArrayList<FilterConditionGroupEntity>();
		for (int i = 0; i < filterNames.length; i++) {
			FilterConditionGroupEntity filterConditionGroup = new FilterConditionGroupEntity();
			filterConditionGroup.setName(filterNames[i]);
			List<FilterConditionEntity> conditionList = new ArrayList<FilterConditionEntity>();
			filterConditionGroup.setConditionList(conditionList);
			for (int j = 0; j < filterConditions[i].length; j++) {
				FilterConditionEntity filterCondition = new FilterConditionEntity();
				filterCondition.setName(filterConditions[i][j]);
				conditionList.add(filterCondition);
			}
			filterConditionsList.add(filterConditionGroup);
		}
		return filterConditionsList;
	}
	
	/**
	 * @param indexs 单选的分组的索引
	 */
	public static List<FilterConditionGroupEntity> initFilterContions(String[] filterNames, String[][] filterConditions, int[] indexs ) {
		List<FilterConditionGroupEntity> filterConditionsList = new ArrayList<FilterConditionGroupEntity>();
		for (int i = 0; i < filterNames.length; i++) {
			FilterConditionGroupEntity filterConditionGroup = new FilterConditionGroupEntity();
			// Only listed groups are flagged, and the others keep the entity's default; for names
			// {A,B,C} and indexs {2}, only C becomes radio.
			if (containsIndex(indexs, i)) {
				filterConditionGroup.setChildConditionRadio(true);
			}
			filterConditionGroup.setName(filterNames[i]);
			List<FilterConditionEntity> conditionList = new ArrayList<FilterConditionEntity>();
			filterConditionGroup.setConditionList(conditionList);
			for (int j = 0; j < filterConditions[i].length; j++) {
				FilterConditionEntity filterCondition = new FilterConditionEntity();
				filterCondition.setName(filterConditions[i][j]);
				conditionList.add(filterCondition);
			}
			filterConditionsList.add(filterConditionGroup);
		}
		return filterConditionsList;
	}
	/**
	 * Linear scan that stops at the first match; duplicates are harmless and an empty array
	 * returns false.
	 */
	private static boolean containsIndex(int[] indexs, int index) {
		boolean contains = false;
		for (int i : indexs) {
			if (i == index) {
				contains = true;
				break;
			}
		}
		return contains;
	}
}
