package app.omid;

/**
 * One entry of an ad session's bookkeeping in SessionHolder; nothing reads its content yet.
 */
public class SessionEntry {
}
