/*
 * Shows a live process table by running the shell command `top -d 2` on a background executor and
 * parsing its text output. onCreate starts run, which reads top line by line while the panel is
 * showing: a line containing PID opens a frame as its column header, later lines become token
 * rows, and the next summary line turns the frame into ProcessEntry rows. Each pid is resolved to
 * a name through ActivityManager, with pidNameCache remembering hits, and rows without a name are
 * dropped. The finished list, led by a title row, is posted to the main thread and replaces the
 * adapter's section.
 */
package app.dialog3;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.wellenix.common.concurrent.XLThreadPool;
import com.wellenix.common.widget.BaseRecyclerAdapter;
import com.wellenix.common.widget.BaseRecyclerViewHolder;
import com.wellenix.mobile.R;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.util2.MainHandler;

public class ProcessMonitorPanel extends MonitorToast implements Runnable {
    public static ProcessMonitorPanel current;
    /**
     * Pid to process name, written only by getProcessName on a successful lookup.
     */
    public final Map<Integer, String> pidNameCache = new ArrayMap<>();

    public ProcessMonitorPanel(Context context) {
        super(context);
    }

    @Override
    public BaseRecyclerAdapter createAdapter() {
        return new BaseRecyclerAdapter() {
            @Override
            public BaseRecyclerViewHolder<?> createHolder(ViewGroup parent, int i) {
                BaseRecyclerViewHolder.Builder builder = BaseRecyclerViewHolder.newBuilder();
                builder.parent = parent;
                builder.layoutRes = R.layout.layout_process_monitor_item;
                builder.binder = new BaseRecyclerViewHolder.BindCallback() {
                    @Override
                    public void onBind(Object o) {
                        ProcessEntry item = (ProcessEntry) o;
                        TextView pid = (TextView) findView(R.id.pid);
                        TextView name = (TextView) findView(R.id.name);
                        TextView mem = (TextView) findView(R.id.mem);
                        TextView cpu = (TextView) findView(R.id.cpu);
                        // The title row is recognized by its literal "PID" pid, which a real row
                        // cannot have since run keeps only digit-only pids.
                        boolean isTitle = item.pid.equals("PID");
                        if (isTitle) {
                            pid.setTextColor(0xFF922799);
                            name.setTextColor(0xFF922799);
                            mem.setTextColor(0xFF922799);
                            cpu.setTextColor(0xFF922799);
                        } else {
                            pid.setTextColor(0xFF25AAE2);
                            name.setTextColor(0xFF3AB54A);
                            mem.setTextColor(0xFF66D2D5);
                            cpu.setTextColor(0xFFEF5935);
                        }
                        pid.setText(item.pid);
                        name.setText(item.name);
                        mem.setText(item.mem);
                        cpu.setText(item.cpu);
                    }
                };
                return builder.build();
            }
        };
    }

    @Override
    public void onClearClicked() {
        // Only the displayed rows are cleared; the reader keeps running, so the next summary line
        // fills the list again.
        adapter.sections.clear();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void requestClose(boolean z) {
        dismiss();
    }

    // Resolves a pid to its process name, caching successful lookups.
    public final String getProcessName(String pid) // process id
    {
        // pid must be decimal digits within int range; parseInt throws otherwise, outside the try
        // below, and run's catch then ends the reader loop.
        final int pi = Integer.parseInt(pid);
        String pn = pidNameCache.get(pi); // process name
        // A miss is not cached, so an unknown pid is searched again every frame; the method
        // returns null when no listed process matches.
        if (TextUtils.isEmpty(pn)) {
            try {
                ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
                List<ActivityManager.RunningAppProcessInfo> ps = am.getRunningAppProcesses();
                if (ps != null && !ps.isEmpty()) {
                    for (ActivityManager.RunningAppProcessInfo info : ps) {
                        if (info.pid == pi) {
                            pn = info.processName;
                            pidNameCache.put(pi, pn);
                            break;
                        }
                    }
                }
            } catch (Exception e) {
            }
        }
        return pn;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // run goes to the background executor because it blocks on top's output until the stream
        // ends or the panel stops showing.
        XLThreadPool.backgroundExecutor.execute(ProcessMonitorPanel.this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        current = null;
    }

    @Override
    public float getHeightRatio() {
        return 3.2f;
    }

    @Override
    public float getBaseAlpha() {
        return 0.7f;
    }

    // Reads `top` output while the panel is showing; each summary line publishes the rows collected since the header.
    @Override
    public void run() {
        Process p = null;
        BufferedReader input = null;
        try {
            // `-d 2` makes top print a new frame every two seconds; isShowing is checked only
            // after readLine returns, so a hidden panel is noticed on the next line of output.
            p = Runtime.getRuntime().exec("top -d 2");
            input = new BufferedReader(new InputStreamReader(p.getInputStream(), StandardCharsets.UTF_8));
            String line;
            StringBuilder sb = new StringBuilder();
            List<List<String>> compose = new ArrayList<>();
            while ((line = input.readLine()) != null && isShowing()) {
                sb.delete(0, sb.length());
                for (int i = 0; i < line.length(); i++) {
                    char ch = line.charAt(i);
                    // Only letters, digits and - + _ space / : % . survive; all other characters,
                    // tabs included, are dropped, and % becomes a space, so "%CPU" yields the
                    // token CPU and "3.0%" yields 3.0.
                    if ((ch >= 'a' && ch <= 'z') || (ch >= 'A' && ch <= 'Z') || (ch >= '0' && ch <= '9')
                            || ch == '-' || ch == '+' || ch == '_' || ch == ' '
                            || ch == '/' || ch == ':' || ch == '%' || ch == '.') {
                        if (ch == '%') {
                            ch = ' ';
                        }
                        sb.append(ch);
                    }
                }
                // Upper-casing makes the keyword checks case-insensitive; splitting on single
                // whitespace yields empty tokens for runs of spaces, which the loops below skip.
                String s = sb.toString().toUpperCase();
                final String[] sp = s.split("\\s");
                final boolean isSummary = (s.contains("TOTAL") && s.contains("RUNNING"))
                        || (s.contains("USER") && s.contains("SYSTEM"));
                // A header is taken only when no frame is open, and tokens before PID are dropped;
                // e.g. "  PID USER PR NI VIRT RES SHR S %CPU %MEM TIME+ ARGS" gives [PID, USER,
                // PR, NI, VIRT, RES, SHR, S, CPU, MEM, TIME+, ARGS].
                if (compose.isEmpty() && s.contains("PID")) { // PID
                    List<String> column = new ArrayList<>();
                    boolean valid = false;
                    for (String div : sp) {
                        div = div.trim();
                        if (TextUtils.isEmpty(div)) {
                            continue;
                        }
                        if (valid || div.equals("PID")) {
                            column.add(div);
                            valid = true;
                        }
                    }
                    if (!column.isEmpty()) {
                        compose.add(column);
                    }
                } else if (!compose.isEmpty() && isSummary) { // Summary
                    List<String> title = compose.get(0);
                    // With that header, cpuIndex is 8 and, RSS being absent, memIndex falls back
                    // to RES at 5; header and rows both start at the pid column, so one index
                    // picks the same field in every row.
                    final int cpuIndex = title.indexOf("CPU");
                    int memIndex = title.indexOf("RSS");
                    if (memIndex < 0) {
                        memIndex = title.indexOf("RES");
                    }
                    // If neither column is found nothing is published, but the frame is still
                    // cleared below.
                    if (cpuIndex >= 0 || memIndex >= 0) {
                        final List<ProcessEntry> entries = new ArrayList<>();
                        for (int i = 1; i < compose.size(); i++) {
                            List<String> column = compose.get(i);
                            if (column.size() <= 1) {
                                continue;
                            }
                            String pid = column.get(0);
                            if (TextUtils.isEmpty(pid) || !TextUtils.isDigitsOnly(pid)) {
                                continue;
                            }
                            String pn = getProcessName(pid);
                            if (TextUtils.isEmpty(pn)) {
                                continue;
                            }
                            // The title row is added only with the first kept row, so a frame
                            // whose rows are all skipped posts nothing and the previous table
                            // stays on screen.
                            if (entries.isEmpty()) {
                                ProcessEntry e = new ProcessEntry();
                                e.pid = "PID";
                                e.name = "NAME";
                                e.cpu = "CPU";
                                e.mem = "MEM";
                                entries.add(e);
                            }
                            ProcessEntry entry = new ProcessEntry();
                            entry.pid = pid;
                            entry.name = pn;
                            // A short row gives an empty cell instead of an exception; e.g. [1234,
                            // U0_A12, 10, -10, 1.2G, 80M, 40M, S, 3.0, 1.1, 0:01.02, APP] yields
                            // cpu 3.0 and mem 80M.
                            entry.cpu = cpuIndex >= 0 && cpuIndex < column.size() ? column.get(cpuIndex) : "";
                            entry.mem = memIndex >= 0 && memIndex < column.size() ? column.get(memIndex) : "";
                            entries.add(entry);
                        }
                        if (!entries.isEmpty()) {
                            // entries is a fresh list per frame that the reader no longer touches
                            // once posted, so the UI thread owns it from here.
                            MainHandler.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (adapter != null) {
                                        BaseRecyclerAdapter.ListSection section = new BaseRecyclerAdapter.ListSection<>(entries);
                                        // Clearing before adding keeps one section, so each frame
                                        // replaces the previous table rather than appending to it.
                                        adapter.sections.clear();
                                        adapter.addSection(section, true);
                                    }
                                }
                            });
                        }
                    }
                    // Emptying the frame lets the next line containing PID start a new header.
                    compose.clear();
                } else { // Content
                    if (!compose.isEmpty()) {
                        List<String> column = new ArrayList<>();
                        boolean valid = false;
                        for (String div : sp) {
                            div = div.trim();
                            if (TextUtils.isEmpty(div)) {
                                continue;
                            }
                            // Tokens before the first all-digit token are dropped so a row starts
                            // at its pid, matching the header that starts at PID; lines before any
                            // header come here and are ignored.
                            if (valid || TextUtils.isDigitsOnly(div)) {
                                column.add(div);
                                valid = true;
                            }
                        }
                        if (!column.isEmpty()) {
                            compose.add(column);
                        }
                    }
                }
            }
        } catch (Exception ex) {
            // Any failure, including a parse error from getProcessName, ends the loop; within this
            // class only onCreate schedules run again.
            ex.printStackTrace();
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            if (p != null) {
                // Destroying the process stops top once reading ends, whether the stream closed,
                // the panel hid or an exception was thrown.
                p.destroy();
            }
        }
    }

    /**
     * Display strings for one table row; the title row fills the same fields with the literal
     * column names.
     */
    public static class ProcessEntry {
        public String pid;
        public String name;
        public String cpu;
        public String mem;
    }

    @Override
    public CharSequence getTitle() {
        return "性能监视";
    }
}
