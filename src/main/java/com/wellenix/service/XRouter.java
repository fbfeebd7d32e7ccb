/*
 * Routes URL strings to registered actions and exposes that routing as an IXLDispatch binder stub.
 * Each registered path becomes a UriPart whose ":name" segments are compiled into regex capture
 * groups. An IActionPriority strategy stores the UriParts and decides the order in which they are
 * tried. dispatch reads the "url" entry of the incoming Bundle, runs onInit once, and hands the
 * string to UriRouter.process. That method walks the ordered routes, passes captured parameters to
 * each matching action, and falls back to an optional not-found action, while each action's
 * boolean result decides whether later routes still run.
 */
package com.wellenix.service;

import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.PriorityQueue;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class XRouter extends IXLDispatch.Stub implements Comparable<XRouter> {

    /**
     * Holds every route of this router; it is created once in the constructor with the chosen
     * ordering strategy.
     */
    private final UriRouter mUriRouter;
    /**
     * Set on the first dispatch so onInit runs before the first route lookup and not again.
     */
    private boolean mInit;
    private int mPriority;
    /**
     * Result sink used when a dispatch call passes a null opResult; all such calls share this one
     * instance.
     */
    private final OpResult mOpResult = new OpResult();

    @Override
    public final int compareTo(XRouter o) {
        // Orders routers by ascending mPriority, so lower values sort first; a null argument sorts
        // before this router.
        return o == null ? 1 : mPriority - o.mPriority;
    }

    /**
     * One route: the normalized path, its compiled pattern, its parameter names in order of
     * appearance, its action and a sort priority, with natural order by ascending priority.
     */
    public static class UriPart implements Comparable<UriPart> {
        /**
         * Matches only a whole segment made of ':' plus letters, digits, '_' or '-', bounded by
         * start or '/' on the left and '/' or end on the right; a segment such as ":id.json" or
         * "a:b" stays literal text.
         */
        private static final Pattern PARAM_PATTERN = Pattern.compile("(?<=(^|/)):[a-zA-Z0-9_-]+(?=(/|$))");
        /**
         * The capture group stops at '?', '#' and '/', so a parameter value never spans segments
         * or takes in a query or fragment.
         */
        private static final String PARAM_MATCHER = "([^?#/]+)";
        /**
         * Returned for matches of routes that have no parameters.
         */
        private static final Map<String, String> EMPTY = new HashMap<>();
        private int priority;
        private final List<String> uriParams = new ArrayList<>();
        private final String uri;
        private final Pattern uriPattern;
        private final IAction action;

        // Replaces each ":name" path segment with a capture group and records the parameter names.
        private Pattern createUriPattern() {
            StringBuilder newRegexBuilder = new StringBuilder();
            Matcher matcher;
            String tmpRegex = uri;
            // The matcher is rebuilt on the rewritten string on each pass, and the next search
            // starts just past the inserted group so that text is never scanned again; for example
            // "user/:id/posts/:pid" becomes "user/([^?#/]+)/posts/([^?#/]+)" with uriParams [id,
            // pid].
            for (int lastMatchEnd = 0; (matcher = PARAM_PATTERN.matcher(tmpRegex)).find(lastMatchEnd); lastMatchEnd = matcher.start() + PARAM_MATCHER.length()) {
                // Stores the parameter name without its leading colon.
                uriParams.add(tmpRegex.substring(matcher.start() + 1, matcher.end()));
                newRegexBuilder.delete(0, newRegexBuilder.length());
                newRegexBuilder.append(tmpRegex.substring(0, matcher.start())).append(PARAM_MATCHER).append(tmpRegex.substring(matcher.end()));
                tmpRegex = newRegexBuilder.toString();
            }
            // Text outside parameters is compiled as regex exactly as written, so a character such
            // as '.' keeps its regex meaning.
            return Pattern.compile(tmpRegex);
        }

        /**
         * Returns null when the pattern does not match the start of url or matching throws, a new
         * name-to-value map when the route has parameters, and the shared EMPTY map otherwise.
         */
        private Map<String, String> match(String url) {
            if (DEBUG) new StringBuilder("priority:").append(priority).append(", match pattern:").append(uriPattern).append(", url:").append(url);
            try {
                Matcher matcher = uriPattern.matcher(url);
                // lookingAt anchors only at the start, so trailing text is allowed: pattern
                // "user/([^?#/]+)" matches both "user/42?tab=1" and "user/42/extra", and in each
                // case gives id=42.
                if (matcher.lookingAt()) {
                    if (DEBUG) new StringBuilder().append("priority:").append(priority).append(", match pattern:").append(uriPattern).append(", url:").append(url).append(" ----> found");
                    if (uriParams.size() > 0) {
                        Map<String, String> params = new HashMap<>();
                        // Groups are numbered from 1 in parameter order, so group i pairs with
                        // uriParams[i-1].
                        for (int i = 1; i <= matcher.groupCount(); i++) {
                            params.put(uriParams.get(i - 1), matcher.group(i));
                        }
                        return params;
                    }
                    return EMPTY;
                }
            } catch (Exception e) {
                if (DEBUG) e.printStackTrace();
            }
            return null;
        }

        private static String normalizeUri(String uri) {
            if (uri == null) return null;
            // Removes at most one leading and one trailing '/': "/a/b/" becomes "a/b", and "//a"
            // becomes "/a".
            return (uri = (uri.startsWith("/") ? uri.substring(1) : uri)).endsWith("/") ? uri.substring(0, uri.length() - 1) : uri;
        }

        /**
         * An exception from the action is printed and reported as false, which UriRouter.process
         * treats like an action that ended dispatch.
         */
        private boolean process(Uri originalUri, Map<String, String> params, IOpResult opResult) {
            try {
                return action.doAction(originalUri, this, params, opResult);
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }

        public IAction getAction() {
            return action;
        }

        public String getUri() {
            return uri;
        }

        public void setPriority(int priority) {
            this.priority = priority;
        }

        @Override
        public String toString() {
            return "UriPart{" +
                    "uri='" + (uri == null ? "/" : uri) + '\'' +
                    ", uriParams=" + uriParams +
                    '}';
        }

        @Override
        public int compareTo(UriPart o) {
            return o == null ? 1 : priority - o.priority;
        }

        /**
         * Each ":name" parameter adds 1000 to the base value, so base 101 with one parameter
         * becomes 1101 and sorts after a parameterless route at 100.
         */
        private UriPart(String uri, int priority, IAction action) {
            this(uri, action);
            // uriParams has already been filled by createUriPattern inside this(uri, action), so
            // its size is final here.
            this.priority = priority + uriParams.size() * 1000;
        }

        /**
         * A null uri leaves both uri and pattern null; only the not-found route is built this way,
         * and it is never matched.
         */
        private UriPart(String uri, IAction action) {
            this.action = action;
            if (uri != null) {
                this.uri = normalizeUri(uri);
                this.uriPattern = createUriPattern();
            } else {
                this.uriPattern = null;
                this.uri = null;
            }
        }
    }

    /**
     * Adapter for actions that need only the original Uri and the result sink; the matched route
     * and its captured parameters are dropped.
     */
    public abstract static class Action implements IAction {
        @Override
        public boolean doAction(Uri originalUri, UriPart uriPart, Map<String, String> params, IOpResult opResult) {
            return doAction(originalUri, opResult);
        }

        public abstract boolean doAction(Uri originalUri, IOpResult opResult);
    }

    private static final String TAG = "XRoute";

    public static boolean DEBUG = false;

    /**
     * The strategy decides how routes are stored and in which order they are tried.
     */
    public XRouter(UriRouter.IActionPriority actionPriority) {
        mUriRouter = new UriRouter(actionPriority);
    }

    public XRouter() {
        this(new UriRouter.DefaultActionPriority());
    }

    public void addAction(String uri, IAction action) {
        addAction(uri, 100, action);
    }

    public void addAction(String uri, int priority, IAction action) {
        // An empty uri or a null action is ignored without any error.
        if (!TextUtils.isEmpty(uri) && action != null) {
            mUriRouter.addAction(uri, priority, action);
        }
    }

    @Override
    public void addChain(String uri, int priority, final IXLDispatch dispatch, IOpResult opResult) throws RemoteException {
        if (opResult != null) {
            ServiceResults.sendResult(opResult, -1, "XRouter.addChain method is not impl");
        }
    }

    @Override
    public void removeChain(String uri, IOpResult opResult) throws RemoteException {
        if (opResult != null) {
            ServiceResults.sendResult(opResult, -1, "XRouter.removeChain method is not impl");
        }
    }

    @Override
    public boolean dispatch(Bundle receipt, IOpResult opResult) throws RemoteException {
        // Lets subclasses register their routes lazily in onInit, just before the first URL is
        // routed.
        if (!mInit) {
            mInit = true;
            onInit();
        }
        return mUriRouter.process(receipt.getString("url"), opResult != null ? opResult : mOpResult);
    }

    public void onInit() {
    }

    public final UriRouter getUriRouter() {
        return mUriRouter;
    }

    public void register(String uri, IAction action) {
        addAction(uri, action);
    }

    /**
     * Removes only the first route whose normalized path equals the normalized argument; an empty
     * argument is ignored.
     */
    public void removeAction(String uri) {
        if (TextUtils.isEmpty(uri)) return;
        mUriRouter.removeAction(uri);
    }

    public void setNotFoundAction(IAction action) {
        mUriRouter.setNotFoundHandler(action);
    }

    public final void setPriority(int priority) {
        mPriority = priority;
    }

    public void unregister(IAction action) {
        removeAction(action);
    }

    public void removeAction(IAction action) {
        if (action == null) return;
        mUriRouter.removeAction(action);
    }

    /**
     * Combines the ordering strategy with an optional not-found route that runs after the ordered
     * routes.
     */
    public static class UriRouter {

        private UriPart mError404Url;
        private final IActionPriority mRoutePriority;

        /**
         * Queue-backed routes are tried in ascending order of priority plus insertion index plus
         * 1000 per parameter.
         */
        public static class DefaultActionPriority extends BaseActionPriority {
            @Override
            public Collection<UriPart> newMappingCollection() {
                return new PriorityQueue<>();
            }
        }

        /**
         * Uses the caller's priority unchanged, without the insertion index or the per-parameter
         * offset that the base addAction adds.
         */
        public static class ProvidedPriorityActionPriority extends BaseActionPriority {
            @Override
            public Collection<UriPart> newMappingCollection() {
                return new PriorityQueue<>();
            }

            @Override
            public void addAction(String uri, int priority, IAction action) {
                if (uri != null && action != null) {
                    UriPart uriPart = new UriPart(uri, action);
                    uriPart.setPriority(priority);
                    mappings.add(uriPart);
                }
            }
        }

        /**
         * The list is returned as it stands, so routes are tried in registration order and stored
         * priorities have no effect.
         */
        public static class InsertionOrderActionPriority extends BaseActionPriority {
            @Override
            public Collection<UriPart> newMappingCollection() {
                return new ArrayList<>();
            }
        }

        public static abstract class BaseActionPriority implements IActionPriority {
            /**
             * Built in the field initializer by calling the subclass's newMappingCollection, so
             * that method runs during base-class construction.
             */
            public final Collection<UriPart> mappings = newMappingCollection();

            @Override
            public void addAction(String uri, int priority, IAction action) {
                if (uri != null && action != null) {
                    // Adding the current count breaks ties by registration order: three routes
                    // added at priority 100 get 100, 101 and 102.
                    mappings.add(new UriPart(uri, mappings.size() + priority, action));
                }
            }

            public abstract Collection<UriPart> newMappingCollection();

            @Override
            public Collection<UriPart> getPrioritizedActions() {
                // A PriorityQueue iterates in heap order rather than sorted order, so a sorted
                // copy is returned; other collections are returned in their own order as a
                // read-only view.
                if (mappings instanceof PriorityQueue) {
                    List<UriPart> sorted = new ArrayList<>(mappings);
                    Collections.sort(sorted);
                    return Collections.unmodifiableList(sorted);
                }
                return Collections.unmodifiableCollection(mappings);
            }

            @Override
            public void removeAction(String uri) {
                // Stored paths are normalized, so "/a/" removes the route "a"; only the first such
                // route is removed even when several share a path.
                uri = UriPart.normalizeUri(uri);
                Iterator<UriPart> it = mappings.iterator();
                while (it.hasNext()) {
                    if (uri.equals(it.next().getUri())) {
                        it.remove();
                        return;
                    }
                }
            }

            @Override
            public void removeAction(IAction action) {
                Iterator<UriPart> it = mappings.iterator();
                while (it.hasNext()) {
                    // Compares with equals and removes only the first route registered for this
                    // action.
                    if (action.equals(it.next().getAction())) {
                        it.remove();
                        return;
                    }
                }
            }
        }

        public UriRouter(IActionPriority actionPriority) {
            mRoutePriority = actionPriority;
        }

        private void addAction(String uri, int priority, IAction action) {
            mRoutePriority.addAction(uri, priority, action);
        }

        private void removeAction(String uri) {
            mRoutePriority.removeAction(uri);
        }

        public boolean process(String uri, IOpResult opResult) {
            // A null or empty uri returns false without running any action.
            if (TextUtils.isEmpty(uri)) return false;

            final Uri originalUri = Uri.parse(uri);
            // The whole normalized string, including any query, is matched against the patterns,
            // while actions receive the parsed original Uri.
            final String formatUri = UriPart.normalizeUri(uri);

            for (UriPart uriPart : mRoutePriority.getPrioritizedActions()) {
                Map<String, String> params = uriPart.match(formatUri);
                if (params != null) {
                    // An action returning true lets later matching routes run, and false ends
                    // dispatch as handled; for example, if "a" and "a/:id" both match "a/7" and
                    // the first returns true, the second still runs.
                    if (!uriPart.process(originalUri, params, opResult)) return true;
                }
            }

            if (mError404Url != null) {
                // The not-found action runs whenever no matching action ended dispatch, and it
                // gets null params; only a false result from it makes process return true.
                if (!mError404Url.process(originalUri, null, opResult)) return true;
            }
            return false;
        }

        public void setNotFoundHandler(IAction action) {
            // The priority of this route has no effect, because it is never placed in the ordered
            // collection.
            mError404Url = new UriPart(null, 100, action);
        }

        private void removeAction(IAction action) {
            mRoutePriority.removeAction(action);
        }

        public static interface IActionPriority {
            void addAction(String uri, int priority, IAction action);

            Collection<UriPart> getPrioritizedActions();

            void removeAction(String uri);

            void removeAction(IAction action);
        }
    }

    /**
     * The result follows UriRouter.process: false ends dispatch, and true lets later routes run.
     */
    public interface IAction {
        boolean doAction(Uri uri, UriPart uriPart, Map<String, String> params, IOpResult opResult);
    }

}
