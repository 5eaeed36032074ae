// Stand-in for the ad network's banner view (ad services are not rebuilt here): a blank banner
// that fetches and shows no ads.
package ads;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

public class AdView extends View {
    public AdView(Context context) {
        super(context);
        setBackgroundColor(Color.DKGRAY);
    }
}
