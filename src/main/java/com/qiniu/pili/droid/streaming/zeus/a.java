package com.qiniu.pili.droid.streaming.zeus;

final class a {
    final String[] a;

    a(String[] ips) {
        this.a = ips;
    }
}
