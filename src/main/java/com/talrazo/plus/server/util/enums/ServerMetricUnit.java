/*
 * Names the units a metric value can carry; no conversions are defined.
 */
package com.talrazo.plus.server.util.enums;

public enum ServerMetricUnit {
	
	NONE,
	COUNT,
	BYTES,
	KB,
	MB,
	BYTES_PER_SEC,
	KILO_BYTES_PER_SEC,
	KILO_BITS_PER_SEC,
	PERCENTAGE,
	UNIX_TIME,
	COUNT_PER_SEC,
	MILLISECONDS,
	SECONDS,
	PACKETS,
	LOAD;

}
