/*
 * Single-method callback; implementors begin their loading work when startLoading is called.
 */
package com.zenrilix.tvespana.listener;

/**
 * Told when the config fetch has ended, with or without a config.
 */
public interface ConfigListener {

    void startLoading();
}
