// Stand-in for the NetworkBench APM agent (not served): the HTTP method of a transaction.
package com.networkbench.agent.impl.harvest;

public enum RequestMethodType {
    GET, POST, PUT, DELETE, HEAD, OPTIONS, TRACE
}
