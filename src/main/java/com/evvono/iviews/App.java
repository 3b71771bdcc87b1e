/*
 * Application subclass with no fields or methods; framework defaults apply unchanged.
 */
package com.evvono.iviews;

import android.app.Application;

public class App extends Application {
}
