package com.talrazo.plus.client.servlets;

import com.talrazo.plus.client.api.handler.ServerAgentRequestInterface;
import com.talrazo.plus.client.util.RequestServiceFactory;
import com.talrazo.plus.server.util.LogsUtil;
import com.talrazo.plus.server.util.S247Exception;
import com.talrazo.plus.server.util.enums.S247ErrorCodes;
import com.talrazo.plus.server.util.enums.ServerAgentWMSActions;

import java.io.IOException;
import java.util.logging.Level;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class FileCollector extends HttpServlet {

	@Override
	public void init() throws ServletException
	{
		// Reads the context-wide s247ServiceFactory parameter; when it is absent, only an
		// initialisation error is logged.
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

		// Loading and setting the log id happen before the try, so a failure there skips
		// post-processing and setResponse.
		ServerAgentRequestInterface fcHandler = RequestServiceFactory.getServiceFactory()
				.getFileCollectorImpl();

		/* Load agent request object    */
		fcHandler.loadRequestObject(httpservletrequest);

		/* Set LogRequestId for thread local */
		fcHandler.setLogRequestId();

		try {
			/* called during every request to the servlet to do any validations if needed by the implementation class */
			fcHandler.doOpsValidation(httpservletrequest);

			/* called during every request to the servlet to do any validations across module */
			fcHandler.validateRequest(httpservletrequest, response);

			/* called during every request to the servlet to do the core logic */
			fcHandler.processRequest(httpservletrequest, response);

			// Reached only when validation and processing all succeed; any exception leaves the
			// status header unset.
			response.setHeader("status", "SUCCESS");
		} catch (S247Exception se) {
			LogsUtil.log(Level.INFO, "S247Exception: ",se);
			fcHandler.handleServletException(se, httpservletrequest, response);
			// A suspended monitor is answered with the STOP_MONITORING header set to TRUE; other
			// S247Exception codes add no header.
			if(S247ErrorCodes.SUSPENDED_MONITOR.equals(se.getErrorCode()))
			{
				response.setHeader(ServerAgentWMSActions.STOP_MONITORING.getRequestType(),"TRUE");
			}
		}catch(Exception e)
		{
			// Post-processing and setResponse in finally still run after this.
			LogsUtil.log(Level.SEVERE, "Exception in Filecollector: ",e);
		}finally {

			/* called during every request to the servlet to do any post processing needed by the implementation class */
			fcHandler.doPostProcessingActions(httpservletrequest, response);

			/* called during every request to the servlet to set mandatory response needed by exporter */
			fcHandler.setResponse(httpservletrequest, response);
		}
	}
}
