/*
 * Base for request factories: each call to getServerOpsConfigImpl returns a new ServerOpsConfig,
 * and subclasses supply the remaining factory methods.
 */
package com.talrazo.plus.client.api.impl;

import com.talrazo.plus.client.util.AgentRequestFactory;
import com.talrazo.plus.client.util.ServerOpsConfig;

public abstract class AgentRequestFactoryCommonImpl implements AgentRequestFactory{
	
	@Override
	public ServerOpsConfig getServerOpsConfigImpl() {
		return new ServerOpsConfig();
	}
	
}
