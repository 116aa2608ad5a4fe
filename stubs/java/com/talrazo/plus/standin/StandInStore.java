package com.talrazo.plus.standin;

import java.io.InputStream;
import java.net.URL;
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
