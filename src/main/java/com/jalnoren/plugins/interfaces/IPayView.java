package com.jalnoren.plugins.interfaces;

/** What PayUtil forwards to the pay plugin; the plugin registers under "PayView". */
public interface IPayView {
    /** The pay switch. */
    boolean isPayOpen();
}
