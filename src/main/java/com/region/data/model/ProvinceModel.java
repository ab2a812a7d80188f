package com.region.data.model;

import java.util.List;

/**
 * 省
 */
public class ProvinceModel {
	private String name;
	private List<CityModel> cityList;

	public ProvinceModel() {
	}

	public ProvinceModel(String name, List<CityModel> cityList) {
		this.name = name;
		this.cityList = cityList;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<CityModel> getCityList() {
		return cityList;
	}

	public void setCityList(List<CityModel> cityList) {
		this.cityList = cityList;
	}

	@Override
	public String toString() {
		return "ProvinceModel [name=" + name + ", cityList=" + cityList + "]";
	}
}
