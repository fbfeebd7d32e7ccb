/*
 * Delivers intents within the process, always on the main thread, to receivers registered by
 * filter. registerReceiver indexes each receiver both by object and by action. sendBroadcast
 * matches the intent against the receivers listed under its action, queues a record of the matches
 * and posts message 1 to the main-looper handler. That handler drains the queue and calls
 * onReceive. The receiverMap object is the single lock for all three collections, so changes to
 * the maps and the queue never interleave.
 */
package app.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 消息分发器
 */
public final class BroadcastDispatcher{
    public final Handler handler;

    public final Context context;

    public static final Object lock = new Object();
    public static BroadcastDispatcher instance;
    /**
     * Each receiver maps to one record per registerReceiver call, so unregistering finds every
     * record it owns.
     */
    public final HashMap<BroadcastReceiver, ArrayList<BroadcastDispatcher.ReceiverRecord>> receiverMap = new HashMap();
    /**
     * Maps an action name to the records whose filter lists that action; sendBroadcast consults
     * only this map.
     */
    public final HashMap<String, ArrayList<BroadcastDispatcher.ReceiverRecord>> actionReceivers = new HashMap();
    /**
     * Records queued by sendBroadcast and not yet taken by the handler.
     */
    public final ArrayList<BroadcastDispatcher.BroadcastRecord> pendingBroadcasts = new ArrayList();

    @NonNull
    public static BroadcastDispatcher getInstance(@NonNull Context context) {
        synchronized (lock) {
            if (instance == null) {
                // Built on the application context, so the caller's own context is not retained by
                // the shared instance.
                instance = new BroadcastDispatcher(context.getApplicationContext());
            }

            return instance;
        }
    }

    public BroadcastDispatcher(Context context) {
        this.context = context;
        // The main looper means every onReceive runs on the main thread, whatever thread sent the
        // broadcast.
        this.handler = new Handler(context.getMainLooper()) {
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    // Drain the pending broadcasts and deliver them to every receiver that is not dead
                    while (true) {
                        // Repeats until the queue is empty, so broadcasts queued by a receiver
                        // during delivery are handled within this same message.
                        BroadcastDispatcher.BroadcastRecord[] brs = null;
                        int i;
                        synchronized (BroadcastDispatcher.this.receiverMap) {
                            i = BroadcastDispatcher.this.pendingBroadcasts.size();
                            if (i <= 0) {
                                return;
                            }

                            // Copies and clears the queue under the lock, then delivers without
                            // it, so other threads can register or send while receivers run.
                            brs = new BroadcastDispatcher.BroadcastRecord[i];
                            BroadcastDispatcher.this.pendingBroadcasts.toArray(brs);
                            BroadcastDispatcher.this.pendingBroadcasts.clear();
                        }

                        int j = 0;

                        for(int count = i; j < count; ++j) {
                            BroadcastDispatcher.BroadcastRecord br = brs[j];
                            // br.receivers was fixed at send time, so a receiver registered after
                            // the send is not called for that intent.
                            int nreceivers = br.receivers.size();

                            for(int k = 0; k < nreceivers; ++k) {
                                BroadcastDispatcher.ReceiverRecord receiver = (BroadcastDispatcher.ReceiverRecord)br.receivers.get(k);
                                if (!receiver.dead) {
                                    receiver.receiver.onReceive(BroadcastDispatcher.this.context, br.intent);
                                }
                            }
                        }
                    }
                } else {
                    super.handleMessage(msg);
                }

            }
        };
    }

    /** Registers the receiver for the filter; it hears broadcasts sent after this call. */
    public void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        synchronized (receiverMap) {
            // Each call makes a new record. A receiver registered with two filters that both match
            // one intent is called twice for it.
            ReceiverRecord record = new ReceiverRecord(filter, receiver);
            ArrayList<ReceiverRecord> filters = receiverMap.get(receiver);
            if (filters == null) {
                filters = new ArrayList<>(1);
                receiverMap.put(receiver, filters);
            }
            filters.add(record);
            // A filter with no actions is indexed only in receiverMap and so never matches any
            // broadcast.
            for (int i = 0; i < filter.countActions(); i++) {
                String action = filter.getAction(i);
                ArrayList<ReceiverRecord> entries = actionReceivers.get(action);
                if (entries == null) {
                    entries = new ArrayList<>(1);
                    actionReceivers.put(action, entries);
                }
                entries.add(record);
            }
        }
    }

    /** Drops every registration of the receiver; broadcasts already queued for it are skipped. */
    public void unregisterReceiver(BroadcastReceiver receiver) {
        synchronized (receiverMap) {
            // Removing the entry first makes a second unregister for the same receiver return at
            // once.
            ArrayList<ReceiverRecord> filters = receiverMap.remove(receiver);
            if (filters == null) {
                return;
            }
            for (ReceiverRecord record : filters) {
                record.dead = true;
                for (int i = 0; i < record.filter.countActions(); i++) {
                    String action = record.filter.getAction(i);
                    ArrayList<ReceiverRecord> entries = actionReceivers.get(action);
                    if (entries != null) {
                        entries.remove(record);
                        // Dropping empty lists keeps actionReceivers holding only actions that
                        // still have records.
                        if (entries.isEmpty()) {
                            actionReceivers.remove(action);
                        }
                    }
                }
            }
        }
    }

    /**
     * Queues the intent for the receivers whose filter matches it now and has the main thread
     * deliver it. Returns whether any receiver matched.
     */
    public boolean sendBroadcast(Intent intent) {
        synchronized (receiverMap) {
            ArrayList<ReceiverRecord> entries = actionReceivers.get(intent.getAction());
            if (entries == null) {
                return false;
            }
            ArrayList<ReceiverRecord> receivers = new ArrayList<>();
            for (ReceiverRecord record : entries) {
                // IntentFilter.match returns a negative code on mismatch. The type, scheme, data
                // and categories must fit as well as the action, and the last argument is only a
                // log tag.
                if (record.filter.match(intent.getAction(), intent.resolveTypeIfNeeded(context.getContentResolver()),
                        intent.getScheme(), intent.getData(), intent.getCategories(), "BroadcastDispatcher") >= 0) {
                    receivers.add(record);
                }
            }
            if (receivers.isEmpty()) {
                return false;
            }
            pendingBroadcasts.add(new BroadcastRecord(intent, receivers));
            // At most one message is pending. Several sends made before the main thread runs share
            // one drain, which delivers them in send order.
            if (!handler.hasMessages(1)) {
                handler.sendEmptyMessage(1);
            }
            return true;
        }
    }

    /**
     * Pairs one sent intent with the receivers that matched it at send time.
     */
    public static final class BroadcastRecord {
        public final Intent intent;
        public final ArrayList<BroadcastDispatcher.ReceiverRecord> receivers;

        public BroadcastRecord(Intent intent, ArrayList<BroadcastDispatcher.ReceiverRecord> receivers) {
            this.intent = intent;
            this.receivers = receivers;
        }
    }

    public static final class ReceiverRecord {
        public final BroadcastReceiver receiver;
        public final IntentFilter filter;
        public boolean registered;
        /**
         * Set by unregisterReceiver and read by the handler before each delivery.
         */
        public boolean dead;

        public ReceiverRecord(IntentFilter filter, BroadcastReceiver receiver) {
            this.filter = filter;
            this.receiver = receiver;
        }

        /**
         * Builds debug text in the form Receiver{receiver filter=filter}, with DEAD added before
         * the closing brace after unregistering.
         */
        public String toString() {
            StringBuilder sb = new StringBuilder(128);
            sb.append("Receiver{");
            sb.append(this.receiver);
            sb.append(" filter=");
            sb.append(this.filter);
            if (this.dead) {
                sb.append(" DEAD");
            }

            sb.append("}");
            return sb.toString();
        }
    }
}
