// Stand-in for the mobile ads SDK (not served here): nothing is ever filled or shown.
package app.adrequest;

/** Stands in for the ad request of the app-open loader, and its builder. */
public class AdRequest {
    public AdRequest(Builder builder) {
    }

    public static class Builder {
    }
}
