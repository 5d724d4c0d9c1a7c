package app.callbacks;

/**
 * What the browser screen is to its helpers; nothing calls through this type.
 */
public interface BrowserNavigator {
}
