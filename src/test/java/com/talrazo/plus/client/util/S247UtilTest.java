/*
 * Unit-tests S247Util's metric profile builder and request body reader, and PlusOperationsConfig's
 * lookup by servlet name. The requests are built from a dynamic proxy, with no servlet container
 * involved.
 */
package com.talrazo.plus.client.util;

import static org.junit.jupiter.api.Assertions.*;

import com.talrazo.plus.client.util.enums.PlusOperationsConfig;
import com.talrazo.plus.server.util.JSONObjectWrapper;
import com.talrazo.plus.server.util.S247Exception;
import com.talrazo.plus.server.util.enums.ServerMetrics;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.List;

import javax.servlet.ReadListener;
import javax.servlet.ServletInputStream;
import javax.servlet.http.HttpServletRequest;

import org.junit.jupiter.api.Test;

class S247UtilTest {

    @Test
    void metricProfileNestsNodesAndMergesConfigMetrics() {
        // Node-less metrics sit at the top level with value 1 and the others go under their node's
        // key. For example, SYSTEM_UPTIME lands under systemstats and DISK_USED_PERCENT under
        // disk.
        JSONObjectWrapper profile = S247Util.constructMetricsJson(List.of(ServerMetrics.CPU_UTILIZATION, ServerMetrics.SYSTEM_UPTIME, ServerMetrics.DISK_USED_PERCENT));
        assertEquals(1, profile.getInt("cpu_util"));
        assertEquals(1, profile.getJSONObject("systemstats").getInt("uptime"));
        assertEquals(1, profile.getJSONObject("disk").getInt("used_percent"));
        // config metrics: node-less, under mandatory nodes, and under a node already selected
        assertEquals(1, profile.getInt("os_arch"));
        assertEquals(1, profile.getJSONObject("asset").getInt("os_name"));
        assertEquals(1, profile.getJSONObject("memory").getInt("total_mem"));
        assertEquals(1, profile.getJSONObject("disk").getInt("total_size"));
        // PROCESS_CPU was not asked for and is not a config metric, so no process node appears; an
        // empty list gives null rather than a profile of config metrics.
        assertFalse(profile.has("process"));
        assertNull(S247Util.constructMetricsJson(List.of()));
    }

    @Test
    void requestBodyIsDecodedAsUtf16LeUnlessSkippedAndRefusedPastItsLimit() throws Exception {
        String body = "{\"k\":\"v\"}";
        // With s_dc unset the body is decoded as UTF-16LE; with s_dc set to "true" decoding is
        // skipped and the UTF-8 bytes come back unchanged.
        assertEquals(body, S247Util.getDataFromRequest(request(body.getBytes(StandardCharsets.UTF_16LE), null), null));
        assertEquals(body, S247Util.getDataFromRequest(request(body.getBytes(StandardCharsets.UTF_8), "true"), PlusOperationsConfig.INPUTSTREAM_JSON));
        // 204802 bytes is past the DATA_COLLECTION_FILE size limit, so the read is refused with an
        // S247Exception.
        assertThrows(S247Exception.class, () -> S247Util.getDataFromRequest(request(new byte[204802], null), PlusOperationsConfig.DATA_COLLECTION_FILE));
    }

    @Test
    void operationConfigMatchesUrlsOrFallsBackToDefault() {
        // Lookup is case sensitive, and any name without an entry, including the text "null",
        // yields DEFAULT.
        assertEquals(PlusOperationsConfig.DATA_COLLECTION_FILE, PlusOperationsConfig.getOperationConfig("FileCollector"));
        assertEquals(PlusOperationsConfig.DEFAULT, PlusOperationsConfig.getOperationConfig("filecollector"));
        assertEquals(PlusOperationsConfig.DEFAULT, PlusOperationsConfig.getOperationConfig("null"));
    }

    /**
     * Only getInputStream and getParameter("s_dc") are answered; every other proxy method returns
     * null, which would throw if the code under test called one returning a primitive.
     */
    private static HttpServletRequest request(byte[] body, String skipDecoding) {
        ByteArrayInputStream in = new ByteArrayInputStream(body);
        ServletInputStream stream = new ServletInputStream() {
            public int read() { return in.read(); }
            public boolean isFinished() { return in.available() == 0; }
            public boolean isReady() { return true; }
            public void setReadListener(ReadListener listener) { }
        };
        return (HttpServletRequest) Proxy.newProxyInstance(S247UtilTest.class.getClassLoader(), new Class<?>[]{HttpServletRequest.class},
                (proxy, method, args) -> method.getName().equals("getInputStream") ? stream
                        : method.getName().equals("getParameter") && "s_dc".equals(args[0]) ? skipDecoding : null);
    }
}
