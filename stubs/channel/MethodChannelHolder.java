package channel;

import callbacks.Callback;

/**
 * Stand-in for the UI engine's bridge: holds the channel and the handler attached to it.
 */
public final class MethodChannelHolder {
    public final MethodChannel channel;
    public Callback handler;

    public MethodChannelHolder(MethodChannel channel) {
        this.channel = channel;
    }
}
