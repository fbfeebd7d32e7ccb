package home.website.data;

/**
 * What a RiskCheckTask reports its result to.
 */
public interface RiskCheckCallback {
}
