package com.applovin.impl;

import static org.junit.Assert.assertArrayEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;

/** The log cleanup deletes in SortOrders.LOG_FILES_OLDEST_FIRST's order: oldest file first. */
public class LogOrderTest {

    @Test
    public void oldestLogComesFirst() throws Exception {
        File dir = Files.createTempDirectory("logs").toFile();
        File newer = new File(dir, "xl_log_20240102.xlog");
        File older = new File(dir, "xl_log_20240101.xlog");
        Files.write(newer.toPath(), new byte[] {1});
        Files.write(older.toPath(), new byte[] {1});
        newer.setLastModified(2_000_000L);
        older.setLastModified(1_000_000L);
        File[] files = {newer, older};
        Arrays.sort(files, SortOrders.LOG_FILES_OLDEST_FIRST);
        assertArrayEquals(new File[] {older, newer}, files);
    }
}
