/*
 * RuleSet subtype that adds no members of its own.
 */
package app.share.model;

import com.facebook.share.internal.RuleSet;

public class ShareCardContent extends RuleSet {
}
