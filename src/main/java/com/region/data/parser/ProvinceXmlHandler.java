package com.region.data.parser;

import com.region.data.model.CityModel;
import com.region.data.model.DistrictModel;
import com.region.data.model.ProvinceModel;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 解析 assets/province_data.xml：
 * <pre>
 * &lt;root&gt;
 *   &lt;province name="北京市"&gt;
 *     &lt;city name="北京市"&gt;
 *       &lt;district name="东城区" zipcode="100010"/&gt;
 *     &lt;/city&gt;
 *   &lt;/province&gt;
 * &lt;/root&gt;
 * </pre>
 * 省、市、区县按文件中的顺序保存。
 */
public class ProvinceXmlHandler extends DefaultHandler {

	private List<ProvinceModel> provinceList = new ArrayList<ProvinceModel>();

	private ProvinceModel provinceModel;
	private CityModel cityModel;

	public List<ProvinceModel> getDataList() {
		return provinceList;
	}

	@Override
	public void startDocument() throws SAXException {
		provinceList = new ArrayList<ProvinceModel>();
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes)
			throws SAXException {
		String tag = elementName(localName, qName);
		if ("province".equals(tag)) {
			provinceModel = new ProvinceModel(attributes.getValue("name"), new ArrayList<CityModel>());
		} else if ("city".equals(tag)) {
			cityModel = new CityModel(attributes.getValue("name"), new ArrayList<DistrictModel>());
		} else if ("district".equals(tag)) {
			DistrictModel districtModel = new DistrictModel(attributes.getValue("name"),
					attributes.getValue("zipcode"));
			if (cityModel != null) {
				cityModel.getDistrictList().add(districtModel);
			}
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		String tag = elementName(localName, qName);
		if ("city".equals(tag)) {
			if (provinceModel != null && cityModel != null) {
				provinceModel.getCityList().add(cityModel);
			}
			cityModel = null;
		} else if ("province".equals(tag)) {
			if (provinceModel != null) {
				provinceList.add(provinceModel);
			}
			provinceModel = null;
		}
	}

	/**
	 * 未开启命名空间支持时 localName 为空，此时用 qName
	 */
	private static String elementName(String localName, String qName) {
		return localName == null || localName.length() == 0 ? qName : localName;
	}
}
