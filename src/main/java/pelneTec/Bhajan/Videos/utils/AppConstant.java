package pelneTec.Bhajan.Videos.utils;

/**
 * App-wide flags.
 */
public class AppConstant {
    /**
     * True while interstitials follow the server's ad policy; the splash turns it off when the
     * policy answers "All". It starts true so that App.onCreate() requests an ad.
     */
    public static boolean isLoadAdWithPolicy = true;
}
