package channel;

import callbacks.Callback;

/**
 * Stand-in for the UI engine's bridge: holds the channel and the handler attached to it.
 */
public final class MethodChannelHolder {
    public final Object channel;
    public Callback handler;

    public MethodChannelHolder(Object channel) {
        this.channel = channel;
    }
}
