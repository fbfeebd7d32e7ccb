/*
 * Samples whole-device CPU load from the first line of /proc/stat. getTotalCpuRate reads that line
 * twice, 100 ms apart, through getStatFile. For each sample it sums the jiffy counters with
 * getTotalCpuTime and takes the idle counter with getTotalIdleTime, then turns the differences
 * into a busy percentage. Read or sleep failures yield 0 rather than an exception.
 */
package com.veltato.util;

import android.os.Build;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class CpuTrace {
    private static final String TAG = "CpuTrace";

    /**
     * Returns the first /proc/stat line split on single spaces, or null when opening or reading
     * fails; the aggregate line starts "cpu" plus two spaces, so index 1 is empty and counters
     * begin at index 2.
     */
    private static String[] getStatFile() {
       String[] cpuInfos = null;
        BufferedReader reader= null;
        try {
            reader = new BufferedReader(new InputStreamReader(new FileInputStream("/proc/stat")), 1000);
            String load = reader.readLine();
            cpuInfos = load.split(" ");
        } catch (IOException e) {
            new StringBuilder().append("read cpu err:").append(e);
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return cpuInfos;
    }


    /**
     * 读取 cpu 总体使用率
     */
    public static long getTotalCpuRate() {
        // On API level 26 (O) and later the method returns 0 without sampling.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.O){
            return 0;
        }

        String[] startCpuInfo = getStatFile();
        long startCpuTime = getTotalCpuTime(startCpuInfo);
        long startIdleTime = getTotalIdleTime(startCpuInfo);
        try {
            // The counters are cumulative, so only their change across this 100 ms window matters.
            Thread.sleep(100);
        } catch (Exception e) {
            new StringBuilder().append("sleep err:").append(e);
            // Restores the interrupt flag that sleep cleared before returning 0.
            Thread.currentThread().interrupt();
            return 0;
        }

        String[] endCpuInfo =  getStatFile();
        if (startCpuInfo == null || endCpuInfo == null) {
            return 0;
        }
        long endCpuTime = getTotalCpuTime(endCpuInfo);
        long endIdleTime = getTotalIdleTime(endCpuInfo);
        long diffCpuTime = endCpuTime - startCpuTime;
        long diffIdleTime = endIdleTime - startIdleTime;
        long rate = 0;
        // A zero total delta leaves the rate at 0 instead of dividing by zero.
        if (diffCpuTime != 0) {
            // Integer percent, truncated: 50 total and 40 idle jiffies give (50-40)*100/50 = 20.
            rate = (diffCpuTime - diffIdleTime) * 100 / diffCpuTime;
        }

        return rate;
    }

    /**
     * 读取总CPU时间
     *
     *         0    1   2    3    4      5    6      7   8
     *         cpu  ""  user nice system idle iowait irq softirq
     */
    private static long getTotalCpuTime(String[] cpuInfos) {
        if(cpuInfos == null) {
            return 0;
        }

        long user = Long.parseLong(cpuInfos[2]);
        long nice = Long.parseLong(cpuInfos[3]);
        long system = Long.parseLong(cpuInfos[4]);
        long idle = Long.parseLong(cpuInfos[5]);
        long ioWait = Long.parseLong(cpuInfos[6]);
        long irq = Long.parseLong(cpuInfos[7]);
        long softIrq = Long.parseLong(cpuInfos[8]);
        return (user + nice + system + idle + ioWait + irq + softIrq);
    }

    /**
     * Only index 5 counts as idle, so iowait is treated as busy time in the rate.
     */
    private static long getTotalIdleTime(String[] cpuInfos) {
        if(cpuInfos == null) {
            return 0;
        }

        return Long.parseLong(cpuInfos[5]);
    }

}
