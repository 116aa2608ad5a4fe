/*
 * VerifyStatusHandler whose log-request-id and post-processing steps are empty, so requests
 * through it skip both; everything else is inherited.
 */
package com.talrazo.plus.client.api.impl;

import com.talrazo.plus.client.api.handler.VerifyStatusHandler;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class VerifyStatusHandlerImpl extends VerifyStatusHandler {

	@Override
	public void setLogRequestId() {
		
	}

	@Override
	public void doPostProcessingActions(HttpServletRequest req, HttpServletResponse response) {
	}
	

}
