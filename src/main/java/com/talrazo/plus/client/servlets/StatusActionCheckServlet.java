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

public class StatusActionCheckServlet extends HttpServlet {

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
		

		// loadRequestObject and setLogRequestId run before the try, so their exceptions skip
		// doPostProcessingActions and setResponse.
		ServerAgentRequestInterface statusActionCheckHandler = RequestServiceFactory.getServiceFactory()
				.getStatusActionCheckImpl();

		/* Load agent request object    */
		statusActionCheckHandler.loadRequestObject(httpservletrequest);

		/* Set LogRequestId for thread local */
		statusActionCheckHandler.setLogRequestId();

		try {
			/* called during every request to the servlet to do any validations if needed by the implementation class */
			statusActionCheckHandler.doOpsValidation(httpservletrequest);

			/* called during every request to the servlet to do any validations across module */
			statusActionCheckHandler.validateRequest(httpservletrequest, response);

			/* called during every request to the servlet to do the core logic */
			statusActionCheckHandler.processRequest(httpservletrequest, response);

			// Set only after validation and processing return normally; any exception leaves the
			// status header unset while the finally steps still run.
			response.setHeader("status", "SUCCESS");
		} catch (S247Exception se) {
			LogsUtil.log(Level.INFO, "S247Exception: ",se);
			statusActionCheckHandler.handleServletException(se, httpservletrequest, response);
		}catch(Exception e)
		{
			LogsUtil.log(Level.SEVERE, "Exception in StatusActionCheckServlet ",e);
		}finally {
			/* called during every request to the servlet to do any post processing needed by the implementation class */
			statusActionCheckHandler.doPostProcessingActions(httpservletrequest, response);

			/* called during every request to the servlet to set mandatory response needed by exporter */
			statusActionCheckHandler.setResponse(httpservletrequest, response);
		}
	}
}
