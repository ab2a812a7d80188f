/*
 * Status code 2 while connectToServer runs; its empty onEnter means start requests arriving during
 * a connect are ignored.
 */
package com.renbevik.ssms.account;

public class ConnectingStatus extends AccountStatus {

	ConnectingStatus(AccountManager manager) {
		super(manager);
		status = 2;
	}

	@Override
	void onEnter() {
	}

	@Override
	void onUiChanged() {
	}

	@Override
	String getLabel() {
		return "Connecting";
	}

}
