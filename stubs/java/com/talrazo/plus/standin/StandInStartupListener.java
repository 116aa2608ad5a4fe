package com.talrazo.plus.standin;

import com.talrazo.plus.client.util.RequestServiceFactory;

import java.io.File;
import java.net.URL;

import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

/**
 * Stand-in for the deploying monitoring product: starts it as the product does, calling
 * RequestServiceFactory.initialize on the folder of the s247api.properties found on the classpath.
 */
public class StandInStartupListener implements ServletContextListener {

	@Override
	public void contextInitialized(ServletContextEvent event) {
		try {
			URL properties = StandInStartupListener.class.getResource("/s247api.properties");
			RequestServiceFactory.initialize(new File(properties.toURI()).getParent());
			StandInStore.configure(properties);
		}
		catch (Exception e) {
			throw new IllegalStateException("Stand-in product failed to start", e);
		}
	}
}
