// Stand-in for AgentWeb 4 (com.just.agentweb.JsInterfaceHolder).
package com.just.agentweb;

public interface JsInterfaceHolder {
    JsInterfaceHolder addJavaObject(String name, Object object);
}
