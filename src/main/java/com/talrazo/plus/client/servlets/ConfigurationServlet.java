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

public class ConfigurationServlet extends HttpServlet {

	@Override
	public void init() throws ServletException
	{
		// Reads the same context-wide s247ServiceFactory parameter as the other agent servlets and
		// registers it with RequestServiceFactory.
		String serviceClass = getServletContext().getInitParameter("s247ServiceFactory");
		// When absent, setService is skipped and only an initialisation error is logged.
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

		// loadRequestObject and setLogRequestId run outside the try, so their exceptions bypass
		// post-processing and setResponse.
		ServerAgentRequestInterface configurationHandler = RequestServiceFactory.getServiceFactory()
				.getConfigurationServletImpl();

		// Load agent request object
		configurationHandler.loadRequestObject(httpservletrequest);

		// Set LogRequestId for thread local
		configurationHandler.setLogRequestId(); 

		try {
			//called during each request to the servlet to do any validations if needed by the implementation class 
			configurationHandler.doOpsValidation(httpservletrequest);

			//called during every request to the servlet to do any validations across module 
			configurationHandler.validateRequest(httpservletrequest, response);

			//called during every request to the servlet to do the core logic 
			configurationHandler.processRequest(httpservletrequest, response);

			// SUCCESS only after processRequest returns; exceptions of any kind leave the header
			// unset while the finally steps still run.
			response.setHeader("status", "SUCCESS");
		} catch (S247Exception se) {
			LogsUtil.log(Level.INFO, "S247Exception: ",se);
			configurationHandler.handleServletException(se, httpservletrequest, response);
		}catch(Exception e)
		{
			LogsUtil.log(Level.SEVERE, "Exception in ConfigurationServlet ",e);
		}finally {
			/* called during every request to the servlet to do any post processing needed by the implementation class */
			configurationHandler.doPostProcessingActions(httpservletrequest, response);

			/* called during every request to the servlet to set mandatory response needed by exporter */
			configurationHandler.setResponse(httpservletrequest, response);
		}
	}
}
