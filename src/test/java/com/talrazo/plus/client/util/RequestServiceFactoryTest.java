/*
 * Checks RequestServiceFactory.initialize against a properties file written to a temporary
 * directory, and checks that it fails when that file is missing.
 */
package com.talrazo.plus.client.util;

import static org.junit.jupiter.api.Assertions.*;

import java.io.FileNotFoundException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class RequestServiceFactoryTest {

    @Test
    void initializeReadsProductCodesAndFallsBackToDefaultOpsConfig(@TempDir Path dir) throws Exception {
        // Only the service name and default agent key are given; the new product code is derived
        // by appending NEW, so XAGENT yields XAGENTNEW.
        Files.writeString(dir.resolve("s247api.properties"), "service.name=test\ndefault.agent.key=XAGENT\n");
        RequestServiceFactory.initialize(dir.toString());
        assertEquals("test", RequestServiceFactory.getServiceName());
        assertEquals("XAGENT", RequestServiceFactory.getDefaultProdCode());
        assertEquals("XAGENTNEW", RequestServiceFactory.getDefaultProdNewCode());
        // With no factory named, none is loaded. The ops config falls back to a 30 second push
        // delay, a limit of 3 zips and no forced delay.
        assertNull(RequestServiceFactory.getServiceFactory());
        ServerOpsConfig ops = RequestServiceFactory.getServerOpsConfig();
        assertEquals(30, ops.getDcPushDelayIntervalInSecs());
        assertEquals(3, ops.getDcPushZipsCountLimit());
        assertFalse(ops.isForceDcPushDelay());
    }

    @Test
    void initializeFailsWithoutPropertiesFile(@TempDir Path dir) {
        // A directory without the properties file surfaces as FileNotFoundException from
        // initialize itself.
        assertThrows(FileNotFoundException.class, () -> RequestServiceFactory.initialize(dir.resolve("none").toString()));
    }
}
