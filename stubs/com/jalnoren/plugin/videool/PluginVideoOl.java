package com.jalnoren.plugin.videool;

/**
 * Stand-in for the video plugin ("VideoOl") of the larger app, absent from this slice: its presence
 * in the plugin registry opens the video ad positions ("16" paster, "22" MV recommend).
 */
public class PluginVideoOl {
}
