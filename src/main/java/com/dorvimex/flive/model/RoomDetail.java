package com.dorvimex.flive.model;

/**
 * 直播间详情：推流地址和各协议的播放地址
 */
public class RoomDetail {
    private StreamUrl stream_url;

    public StreamUrl getStream_url() {
        return stream_url;
    }

    public void setStream_url(StreamUrl stream_url) {
        this.stream_url = stream_url;
    }

    public static class StreamUrl {
        private String input;
        private Output output;

        public String getInput() {
            return input;
        }

        public void setInput(String input) {
            this.input = input;
        }

        public Output getOutput() {
            return output;
        }

        public void setOutput(Output output) {
            this.output = output;
        }
    }
}
