/*
 * Keeps an ordered list of site sniffers for the browser and picks the one that handles the page
 * being loaded. The constructor registers the built-in sniffers, with the site-specific ones first
 * and the generic link, request and resource sniffers last. It then hands every plain sniffer to
 * each chain sniffer. onPageStarted chooses the current task by first match, acceptUrl tests later
 * URLs against that choice and flags it as sniffing, and cancelRequests stops that task's tagged
 * OkHttp calls. addRuleTasks appends sniffers built from shared rule data once, after the built-in
 * list.
 */
package app.sniff;

import android.content.Context;

import sniff.DefaultExtractor;
import sniff.RegexExtractor;

import kotlin.collections.CollectionsKt;

import com.wellenix.common.net.XLOkHttp;
import com.ralvoro.browser.sniff.config.rule.SniffRuleEnum;

import common.LinkSniffer;
import common.RequestSniffer;
import common.ResourceSniffer;

import ruleconfig.RuleConfig;

import sniff.extractor.FmovieExtractor;
import sniff.extractor.HurawatchExtractor;
import sniff.extractor.ImdbExtractor;
import sniff.extractor.ZoroxExtractor;

import okhttp3.Request;
import okhttp3.Call;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

import sniff.iporntv.IpornSniffer;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import loader.ContentLoaderFactory;

import app.model2.TaskParams;

import parser.PageParser;
import parser.PlayerParser;
import parser.VariantParser;

import provider.OkHttpProvider;

import search.rules.ConfiguredBasicRule;
import search.rules.ConfiguredExtendedRule;
import search.rules.ConfiguredRule;
import search.rules.CustomizedRegularRuleExtractor;

import app.share.model.ShareContentHolder;

import sitefamily.ClipSiteExtractor;
import app.extractor.sites.CustomizedSiteExtractor;
import sitefamily.EmbedSiteExtractor;
import sitefamily.HostedVideoExtractor;
import app.extractor.sites.MotherlessExtractor;
import app.extractor.sites.PornhubFamilyExtractor;
import sitefamily.StreamSiteExtractor;
import sitefamily.TubeSiteExtractor;
import app.extractor.sites.VideoSiteExtractor;

import app.sniff2.BaseSniffer;
import app.sniff2.ChainSniffer;
import app.sniff2.JsonSniffer;

import special.SpecialSiteSniffer;

import analytics.Analytics;

import video.extract.TubeSafariExtractor;

import app.extractor.MultiSiteExtractor;
import app.extractor.PornhatExtractor;
import app.extractor.PussyspaceExtractor;
import app.extractor.RedtubeExtractor;
import app.extractor.XVideosExtractor;
import app.extractor.YoupornExtractor;

/**
 * 资源嗅探器管理类
 */
public class SniffManager {
    /**
     * Copied onto every task in addTask; it is assigned before any task is added, so each one
     * receives it.
     */
    public Context context;
    /**
     * All registered sniffers in registration order; the order is their priority, since
     * onPageStarted stops at the first match.
     */
    public final List<BaseSniffer> tasks;
    /**
     * The sniffer chosen for the current page; the shown code sets it only to idleTask or to a
     * registered task.
     */
    public BaseSniffer currentTask;
    /**
     * Fallback used when no task matches; it is not in tasks, so isFitUrl and the chain sniffers
     * never see it, and acceptUrl rejects every URL while it is current.
     */
    public DefaultExtractor idleTask;
    /**
     * The ChainSniffer subset of tasks, filled by addTask; their sniffer lists are wired only by
     * the constructor loop.
     */
    public final List<ChainSniffer> parsers;
    /**
     * Set by addRuleTasks even when no shared data is present, so the rules are added at most once
     * while it stays true.
     */
    public boolean loaded = false;//分享加载的规则补充有无

    /**
     * The order of the addTask calls below decides which sniffer wins a page that several match;
     * moving one changes which extractor handles that site.
     */
    public SniffManager(Context context) {
        this.context = context;
        idleTask = new DefaultExtractor();
        tasks = new ArrayList<>();
        parsers = new ArrayList<>();
        currentTask = idleTask;
        idleTask.context = context;

        addTask(new FmovieExtractor());
        addTask(new HurawatchExtractor());
        addTask(new ZoroxExtractor());

        addTask(new PornhubFamilyExtractor(0));
        addTask(new XVideosExtractor());
        addTask(new EmbedSiteExtractor());
        addTask(new PornhubFamilyExtractor(1));
        addTask(new CustomizedSiteExtractor(1));
        addTask(new RedtubeExtractor());
        addTask(new HostedVideoExtractor());
        addTask(new VariantParser(0));
        addTask(new IpornSniffer());
        addTask(new YoupornExtractor());
        addTask(new PornhubFamilyExtractor(2));
        addTask(new CustomizedSiteExtractor(0));
        addTask(new MotherlessExtractor());

        addTask(new StreamSiteExtractor());
        addTask(new VideoSiteExtractor(1));
        addTask(new SpecialSiteSniffer());
        addTask(new MultiSiteExtractor(0));
        addTask(new VideoSiteExtractor(0));
        addTask(new CustomizedSiteExtractor(2));
        addTask(new TubeSafariExtractor());

        addTask(new VariantParser(1));
        addTask(new VariantParser(2));
        addTask(new ClipSiteExtractor(1));

        addTask(new PornhatExtractor());

        addTask(new PageParser());
        addTask(new PlayerParser());

        addTask(new PussyspaceExtractor());
        addTask(new IpornSniffer());
        addTask(new VideoSiteExtractor(2));
        addTask(new ClipSiteExtractor(0));
        addTask(new TubeSiteExtractor());
        addTask(new ImdbExtractor());
        addTask(new MultiSiteExtractor(1));
        // The generic sniffers come last, so any site-specific sniffer that matches a page is
        // chosen before them; isFitUrl also treats these three as not site-specific.
        addTask(new LinkSniffer());
        addTask(new RequestSniffer());
        addTask(new ResourceSniffer());

        // Runs after every built-in task is registered, so each chain sniffer gets all non-chain,
        // non-JSON sniffers in registration order, including ones registered after it. Tasks added
        // later by addRuleTasks are not wired into any chain.
        for (ChainSniffer parser : parsers) {
            Objects.requireNonNull(parser);
            for (BaseSniffer sniffer : tasks) {
                if (sniffer instanceof ChainSniffer || sniffer instanceof JsonSniffer) {
                    continue;
                }
                parser.sniffers.add(sniffer);
            }
        }
    }

    /**
     * Makes the first task whose site matches url the current task; with none, the idle task.
     */
    public void onPageStarted(String url) {
        // Reset first so that a page no task matches falls back to the idle task instead of
        // keeping the previous page's sniffer.
        currentTask = idleTask;
        for (BaseSniffer task : tasks) {
            // First match wins: for a URL matched by both a site sniffer and LinkSniffer, the
            // earlier site sniffer becomes current.
            if (task.matchesSite(url)) {
                currentTask = task;
                return;
            }
        }
    }

    /**
     * Whether some site sniffer takes url's page: the download dialogs report such a page as a
     * customized fit, and one that only the common sniffers take as common.
     */
    public boolean isFitUrl(String url) {
        for (BaseSniffer task : tasks) {
            // Rule tasks added by addRuleTasks are not among these three, so a match by one of
            // them counts as a site fit.
            boolean common = task instanceof LinkSniffer || task instanceof RequestSniffer
                    || task instanceof ResourceSniffer;
            if (!common && task.matchesSite(url)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Tests url against the sniffer picked by onPageStarted and records the outcome in its
     * sniffing flag. While the current task is a DefaultExtractor, such as the idle task, the
     * result is false and no flag is touched.
     */
    public boolean acceptUrl(String url) {
        boolean accept = false;
        if (!(currentTask instanceof DefaultExtractor)) {
            accept = currentTask.matchesSite(url);
            currentTask.sniffing = accept;
        }
        return accept;
    }

    /**
     * Cancels the OkHttp calls tagged with the current task's id, but only when that task reports
     * a special site; otherwise, or with no current task, it returns at once.
     */
    public void cancelRequests() {
        BaseSniffer task = currentTask;
        if (task == null || !task.isSpecialSite()) {
            return;
        }
        // 校验网络配置存在
        Objects.requireNonNull((OkHttpProvider) ContentLoaderFactory.getInstance().provider);

        OkHttpClient client = XLOkHttp.getOkHttpClient();
        // The task id is the tag matched against each request; a null id, like a null client,
        // cancels nothing.
        String tag = task.taskId();
        if (client != null && tag != null) {

            Dispatcher dispatcher = client.dispatcher();
            // Queued calls first, then running sync and async calls; both lists are copies.
            for (Call call : dispatcher.queuedCalls()) {
                Request request = call.request();
                Objects.requireNonNull(request);
                // Requests that carry no tag or a different one are left running.
                if (tag.equals(request.tag())) {
                    call.cancel();
                }
            }
            for (Call call : dispatcher.runningCalls()) {
                Request request = call.request();
                Objects.requireNonNull(request);
                if (tag.equals(request.tag())) {
                    call.cancel();
                }
            }
        }
    }

    /**
     * Appends sniffers built from the shared card and album held by ShareContentHolder. They go
     * after the generic sniffers, so onPageStarted chooses one only for a page that no built-in
     * task matches.
     */
    public void addRuleTasks() {
        if (!loaded) {
            if (ShareContentHolder.getInstance().shareCard != null) {
                if (ShareContentHolder.getInstance().shareCard.hasRules()) {
                    // Card rules are used only with state 1, each as a RegexExtractor; other
                    // states are skipped.
                    List<TaskParams> cards = (List<TaskParams>) ShareContentHolder.getInstance().shareCard.rules;
                    for (TaskParams taskParams : cards) {
                        if (taskParams.state == 1) {
                            addTask(new RegexExtractor(taskParams));
                        }
                    }
                }
            }

            if (ShareContentHolder.getInstance().shareAlbum != null) {
                // 指定规则
                List<RuleConfig> configs = ShareContentHolder.getInstance().shareAlbum.items;
                if (configs != null && !configs.isEmpty()) {
                    // The item type selects the rule class: js, mp4 or m3u8; any other type adds
                    // nothing.
                    for (RuleConfig ruleConfig : ShareContentHolder.getInstance().shareAlbum.items) {
                        if ("js".equals(ruleConfig.type)) {
                            addTask(new ConfiguredRule(ruleConfig));
                        } else if ("mp4".equals(ruleConfig.type)) {
                            addTask(new ConfiguredBasicRule(ruleConfig));
                        } else if ("m3u8".equals(ruleConfig.type)) {
                            addTask(new ConfiguredExtendedRule(ruleConfig));
                        }
                    }
                }
                if (ShareContentHolder.getInstance().shareAlbum.hasRules()) {
                    List<TaskParams> albums = (List<TaskParams>) ShareContentHolder.getInstance().shareAlbum.rules;
                    for (TaskParams taskParams : albums) {
                        // State 0 rules are kept only when fileName names the mp4 or m3u8 file
                        // rule, and are converted to a RuleConfig with that rule's extractor name
                        // and type. State 1 rules become CustomizedRegularRuleExtractor tasks;
                        // other states are skipped.
                        if (taskParams.state == 0) {
                            if (SniffRuleEnum.RULE_MATCH_MP4_FILE.ruleEnumName.equals(taskParams.fileName)) {
                                addTask(new ConfiguredBasicRule(Analytics.toRuleConfig(taskParams,
                                        SniffRuleEnum.RULE_MATCH_MP4_FILE.ruleExtractorName, "mp4")));
                            } else if (SniffRuleEnum.RULE_MATCH_M3U8_FILE.ruleEnumName.equals(taskParams.fileName)) {
                                addTask(new ConfiguredExtendedRule(Analytics.toRuleConfig(taskParams,
                                        SniffRuleEnum.RULE_MATCH_M3U8_FILE.ruleExtractorName, "m3u8")));
                            }
                        } else if (taskParams.state == 1) {
                            addTask(new CustomizedRegularRuleExtractor(taskParams));
                        }
                    }
                }
            }
            loaded = true;
        }
    }

    /**
     * Final, so the constructor's calls cannot reach an override. Sets the task's context, appends
     * it to tasks, and also records a ChainSniffer in parsers; duplicates are not checked.
     */
    public final void addTask(BaseSniffer task) {
        task.context = context;
        tasks.add(task);
        if (task instanceof ChainSniffer) {
            parsers.add((ChainSniffer) task);
        }
    }
}
