package com.talrazo.plus.standin;

import com.talrazo.plus.client.api.handler.StatusUpdateHandler.HeartbeatErrorCode;
import com.talrazo.plus.client.util.AgentRequestObject;
import com.talrazo.plus.server.util.S247Exception;
import com.talrazo.plus.server.util.enums.S247ErrorCodes;
import com.talrazo.plus.util.dto.AgentUpgradeObject;

import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONObject;

/**
 * Stand-in for the deploying monitoring product: its customers and their monitors, kept in memory.
 */
public class StandInStore {

	private static final Map<String, Long> CUSTOMERS = new ConcurrentHashMap<>();
	private static final Map<String, Monitor> MONITORS = new ConcurrentHashMap<>();
	private static final AtomicLong NEXT_MONITOR_ID = new AtomicLong(1);
	private static AgentUpgradeObject upgrade;

	/**
	 * A monitored server, under the agent key it was given.
	 */
	public static class Monitor {
		public final long id = NEXT_MONITOR_ID.getAndIncrement();
		public final Long userId;
		public final String hostName;
		public final String agentKey = newKey();
		public final String zKey = newKey();
		public final String sKey = newKey();
		public final String sessionKey = newKey();
		/** Requests waiting to be sent to the agent. */
		public final List<JSONObject> requests = new CopyOnWriteArrayList<>();
		public volatile Long heartbeatTime;
		public volatile Long agentDownTime;
		public volatile Long deviceDownTime;
		public volatile Long upgradeSentTime;
		public final Map<HeartbeatErrorCode, Long> errorCodes = new ConcurrentHashMap<>();
		/** Acknowledged request ids with the agent's answer. */
		public final Map<Integer, String> acknowledgements = new ConcurrentHashMap<>();
		/** The last body uploaded to each servlet, by its name. */
		public final Map<String, String> uploads = new ConcurrentHashMap<>();

		private Monitor(Long userId, String hostName) {
			this.userId = userId;
			this.hostName = hostName;
		}
	}

	static void configure(URL properties) throws Exception {
		Properties props = new Properties();
		try (InputStream in = properties.openStream()) {
			props.load(in);
		}
		String[] keys = props.getProperty("customer.keys", "").split(",");
		for (int i = 0; i < keys.length; i++) {
			CUSTOMERS.put(keys[i].trim(), i + 1L);
		}
		Map<String, String> checksums = new HashMap<>();
		for (String name : props.stringPropertyNames()) {
			if (name.startsWith("upgrade.checksum.")) {
				checksums.put(name.substring("upgrade.checksum.".length()), props.getProperty(name));
			}
		}
		if (props.getProperty("upgrade.url") != null) {
			upgrade = new AgentUpgradeObject(props.getProperty("upgrade.url"), checksums);
		}
	}

	/**
	 * The agent upgrade that the configuration offers, or null.
	 */
	static AgentUpgradeObject upgrade() {
		return upgrade;
	}

	static Long userId(String apiKey) {
		return apiKey == null ? null : CUSTOMERS.get(apiKey);
	}

	/**
	 * The customer's monitor with this agent key, or null.
	 */
	public static Monitor monitor(Long userId, String agentKey) {
		Monitor monitor = agentKey == null ? null : MONITORS.get(agentKey);
		return monitor != null && monitor.userId.equals(userId) ? monitor : null;
	}

	/**
	 * The monitor of the request's customer and agent key; an unknown one is refused.
	 */
	static Monitor requireMonitor(AgentRequestObject agentReqObject) throws S247Exception {
		Monitor monitor = monitor(agentReqObject.getUserId(), agentReqObject.getAgentKey());
		if (monitor == null) {
			throw new S247Exception(S247ErrorCodes.INVALID_MONITOR);
		}
		return monitor;
	}

	static Monitor monitorOnHost(Long userId, String hostName) {
		return MONITORS.values().stream().filter(m -> m.userId.equals(userId) && m.hostName.equals(hostName)).findFirst().orElse(null);
	}

	static Monitor addMonitor(Long userId, String hostName) {
		Monitor monitor = new Monitor(userId, hostName);
		MONITORS.put(monitor.agentKey, monitor);
		return monitor;
	}

	private static String newKey() {
		return UUID.randomUUID().toString().replace("-", "");
	}
}
