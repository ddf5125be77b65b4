package com.pelnelix.ventures.tools.encrypt;

import java.util.HashMap;
import java.util.Map;

/**
 * The headers that tell the server whether request bodies are encrypted; the switch follows the
 * app config's isSupportedEncryption.
 */
public class TMEncryptBean {
    public static boolean encrypt = false;

    public Map<String, String> getEncryptHeader() {
        Map<String, String> header = new HashMap<>();
        header.put("encrypt", encrypt ? "1" : "0");
        return header;
    }

    public Map<String, String> getEncryptHeaderNew() {
        return getEncryptHeader();
    }
}
