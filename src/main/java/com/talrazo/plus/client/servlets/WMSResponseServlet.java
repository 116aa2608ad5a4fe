/*
 * Handles GET and POST alike: it takes the WMS response handler from the loaded
 * RequestServiceFactory and runs ops validation, request validation and processing in that order.
 */
package com.talrazo.plus.client.servlets;

import com.talrazo.plus.client.api.handler.ServerAgentRequestInterface;
import com.talrazo.plus.client.util.RequestServiceFactory;
import com.talrazo.plus.server.util.LogsUtil;

import java.io.IOException;
import java.util.logging.Level;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class WMSResponseServlet extends HttpServlet
{
	@Override
	public void doGet(HttpServletRequest request, HttpServletResponse response)throws ServletException, IOException
	{	
		doPost(request, response);
	}
	
	@Override
	public void doPost(HttpServletRequest request, HttpServletResponse response)throws ServletException, IOException
	{
		// Requires RequestServiceFactory.initialize or setService to have run first; until then
		// getServiceFactory returns null.
		ServerAgentRequestInterface wmsResponseHandler = RequestServiceFactory.getServiceFactory().getWMSResponseServletImpl();
		wmsResponseHandler.loadRequestObject(request);
		wmsResponseHandler.setLogRequestId();

		// A failure in any step skips the later ones, and there is no setResponse call here, so
		// any response comes from the handler's own steps.
		try {
			 wmsResponseHandler.doOpsValidation(request);
			 wmsResponseHandler.validateRequest(request,response);
			 wmsResponseHandler.processRequest(request, response);
		}
		catch(Exception e) {
			LogsUtil.log(Level.SEVERE,"Exception in WMSResponseServlet ",e);
		}
	}
}
