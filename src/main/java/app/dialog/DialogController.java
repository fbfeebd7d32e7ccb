/*
 * Keeps a singleton queue so that only one DialogEntry is on screen at a time. Waiting entries sit
 * in pendingQueue with their ids in dialogIds. removeDialog drops either the current entry or a
 * waiting one by id and then calls showNext. showNext pops and shows the next entry only when
 * nothing is current. The constructor also fills a fixed int-to-int lookup table.
 */
package app.dialog;

import android.util.SparseIntArray;

import java.util.Stack;

import app.util.AppLogger;

public class DialogController {

    /**
     * Filled once in the constructor with keys -1 and 1 through 23 except 19; keys 1, 2 and 15
     * share a value.
     */
    public SparseIntArray errorCodeMap;

    /**
     * 所有弹框
     */
    public Stack<Integer> dialogIds;

    /**
     * A Stack, so showNext pops the most recently pushed entry first, not the oldest.
     */
    public Stack<DialogEntry> pendingQueue;

    /**
     * The entry on screen, or null when none; showNext shows something only while this is null.
     */
    public DialogEntry current;

    /**
     * 单例模式
     */
    public static volatile DialogController instance;

    public DialogController() {
        errorCodeMap = new SparseIntArray();
        errorCodeMap.put(14, 1);
        errorCodeMap.put(4, 1003);
        errorCodeMap.put(-1, Integer.MAX_VALUE);
        errorCodeMap.put(3, 1001);
        errorCodeMap.put(8, 1015);
        errorCodeMap.put(1, 1000);
        errorCodeMap.put(2, 1000);
        errorCodeMap.put(6, 1009);
        errorCodeMap.put(9, 1016);
        errorCodeMap.put(5, 1004);
        errorCodeMap.put(10, 1019);
        errorCodeMap.put(11, 1020);
        errorCodeMap.put(7, 1014);
        errorCodeMap.put(12, 1021);
        errorCodeMap.put(13, 1022);
        errorCodeMap.put(15, 1000);
        errorCodeMap.put(16, 999);
        errorCodeMap.put(17, 1024);
        errorCodeMap.put(18, 1025);
        errorCodeMap.put(23, 1029);
        errorCodeMap.put(20, 1027);
        errorCodeMap.put(21, 1026);
        errorCodeMap.put(22, 1028);
        dialogIds = new Stack<>();
        pendingQueue = new Stack<>();
    }

    /**
     * Double-checked locking; the volatile field lets the unlocked first read see a fully
     * constructed instance.
     */
    public static DialogController getInstance() {
        if (instance == null) {
            synchronized (DialogController.class) {
                if (instance == null) {
                    instance = new DialogController();
                }
            }
        }
        return instance;
    }

    public void removeDialog(int dialogId) {
        AppLogger.logTarget.d("DialogController", "removeCurrentDialog with dialogId = " + dialogId);
        // An id that is not the current one is looked up among the waiting entries; an unknown id
        // changes nothing and shows nothing.
        if (current == null || current.getDialogId() != dialogId) {
            for (DialogEntry dialogEntity : pendingQueue) {
                if (dialogEntity == null) {
                    continue;
                }
                if (dialogId == dialogEntity.getDialogId()) {
                    // Removing inside the for-each loop is tolerated only because break follows at
                    // once; the Vector iterator under Stack would throw
                    // ConcurrentModificationException on the next step.
                    pendingQueue.remove(dialogEntity);
                    // Boxing matters here: remove(Integer) removes by value, whereas remove(int)
                    // would remove by position.
                    dialogIds.remove(Integer.valueOf(dialogEntity.getDialogId()));
                    showNext();
                    break;
                }
            }
        } else {
            AppLogger.logTarget.d("DialogController", "removeCurrentDialog success");
            // Clearing current must happen before showNext, which pops only when current is null.
            current = null;
            dialogIds.remove(Integer.valueOf(dialogId));
            showNext();
        }
    }

    public final void showNext() {
        if (!pendingQueue.isEmpty()) {
            if (current == null) {
                // A null popped here is consumed, leaving current null so that a later showNext
                // can try the next entry.
                current = pendingQueue.pop();
                if (current != null) {
                    current.show();
                } else {
                    AppLogger.logTarget.d("DialogController", "弹框队列pop失败");
                }
            } else {
                AppLogger.logTarget.d("DialogController", new StringBuilder("此时界面有弹框正在显示 ").append(current.getDialogId()).toString());
            }
        } else {
            AppLogger.logTarget.d("DialogController", "弹框队列为空");
        }
    }

}
