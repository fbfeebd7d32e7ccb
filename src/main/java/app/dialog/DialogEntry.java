package app.dialog;

/** A dialog waiting in DialogController's queue: shown when its turn comes, known by its id. */
public interface DialogEntry {
    int getDialogId();

    void show();
}
