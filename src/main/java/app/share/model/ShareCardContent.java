package app.share.model;

import com.facebook.share.internal.q_2;

/**
 * Adds no members; gives card share content its own type.
 */
public class ShareCardContent extends q_2 {
}
