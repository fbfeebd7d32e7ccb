package transfer;

import params.TransferParams;
import result.TransferResult;

/** One file transfer, whose end is told to its listener on the listener's thread. */
public class FileTransfer {
    public interface Listener {
        void onComplete(TransferParams params, TransferResult result);

        void onError(TransferParams params, Throwable error);
    }

    public Listener listener;

    public FileTransfer(Listener listener) {
        this.listener = listener;
    }

    /** The tasks that deliver a transfer's end; a transfer without a listener drops it. */
    public static final class Handlers {
        private Handlers() {
        }

        public static void onError(FileTransfer transfer, Throwable error, TransferParams params) {
            if (transfer.listener != null) {
                transfer.listener.onError(params, error);
            }
        }

        public static void onComplete(FileTransfer transfer, TransferParams params, TransferResult result) {
            if (transfer.listener != null) {
                transfer.listener.onComplete(params, result);
            }
        }
    }
}
