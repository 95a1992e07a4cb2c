package com.db.mydreem.utils

/**
 * Stage of a request as the view models publish it: START when it is sent, then SUCCESS with the
 * server's model or ERROR, or NETWORK_ERROR alone when no network is available.
 */
enum class StatusCode {
    START,
    SUCCESS,
    ERROR,
    NETWORK_ERROR
}
