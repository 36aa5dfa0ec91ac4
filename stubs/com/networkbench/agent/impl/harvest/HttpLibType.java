// Stand-in for the NetworkBench APM agent (not served): the HTTP library a transaction went through.
package com.networkbench.agent.impl.harvest;

public enum HttpLibType {
    HttpClient
}
