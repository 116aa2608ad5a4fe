package com.talrazo.plus.client.servlets;

import com.talrazo.plus.client.api.handler.ServerAgentRequestInterface;
import com.talrazo.plus.client.util.RequestServiceFactory;
import com.talrazo.plus.server.util.LogsUtil;
import com.talrazo.plus.server.util.S247Exception;

import java.io.IOException;
import java.util.logging.Level;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class InventoryReceiver extends HttpServlet {
	
	@Override
	public void init() throws ServletException
	{
		// Reads the context-wide s247ServiceFactory parameter; when it is absent, setService is
		// skipped and only an initialisation error is logged.
		String serviceClass = getServletContext().getInitParameter("s247ServiceFactory");
		if(serviceClass!=null)
		{
			RequestServiceFactory.setService(serviceClass);
			LogsUtil.log(Level.INFO, "s247ServiceFactory" + " " + serviceClass);
		}
		else
		{
			LogsUtil.initialisationError("Service factory not initialised");
		}
	}
	
	@Override
	public void doGet(HttpServletRequest httpservletrequest,
			HttpServletResponse httpservletresponse) throws IOException,
			ServletException
			{
		this.doPost(httpservletrequest, httpservletresponse);
			}
	
	@Override
	public void doPost(HttpServletRequest httpservletrequest, HttpServletResponse response) throws
	IOException, ServletException
	{ 
		
		// loadRequestObject and setLogRequestId are outside the try, so their exceptions bypass
		// the finally steps.
		ServerAgentRequestInterface inventoryHandler = RequestServiceFactory.getServiceFactory()
				.getInventoryReceiverImpl();

		/* Load agent request object    */
		inventoryHandler.loadRequestObject(httpservletrequest);

		/* Set LogRequestId for thread local */
		inventoryHandler.setLogRequestId();

		try {
			/* called during every request to the servlet to do any validations if needed by the implementation class */
			inventoryHandler.doOpsValidation(httpservletrequest);

			/* called during every request to the servlet to do any validations across module */
			inventoryHandler.validateRequest(httpservletrequest, response);

			/* called during every request to the servlet to do the core logic */
			inventoryHandler.processRequest(httpservletrequest, response);

			// SUCCESS is set only after processRequest returns; any exception leaves the header
			// unset, while post-processing and setResponse still run.
			response.setHeader("status", "SUCCESS");
		} catch (S247Exception se) {
			LogsUtil.log(Level.INFO, "S247Exception: ",se);
			inventoryHandler.handleServletException(se, httpservletrequest, response);
		}catch(Exception e)
		{
			LogsUtil.log(Level.SEVERE, "Exception in InventoryReceiver ",e);
		}finally {
			
			/* called during every request to the servlet to do any post processing needed by the implementation class */
			inventoryHandler.doPostProcessingActions(httpservletrequest, response);

			/* called during every request to the servlet to set mandatory response needed by exporter */
			inventoryHandler.setResponse(httpservletrequest, response);
		}
	}


	
}
