/*
 * Receives one review outcome: an error code, its description and a credit key.
 */
package cloud.welsalia.sdk.task.review;

public interface XbaseReviewCallBack {
    void onReview(int errorCode, String errorDesc, String creditKey);
}
