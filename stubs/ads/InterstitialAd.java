// Stand-in for the ad network's full-screen ad (ad services are not rebuilt here): show() shows
// nothing and only counts that it was asked.
package ads;

public class InterstitialAd {
    private int shown;

    public void show() {
        shown++;
    }

    public int getShowCount() {
        return shown;
    }
}
