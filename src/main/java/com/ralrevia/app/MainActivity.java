package com.ralrevia.app;

import com.getcapacitor.BridgeActivity;

/**
 * Hosts the web app in a Capacitor WebView.
 */
public class MainActivity extends BridgeActivity {}
