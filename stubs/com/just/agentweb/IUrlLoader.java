// Stand-in for AgentWeb 4 (com.just.agentweb.IUrlLoader).
package com.just.agentweb;

public interface IUrlLoader {
    void loadUrl(String url);
}
