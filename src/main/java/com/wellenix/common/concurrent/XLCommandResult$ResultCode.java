/*
 * Two possible outcomes of a command result: SUCCESSFUL or FAILED.
 */
package com.wellenix.common.concurrent;

public
enum XLCommandResult$ResultCode {
    SUCCESSFUL, FAILED
}
