/*
 * Implements PlayerExecutor without adding any members of its own.
 */
package app.animation;

import loader.PlayerExecutor;

public class SniffStubCallback implements PlayerExecutor {

}
